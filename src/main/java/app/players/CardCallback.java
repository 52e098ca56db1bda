package app.players;

import app.cards.Card;
import app.cards.Suit;

import java.util.List;

// the answers that the game screen gives for the human player
public interface CardCallback {

    // names trump, or draws it from the stock when suit is null
    void onSuitChosen(Suit suit);

    // plays this round, or passes
    void onDecision(boolean play);

    void onCardsChosen(List<Card> cards);

    void onCardPlayed(Card card);

    // the cards that may be played in the current trick
    List<Card> getValidCards();
}
