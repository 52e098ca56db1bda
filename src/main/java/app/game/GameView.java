package app.game;

import app.cards.Card;
import app.cards.Suit;
import app.tricks.Trick;

import java.util.List;

// told by the RoundEngine of each step of a round; indexes are seats in the game's turn order
public interface GameView {

    void onRoundDealt(List<Card>[] hands, int dealerIndex);

    void onSuitChosen(Suit trumpSuit, int playerIndex);

    void onTrumpDrawn(Card card, int playerIndex);

    void onDecision(boolean plays, boolean forced, boolean dealer, List<Card> hand, int playerIndex);

    void onCardsDealt(List<Card>[] hands, List<Integer> cardsCount, List<Integer> cardsPlayersIndex, int[] penalties);

    void onCardsDiscarded(List<Card> cards, int playerIndex);

    void onReplacementsDealt(List<Card>[] hands, List<Integer> cardsCount, List<Integer> cardsPlayersIndex);

    void onCardPlayed(Card card, int playerIndex);

    void onTrickWon(Trick trick, int winnerIndex);

    void onGameState();
}
