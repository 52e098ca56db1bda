/*
 * Names the trump suit and the seat that chose it, for the screen's trump label.
 */
package app.events;

import app.cards.Suit;

// a player names trump
public class SuitChosenEvent implements GameEvent {

    public final Suit suit;
    public final int playerIndex;

    public SuitChosenEvent(Suit suit, int playerIndex) {
        this.suit = suit;
        this.playerIndex = playerIndex;
    }
}
