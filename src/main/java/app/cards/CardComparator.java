package app.cards;

import java.util.Comparator;

// sorts cards by suit, then best rank first
public class CardComparator implements Comparator<Card> {

    @Override
    public int compare(Card a, Card b) {
        if (a.getSuit() != b.getSuit()) return a.getSuit().compareTo(b.getSuit());
        return new RankComparator().compare(a.getRank(), b.getRank());
    }
}
