package app.events;

import app.cards.Card;

import java.util.List;

// the cards a player discards
public class CardsShownEvent implements GameEvent {

    public final List<Card> cards;
    public final int playerIndex;

    public CardsShownEvent(List<Card> cards, int playerIndex) {
        this.cards = cards;
        this.playerIndex = playerIndex;
    }
}
