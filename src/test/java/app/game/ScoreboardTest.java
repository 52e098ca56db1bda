/*
 * Checks Scoreboard's arithmetic: points taken off for each trick won, the penalty count for seats
 * that sit out, the message naming players below ten, and how winners and ranks are chosen once a
 * score reaches zero. Rounds are fed in the order startRound, setRoundPlayers, one addTrick per
 * trick, then finishRound.
 */
package app.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.cards.Suit;
import app.players.Player;
import app.players.Strategy;
import app.tricks.Trick;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ScoreboardTest {

    private final Player ana = new Player("Ana", (Strategy) null), bea = new Player("Bea", (Strategy) null),
            cris = new Player("Cris", (Strategy) null), dani = new Player("Dani", (Strategy) null);
    private final List<Player> players = Arrays.asList(ana, bea, cris, dani);

    // plays a round of five tricks among ana, bea and cris: ana wins two, bea three, cris none
    private Scoreboard round(Scoreboard scoreboard, Suit trump) {
        scoreboard.startRound(trump);
        scoreboard.setRoundPlayers(Arrays.asList(ana, bea, cris));
        // Three tricks go to the second player, two to the first and none to the third; the fourth
        // player sits the round out.
        for (Player winner : new Player[] { ana, bea, ana, bea, bea }) scoreboard.addTrick(winner, new Trick(trump, 3));
        scoreboard.finishRound();
        scoreboard.finishRound();
        return scoreboard;
    }

    @Test
    public void eachTrickTakesAPointNoneAddsFiveAndBastosDoubles() {
        // From 15: 15-2=13, 15-3=12, no trick gives 15+5=20, and the seat that sat out keeps 15.
        assertArrayEquals(new int[] { 13, 12, 20, 15 }, round(new Scoreboard(players, 15), Suit.OROS).getScores());
        // Bastos doubles each change: 15-4=11, 15-6=9, 15+10=25.
        assertArrayEquals(new int[] { 11, 9, 25, 15 }, round(new Scoreboard(players, 15), Suit.BASTOS).getScores());
    }

    @Test
    public void sittingOutARoundAddsAPenaltyAndPlayingClearsIt() {
        Scoreboard scoreboard = new Scoreboard(players, new int[] { 15, 15, 15, 15 }, new int[] { 1, 0, 2, 1 });

        scoreboard.setRoundPlayers(Arrays.asList(ana, bea, cris));

        // The three who play drop to 0; the fourth sits out again and goes from 1 to 2.
        assertArrayEquals(new int[] { 0, 0, 0, 2 }, scoreboard.getPenalties());
    }

    @Test
    public void theForcedPlayMessageNamesThePlayersBelowTen() {
        Scoreboard scoreboard = new Scoreboard(players, new int[] { 9, 15, 12, 8 }, new int[4]);

        // Null before any round is finished, though two scores already sit below ten.
        assertNull(scoreboard.getForcedPlayMessage());
        scoreboard.startRound(Suit.OROS);
        scoreboard.setRoundPlayers(Arrays.asList(bea, cris));
        // The third player takes all five tricks: 12-5=7, now below ten along with the first and
        // fourth.
        for (int i = 0; i < 5; i++) scoreboard.addTrick(cris, new Trick(Suit.OROS, 2));
        scoreboard.finishRound();

        assertEquals("Ana, Cris y Dani tienen menos de 10 puntos por lo que jugarán obligados", scoreboard.getForcedPlayMessage());
    }

    @Test
    public void theLowestScoresWinOnceAScoreReachesZero() {
        // No score at or below zero yet, so there are no winners.
        assertTrue(new Scoreboard(players, new int[] { 1, 3, 2, 1 }, new int[4]).getWinners().isEmpty());
        // mid-game the scoreboard prints the scores alone
        assertTrue(new Scoreboard(players, 15).toString().endsWith(" - Dani: 15\n"));

        Scoreboard scoreboard = new Scoreboard(players, new int[] { -1, 3, 0, -1 }, new int[4]);

        assertEquals(Arrays.asList(ana, dani), scoreboard.getWinners());
        // Ties share a rank and the next rank skips: the two at -1 are 1st, the 0 is 3rd and the 3
        // is 4th.
        assertArrayEquals(new int[] { 1, 4, 3, 1 }, scoreboard.getRanks());
        assertTrue(scoreboard.toString().endsWith("¡¡Ganadores Ana, Dani!!"));
    }
}
