package app.events;

import app.players.Player;

import java.util.List;

// the players of the game in turn order
public class PlayersSetEvent implements GameEvent {

    public final List<Player> players;

    public PlayersSetEvent(List<Player> players) {
        this.players = players;
    }
}
