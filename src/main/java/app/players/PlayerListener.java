package app.players;

import java.util.List;

// asks the human player, who answers through the CardCallback
public interface PlayerListener {

    void onHandDealt(CardCallback callback);

    void onPlayerDraw(CardCallback callback, List<Player> winners);

    void onPlayerWon(CardCallback callback);

    void onPlayerTurn(CardCallback callback);
}
