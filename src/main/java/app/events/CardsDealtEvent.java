package app.events;

import app.cards.Card;

import java.util.List;

// the hands of the round's players after the deal of three more cards
public class CardsDealtEvent implements GameEvent {

    public final List<Card>[] hands;
    public final List<Integer> cardsCount;
    public final List<Integer> playerIndexes;
    public final int[] penalties;

    public CardsDealtEvent(List<Card>[] hands, List<Integer> cardsCount, List<Integer> playerIndexes, int[] penalties) {
        this.hands = hands;
        this.cardsCount = cardsCount;
        this.playerIndexes = playerIndexes;
        this.penalties = penalties;
    }
}
