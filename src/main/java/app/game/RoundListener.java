/*
 * Callbacks through which a player's actions reach the round engine; each one names the acting
 * player so the engine can move the round forward.
 */
package app.game;

import app.cards.Card;
import app.cards.Suit;
import app.players.Player;

import java.util.List;

// controller listens to the actions of each player
public interface RoundListener {
    
    void onSuitChosen(Player player, Suit trumpSuit);
    void onCardPlayed(Player player, Card card);
    void onCardsDiscarded(Player player, List<Card> newCards);
    void onDecision(Player player, boolean continuePlay);
    void onCardDrawn(Player player);
}
