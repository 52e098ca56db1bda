package app.events;

import app.players.CardCallback;
import app.players.Player;

import java.util.List;

// the human player plays this round or passes; winners are the players already in
public class PlayerDrawEvent implements GameEvent {

    public final CardCallback callback;
    public final List<Player> winners;

    public PlayerDrawEvent(CardCallback callback, List<Player> winners) {
        this.callback = callback;
        this.winners = winners;
    }
}
