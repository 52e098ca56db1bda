/*
 * Carries the cards one player gave up, with her seat, for the screen, which removes those cards'
 * views.
 */
package app.events;

import app.cards.Card;

import java.util.List;

// the cards a player discards
public class CardsDiscardedEvent implements GameEvent {

    public final List<Card> cards;
    public final int playerIndex;

    public CardsDiscardedEvent(List<Card> cards, int playerIndex) {
        this.cards = cards;
        this.playerIndex = playerIndex;
    }
}
