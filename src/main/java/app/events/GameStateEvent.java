package app.events;

// the round has ended: the scores, the round's points, ranks and penalties, by player
public class GameStateEvent implements GameEvent {

    public final int[] scores;
    public final int[] bonuses;
    public final int[] ranks;
    public final int[] penalties;
    public final String forcedPlayMessage;

    public GameStateEvent(int[] scores, int[] bonuses, int[] ranks, int[] penalties, String forcedPlayMessage) {
        this.scores = scores;
        this.bonuses = bonuses;
        this.ranks = ranks;
        this.penalties = penalties;
        this.forcedPlayMessage = forcedPlayMessage;
    }
}
