package app.cards;

// one card of the Spanish deck
public class Card {

    private final Suit suit;
    private final Rank rank;

    public Card(Suit suit, Rank rank) {
        this.suit = suit;
        this.rank = rank;
    }

    public Suit getSuit() {
        return suit;
    }

    public Rank getRank() {
        return rank;
    }

    /**
     * A trump beats any other card, a card of the lead suit beats any off-suit card, and within a
     * suit the better rank wins. Off-suit cards that are not trumps are all worth 0.
     */
    public int getStrength(Suit lead, Suit trump) {
        if (suit == trump) return 30 - rank.getOrder();
        if (suit == lead) return 20 - rank.getOrder();
        return 0;
    }

    // the name of the card's drawable, e.g. oros_as
    @Override
    public String toString() {
        return (suit + "_" + rank).toLowerCase();
    }
}
