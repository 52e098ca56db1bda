package app.events;

import app.cards.Card;

// a card played to the trick
public class CardPlayedEvent implements GameEvent {

    public final Card card;
    public final int playerIndex;

    public CardPlayedEvent(Card card, int playerIndex) {
        this.card = card;
        this.playerIndex = playerIndex;
    }
}
