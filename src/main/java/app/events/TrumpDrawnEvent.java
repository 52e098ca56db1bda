package app.events;

import app.cards.Card;

// the card drawn from the stock to set trump
public class TrumpDrawnEvent implements GameEvent {

    public final Card card;
    public final int playerIndex;

    public TrumpDrawnEvent(Card card, int playerIndex) {
        this.card = card;
        this.playerIndex = playerIndex;
    }
}
