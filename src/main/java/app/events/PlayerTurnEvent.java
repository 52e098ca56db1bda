package app.events;

import app.players.CardCallback;

// the human player plays a card
public class PlayerTurnEvent implements GameEvent {

    public final CardCallback callback;

    public PlayerTurnEvent(CardCallback callback) {
        this.callback = callback;
    }
}
