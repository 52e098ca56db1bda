package app.events;

import app.players.CardCallback;

// the human player chooses her discards
public class DiscardTurnEvent implements GameEvent {

    public final CardCallback callback;

    public DiscardTurnEvent(CardCallback callback) {
        this.callback = callback;
    }
}
