package app.players;

import java.util.List;

// asks the human player, who answers through the CardCallback
public interface PlayerListener {

    void onHandDealt(CardCallback callback);

    void onDecisionTurn(CardCallback callback, List<Player> roundPlayers);

    void onDiscardTurn(CardCallback callback);

    void onPlayerTurn(CardCallback callback);
}
