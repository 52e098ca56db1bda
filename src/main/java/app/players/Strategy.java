package app.players;

import app.cards.Card;
import app.cards.Suit;
import app.game.Scoreboard;
import app.tricks.Trick;

import java.util.List;

// the decisions of a computer player
public abstract class Strategy {

    // whether to play this round with the two cards dealt
    public abstract boolean wantsToCall(Hand hand, Scoreboard scoreboard, Player me, List players, Player dealer);

    // the cards to give up for new ones
    public abstract List chooseCardsToDiscard(Hand hand, Scoreboard scoreboard, List players, Player me);

    // one of the valid cards
    public abstract Card chooseCard(Hand hand, List valid, Trick trick, Scoreboard scoreboard, List players, Player me);

    // the suit to name as trump, or null to draw it from the stock
    public abstract Suit chooseSuit(Hand hand, Player me);
}
