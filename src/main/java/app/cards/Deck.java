package app.cards;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// a pile of cards drawn from the top (the end of the list)
public class Deck {

    private final List<Card> cards = new ArrayList<Card>();

    // an empty deck, or the 40 cards of the Spanish deck
    public Deck(boolean empty) {
        if (empty) return;

        for (Suit suit : Suit.values()) {
            for (Rank rank : Rank.values()) {
                cards.add(new Card(suit, rank));
            }
        }
    }

    public int size() {
        return cards.size();
    }

    public List<Card> getCards() {
        return cards;
    }

    public void shuffle() {
        Collections.shuffle(cards);
    }

    public Card draw() {
        return cards.remove(cards.size() - 1);
    }

    // onTop puts the card where the next draw takes it, otherwise it goes to the bottom
    public void addCard(Card card, boolean onTop) {
        if (onTop) cards.add(card);
        else cards.add(0, card);
    }

    public void addCards(List<Card> newCards) {
        cards.addAll(newCards);
    }
}
