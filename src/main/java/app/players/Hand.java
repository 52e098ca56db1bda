package app.players;

import app.cards.Card;
import app.cards.Rank;
import app.cards.RankComparator;
import app.cards.Suit;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

// the cards a player holds
public class Hand {

    private final List<Card> cards = new ArrayList<Card>();

    // a copy, so callers may remove cards while looping over it
    public List<Card> getCards() {
        return new ArrayList<Card>(cards);
    }

    public void addCard(Card card) {
        cards.add(card);
    }

    public void removeCard(Card card) {
        cards.remove(card);
    }

    public int countSuit(Suit suit) {
        return getRanks(suit).size();
    }

    // the ranks held of a suit, best first
    public SortedSet<Rank> getRanks(Suit suit) {
        SortedSet<Rank> ranks = new TreeSet<Rank>(new RankComparator());

        for (Card card : cards) {
            if (card.getSuit() == suit) ranks.add(card.getRank());
        }

        return ranks;
    }

    // null when the card is not in the hand
    public Card getCard(Suit suit, Rank rank) {
        for (Card card : cards) {
            if (card.getSuit() == suit && card.getRank() == rank) return card;
        }

        return null;
    }

    public boolean hasCard(Suit suit, Rank rank) {
        return getCard(suit, rank) != null;
    }
}
