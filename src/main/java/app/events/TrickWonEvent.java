package app.events;

import app.tricks.Trick;

// a trick is won; tricks is the winner's count in this round
public class TrickWonEvent implements GameEvent {

    public final Trick trick;
    public final int tricks;
    public final int winnerIndex;

    public TrickWonEvent(Trick trick, int tricks, int winnerIndex) {
        this.trick = trick;
        this.tricks = tricks;
        this.winnerIndex = winnerIndex;
    }
}
