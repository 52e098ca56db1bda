package app.events;

import app.cards.Card;

import java.util.List;

// a new round is dealt: two cards each, scores, penalties and the dealer
public class RoundDealtEvent implements GameEvent {

    public final List<Card>[] hands;
    public final int[] scores;
    public final int[] penalties;
    public final int dealerIndex;

    public RoundDealtEvent(List<Card>[] hands, int[] scores, int[] penalties, int dealerIndex) {
        this.hands = hands;
        this.scores = scores;
        this.penalties = penalties;
        this.dealerIndex = dealerIndex;
    }
}
