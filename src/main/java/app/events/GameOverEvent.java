/*
 * Ends the event stream: the screen shows this scoreboard's final standings and stops polling.
 */
package app.events;

import app.game.Scoreboard;

// the game has ended
public class GameOverEvent implements GameEvent {

    public final Scoreboard scoreboard;

    public GameOverEvent(Scoreboard scoreboard) {
        this.scoreboard = scoreboard;
    }
}
