package app.game;

import app.cards.Card;
import app.cards.Suit;
import app.tricks.Trick;

import java.util.List;

// told by the RoundEngine of each step of a round; indexes are seats in the game's turn order
public interface GameView {

    void onTrickUpdate(List<Card>[] hands, int dealerIndex);

    void onSuitChosen(Suit trumpSuit, int playerIndex);

    void onCardPlayed(Card card, int playerIndex);

    void onTrickEnd(boolean plays, boolean forced, boolean dealer, List<Card> hand, int playerIndex);

    void onRoundResult(List<Card>[] hands, List<Integer> cardsCount, List<Integer> cardsPlayersIndex, int[] penalties);

    void onCardsShown(List<Card> cards, int playerIndex);

    void onTrickResult(List<Card>[] hands, List<Integer> cardsCount, List<Integer> cardsPlayersIndex);

    void onCardDealt(Card card, int playerIndex);

    void onPlayTurn(Trick trick, int winnerIndex);

    void onGameState();
}
