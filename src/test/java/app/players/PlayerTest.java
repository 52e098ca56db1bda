/*
 * Tests which cards Player offers as valid, how it deals, and the deck's contents. Validity is
 * seen from outside: a Recording strategy keeps the list playCard offers it, while a listener
 * whose methods do nothing takes the notifications.
 */
package app.players;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.cards.Card;
import app.cards.Deck;
import app.cards.Rank;
import app.cards.Suit;
import app.game.RoundListener;
import app.game.Scoreboard;
import app.tricks.Trick;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

public class PlayerTest {

    // plays the first valid card and keeps the list it was offered
    private static class Recording extends Strategy {
        /**
         * The last list offered to chooseCard; null until a card is played.
         */
        List valid;

        public boolean wantsToCall(Hand hand, Scoreboard scoreboard, Player me, List players, Player dealer) {
            return true;
        }

        public List chooseCardsToDiscard(Hand hand, Scoreboard scoreboard, List players, Player me) {
            return hand.getCards();
        }

        public Card chooseCard(Hand hand, List valid, Trick trick, Scoreboard scoreboard, List players, Player me) {
            this.valid = valid;
            return (Card) valid.get(0);
        }

        public Suit chooseSuit(Hand hand, Player me) {
            return null;
        }
    }

    /**
     * Takes every notification and does nothing, for playCard calls whose effects aren't checked.
     */
    private static final RoundListener IGNORED = new RoundListener() {
        public void onSuitChosen(Player player, Suit trumpSuit) { }
        public void onCardPlayed(Player player, Card card) { }
        public void onCardsDiscarded(Player player, List<Card> newCards) { }
        public void onDecision(Player player, boolean continuePlay) { }
        public void onCardDrawn(Player player) { }
    };

    private static Card card(Suit suit, Rank rank) {
        return new Card(suit, rank);
    }

    // the cards of hand that may be played on the trick's cards, with bastos as trump
    private List valid(Card[] hand, Card... played) {
        Recording strategy = new Recording();
        Player me = new Player("Ana", strategy), other = new Player("Bea", strategy);
        Scoreboard scoreboard = new Scoreboard(Arrays.asList(me, other), 15);
        Trick trick = new Trick(Suit.BASTOS, 5);

        // Sets the same trump on the scoreboard as on the trick.
        scoreboard.startRound(Suit.BASTOS);
        for (Card card : hand) me.receiveCard(card);
        // The other player's cards are the ones already on the trick; with none, this player
        // leads.
        for (Card card : played) trick.addCard(card, other);

        me.playCard(IGNORED, trick, scoreboard, Arrays.asList(me, other));
        // The offered cards keep the order of the hand.
        return strategy.valid;
    }

    @Test
    public void theValidCards() {
        // Within a suit the order runs AS, TRES, REY and on, so the oros AS beats the SOTA and the
        // DOS does not; the bastos DOS is trump but loses to the bastos AS.
        Card orosAs = card(Suit.OROS, Rank.AS), orosDos = card(Suit.OROS, Rank.DOS), orosSota = card(Suit.OROS, Rank.SOTA),
                copasAs = card(Suit.COPAS, Rank.AS), bastosDos = card(Suit.BASTOS, Rank.DOS);

        // leading, any card
        assertEquals(Arrays.asList(orosDos, copasAs), valid(new Card[] { orosDos, copasAs }));
        // holding the lead suit, those of it that beat the trick
        assertEquals(Arrays.asList(orosAs), valid(new Card[] { orosAs, orosDos, bastosDos }, orosSota));
        // holding the lead suit and none beats the trick, all of it
        assertEquals(Arrays.asList(orosSota, orosDos), valid(new Card[] { orosSota, orosDos, bastosDos }, orosAs));
        // lacking the lead suit, the trumps that beat the trick
        assertEquals(Arrays.asList(bastosDos), valid(new Card[] { copasAs, bastosDos }, orosAs));
        // lacking the lead suit, with no trump that beats the trick, any card
        assertEquals(Arrays.asList(copasAs, bastosDos), valid(new Card[] { copasAs, bastosDos }, orosAs, card(Suit.BASTOS, Rank.AS)));
    }

    @Test
    public void aNewDealEmptiesTheHandsAndBeginsWithTheGivenSeat() {
        Player ana = new Player("Ana", new Recording()), bea = new Player("Bea", new Recording());
        // A 40-card deck, as the last test checks.
        Deck pile = new Deck(false);
        Card top = card(Suit.COPAS, Rank.AS);

        ana.receiveCard(card(Suit.OROS, Rank.AS));
        pile.addCard(top, true);
        // Two cards each to two players, starting with the second; the first player's earlier card
        // does not stay in the hand.
        ana.dealCards(pile, Arrays.asList(ana, bea), bea, 2, true);

        assertEquals(2, ana.getHand().getCards().size());
        assertSame(top, bea.getHand().getCards().get(0));
        // 41 cards in the pile minus 2 × 2 dealt leaves 37.
        assertEquals(37, pile.size());
    }

    @Test
    public void theDeckHoldsFortyCardsNamedForTheirDrawables() {
        Set<String> names = new HashSet<String>();

        // Each card's name is its suit and rank in lower case, so 40 distinct names mean 40
        // distinct cards.
        for (Card card : new Deck(false).getCards()) names.add(card.toString());

        assertEquals(40, names.size());
        assertTrue(names.contains("oros_as") && names.contains("bastos_dos"));
    }
}
