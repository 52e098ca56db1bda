package logic;

// the game screen: told that the human player has answered, so the round goes on
public interface RoundListener {

    void continueRound();
}
