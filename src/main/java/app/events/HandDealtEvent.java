package app.events;

import app.players.CardCallback;

// the human player names trump or draws it
public class HandDealtEvent implements GameEvent {

    public final CardCallback callback;

    public HandDealtEvent(CardCallback callback) {
        this.callback = callback;
    }
}
