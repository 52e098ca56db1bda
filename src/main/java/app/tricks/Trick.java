package app.tricks;

import app.cards.Card;
import app.cards.Suit;
import app.players.Player;

import java.util.ArrayList;
import java.util.List;

// the cards played in one trick, in order, by the players of the round
public class Trick {

    private final Suit trump;
    private final int size; // number of cards that end the trick
    private final List<Card> cards = new ArrayList<Card>();
    private final List<Player> players = new ArrayList<Player>();
    private TrickState state = new OpeningTrick();

    public Trick(Suit trump, int size) {
        this.trump = trump;
        this.size = size;
    }

    public void addCard(Card card, Player player) {
        cards.add(card);
        players.add(player);
        state = cards.size() == size ? new TrickEnd() : state.next();
    }

    public TrickState getState() {
        return state;
    }

    public List<Card> getCards() {
        return cards;
    }

    public Card getCard(int index) {
        return cards.get(index);
    }

    // null when the player has not played in this trick
    public Card getCardOf(Player player) {
        int index = players.indexOf(player);
        return index == -1 ? null : cards.get(index);
    }

    public Player getPlayerOf(Card card) {
        return players.get(cards.indexOf(card));
    }

    // the strongest card so far; null before the first card
    public Card getWinningCard() {
        Card best = null;
        Suit lead = cards.isEmpty() ? null : cards.get(0).getSuit();

        for (Card card : cards) {
            if (best == null || card.getStrength(lead, trump) > best.getStrength(lead, trump)) {
                best = card;
            }
        }

        return best;
    }

    public Player getWinner() {
        return getPlayerOf(getWinningCard());
    }
}
