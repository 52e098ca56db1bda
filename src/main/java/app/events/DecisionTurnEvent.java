package app.events;

import app.players.CardCallback;
import app.players.Player;

import java.util.List;

// the human player plays this round or passes; roundPlayers are the players already in
public class DecisionTurnEvent implements GameEvent {

    public final CardCallback callback;
    public final List<Player> roundPlayers;

    public DecisionTurnEvent(CardCallback callback, List<Player> roundPlayers) {
        this.callback = callback;
        this.roundPlayers = roundPlayers;
    }
}
