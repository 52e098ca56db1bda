package app.events;

// something that happened in the game, queued by GameSession for the screen
public interface GameEvent {
}
