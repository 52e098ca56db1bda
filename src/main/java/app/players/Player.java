package app.players;

import app.cards.Card;
import app.cards.Deck;
import app.cards.Suit;
import app.game.RoundListener;
import app.game.Scoreboard;
import app.tricks.OpeningTrick;
import app.tricks.Trick;

import java.util.ArrayList;
import java.util.List;

/**
 * A seat at the table. A player with a Strategy answers at once; the human player asks her
 * PlayerListener and answers when the screen calls this player back as her CardCallback.
 */
public class Player implements CardCallback {

    private final String name;
    private final Strategy strategy;
    private final PlayerListener listener;
    private Hand hand = new Hand();

    private RoundListener roundListener; // told of each answer
    private List<Card> validCards;

    public Player(String name, Strategy strategy) {
        this.name = name;
        this.strategy = strategy;
        this.listener = null;
    }

    public Player(String name, PlayerListener listener) {
        this.name = name;
        this.strategy = null;
        this.listener = listener;
    }

    public String getName() {
        return name;
    }

    public Hand getHand() {
        return hand;
    }

    public void receiveCard(Card card) {
        hand.addCard(card);
    }

    /**
     * Deals count cards to each of the players, one at a time, beginning with first. newHands
     * empties their hands before the deal.
     */
    public void dealCards(Deck pile, List<Player> players, Player first, int count, boolean newHands) {
        if (newHands) {
            for (Player player : players) player.hand = new Hand();
        }

        int start = players.indexOf(first);

        for (int i = 0; i < count * players.size(); i++) {
            players.get((start + i) % players.size()).receiveCard(pile.draw());
        }
    }

    public void chooseTrump(RoundListener rl) {
        roundListener = rl;
        if (strategy != null) onSuitChosen(strategy.chooseSuit(hand, this));
        else listener.onHandDealt(this);
    }

    public void decideToPlay(RoundListener rl, Scoreboard scoreboard, Player dealer, List<Player> players) {
        roundListener = rl;
        if (strategy != null) onDecision(strategy.wantsToCall(hand, scoreboard, this, players, dealer));
        else listener.onDecisionTurn(this, players);
    }

    public void discardCards(RoundListener rl, Scoreboard scoreboard, List<Player> players) {
        roundListener = rl;
        if (strategy != null) onCardsChosen(strategy.chooseCardsToDiscard(hand, scoreboard, players, this));
        else listener.onDiscardTurn(this);
    }

    public void playCard(RoundListener rl, Trick trick, Scoreboard scoreboard, List<Player> players) {
        roundListener = rl;
        validCards = validCards(trick, scoreboard.getTrumpSuit());
        if (strategy != null) onCardPlayed(strategy.chooseCard(hand, validCards, trick, scoreboard, players, this));
        else listener.onPlayerTurn(this);
    }

    /**
     * Leading, any card. Holding the lead suit, those of it that beat the trick, else all of it.
     * Lacking it, the trumps that beat the trick, else any card.
     */
    private List<Card> validCards(Trick trick, Suit trump) {
        List<Card> cards = hand.getCards();
        if (trick.getState() instanceof OpeningTrick) return cards;

        Suit lead = trick.getCard(0).getSuit();
        int best = trick.getWinningCard().getStrength(lead, trump);
        List<Card> follow = new ArrayList<Card>(), beat = new ArrayList<Card>();

        for (Card card : cards) {
            if (card.getSuit() == lead) follow.add(card);
            if (card.getStrength(lead, trump) > best) beat.add(card);
        }

        if (!follow.isEmpty()) {
            beat.retainAll(follow);
            return beat.isEmpty() ? follow : beat;
        }

        return beat.isEmpty() ? cards : beat;
    }

    // CardCallback interface
    @Override
    public void onSuitChosen(Suit suit) {
        if (suit == null) roundListener.onCardDrawn(this);
        else roundListener.onSuitChosen(this, suit);
    }

    @Override
    public void onDecision(boolean play) {
        roundListener.onDecision(this, play);
    }

    @Override
    public void onCardsChosen(List<Card> cards) {
        for (Card card : cards) hand.removeCard(card);
        roundListener.onCardsDiscarded(this, cards);
    }

    @Override
    public void onCardPlayed(Card card) {
        hand.removeCard(card);
        roundListener.onCardPlayed(this, card);
    }

    @Override
    public List<Card> getValidCards() {
        return validCards;
    }
}
