package app.events;

import app.cards.Card;

import java.util.List;

// the hands of the round's players after the discards are replaced
public class ReplacementsDealtEvent implements GameEvent {

    public final List<Card>[] hands;
    public final List<Integer> cardsCount;
    public final List<Integer> playerIndexes;

    public ReplacementsDealtEvent(List<Card>[] hands, List<Integer> cardsCount, List<Integer> playerIndexes) {
        this.hands = hands;
        this.cardsCount = cardsCount;
        this.playerIndexes = playerIndexes;
    }
}
