package app.events;

import app.players.CardCallback;

// the human player chooses her discards
public class PlayerWonEvent implements GameEvent {

    public final CardCallback callback;

    public PlayerWonEvent(CardCallback callback) {
        this.callback = callback;
    }
}
