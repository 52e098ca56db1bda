/*
 * Tests Trick: which of three plays wins under a trump, and how its state object moves from the
 * opening through each later play to the trick's end.
 */
package app.tricks;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.cards.Card;
import app.cards.Rank;
import app.cards.Suit;
import app.players.Player;
import app.players.Strategy;

import org.junit.Test;

public class TrickTest {

    private final Player ana = new Player("Ana", (Strategy) null), bea = new Player("Bea", (Strategy) null),
            cris = new Player("Cris", (Strategy) null);

    /**
     * The three cards are played in seat order, the first leading.
     */
    private Player winner(Suit trump, Card first, Card second, Card third) {
        Trick trick = new Trick(trump, 3);
        trick.addCard(first, ana);
        trick.addCard(second, bea);
        trick.addCard(third, cris);
        return trick.getWinner();
    }

    @Test
    public void theStrongestCardWins() {
        // a trump beats the lead suit's best card
        assertSame(cris, winner(Suit.BASTOS, new Card(Suit.OROS, Rank.AS), new Card(Suit.OROS, Rank.TRES), new Card(Suit.BASTOS, Rank.DOS)));
        // the lead suit beats a better card of another suit
        assertSame(ana, winner(Suit.BASTOS, new Card(Suit.OROS, Rank.DOS), new Card(Suit.COPAS, Rank.AS), new Card(Suit.ESPADAS, Rank.AS)));
        // within a suit the better rank wins: AS, TRES, REY...
        assertSame(bea, winner(Suit.BASTOS, new Card(Suit.OROS, Rank.REY), new Card(Suit.OROS, Rank.TRES), new Card(Suit.OROS, Rank.CABALLO)));
        // All trumps: the AS beats the TRES and the REY.
        assertSame(cris, winner(Suit.BASTOS, new Card(Suit.BASTOS, Rank.TRES), new Card(Suit.BASTOS, Rank.REY), new Card(Suit.BASTOS, Rank.AS)));
    }

    @Test
    public void theStateFollowsTheCardsPlayedAndEndsWithTheRoundsPlayers() {
        Trick trick = new Trick(Suit.OROS, 5);
        // The expected state after each of the five cards: the fourth and fifth cards both leave
        // FourthPlay, and the fifth then ends the five-player trick.
        Class<?>[] states = { SecondPlay.class, ThirdPlay.class, FourthPlay.class, FourthPlay.class, TrickEnd.class };

        assertTrue(trick.getState() instanceof OpeningTrick);
        for (int i = 0; i < 5; i++) {
            // The same player plays the first five oros ranks; only the number of cards played
            // drives the state here.
            trick.addCard(new Card(Suit.OROS, Rank.values()[i]), ana);
            assertSame(states[i], trick.getState().getClass());
        }
    }
}
