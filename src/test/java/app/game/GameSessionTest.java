/*
 * Runs whole games through a GameSession's event queue under Robolectric, and checks that
 * GameSettings reads saved preferences or falls back to the app's resources. play() takes each
 * queued event in turn and answers the human player's question at random through the event's
 * callback. It stops at the GameOverEvent. restoreGame is checked by the first two events it
 * queues. Settings are written to the preferences file with commit() before a GameSettings is
 * built from the context.
 */
package app.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.cards.Card;
import app.events.DecisionTurnEvent;
import app.events.DiscardTurnEvent;
import app.events.GameEvent;
import app.events.GameOverEvent;
import app.events.HandDealtEvent;
import app.events.PlayerTurnEvent;
import app.events.PlayersSetEvent;
import app.events.RoundDealtEvent;
import app.players.Player;

import ixrabex.portugues.actividades.PartidaActivity;

import java.util.List;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameSessionTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Unseeded, so each run answers differently; the tests assert only outcomes that hold for any
     * answers.
     */
    private final Random random = new Random();

    // answers the human player's questions at random, through the callbacks that the events carry
    private GameOverEvent play(GameSession session) {
        // Stays null until the PlayersSetEvent arrives; a hand, discard or turn event before it
        // would fail on this null.
        Player human = null;

        // Loops until pollEvent returns null, answering each event through its callback before
        // polling the next.
        for (GameEvent event = session.pollEvent(); event != null; event = session.pollEvent()) {
            if (event instanceof PlayersSetEvent) {
                // Seat 0 is taken as the human player whose questions the later events ask.
                human = ((PlayersSetEvent) event).players.get(0);
            } else if (event instanceof HandDealtEvent) {
                ((HandDealtEvent) event).callback.onSuitChosen(random.nextBoolean() ? null : human.getHand().getCards().get(1).getSuit());
            } else if (event instanceof DecisionTurnEvent) {
                ((DecisionTurnEvent) event).callback.onDecision(random.nextBoolean());
            } else if (event instanceof DiscardTurnEvent) {
                // The discard is a prefix of the hand of random length, from none to the whole
                // hand, since nextInt(size + 1) can return size: a hand of 5 discards 0 to 5
                // cards.
                List<Card> hand = human.getHand().getCards();
                ((DiscardTurnEvent) event).callback.onCardsChosen(hand.subList(0, random.nextInt(hand.size() + 1)));
            } else if (event instanceof PlayerTurnEvent) {
                // Plays one of the offered cards at random; an empty list would make nextInt
                // throw.
                List<Card> valid = ((PlayerTurnEvent) event).callback.getValidCards();
                ((PlayerTurnEvent) event).callback.onCardPlayed(valid.get(random.nextInt(valid.size())));
            } else if (event instanceof GameOverEvent) {
                return (GameOverEvent) event;
            }
        }

        // Reached when the queue empties before any GameOverEvent.
        throw new AssertionError("the game stopped before its end");
    }

    @Test
    public void gamesOfBothDifficultiesRunToAWinnerAtZero() throws Exception {
        for (String difficulty : new String[] { "Fácil", "Difícil" }) {
            // commit() stores the difficulty before the settings are read on the next line.
            context.getSharedPreferences("PortuguesConfigFILE", 0).edit().putString("dificultad", difficulty).commit();
            GameSession session = PartidaActivity.crearSesion(new GameSettings(context));

            session.startNewGame();
            Scoreboard scoreboard = play(session).scoreboard;

            // The first listed winner's score is at or below zero.
            assertTrue(scoreboard.getScore(scoreboard.getWinners().get(0)) <= 0);
        }
    }

    @Test
    public void restoreGameStartsFromTheGivenScoresAndDealer() throws Exception {
        GameSession session = PartidaActivity.crearSesion(new GameSettings(context));
        int[] scores = { 12, 3, 15, 7, 9 };

        // Dealer seat 3, with one score and one penalty per seat for the five seats.
        session.restoreGame(3, scores, new int[] { 0, 1, 0, 2, 0 });

        assertTrue(session.pollEvent() instanceof PlayersSetEvent);
        // The deal is the event queued right after the players.
        RoundDealtEvent deal = (RoundDealtEvent) session.pollEvent();
        assertEquals(3, deal.dealerIndex);
        assertArrayEquals(scores, deal.scores);
        assertArrayEquals(new int[] { 0, 1, 0, 2, 0 }, deal.penalties);
        // Seat 4 already holds two cards in the queued deal.
        assertEquals(2, deal.hands[4].size());
    }

    @Test
    public void settingsComeFromSavedPreferences() {
        context.getSharedPreferences("PortuguesConfigFILE", 0).edit().putString("jugador_2", "Ana").putString("dificultad", "Fácil")
                .putBoolean("cuatro_jugs", true).putString("partida", "Muy larga").putInt("rapidez", 300).commit();

        GameSettings settings = new GameSettings(context);

        // The static instance reflects the settings just constructed.
        assertEquals("Ana", GameSettings.getInstance().getPlayerName(2));
        // The saved difficulty Fácil gives the basic strategy class for seat 4.
        assertEquals("ixrabex.portugues.jugadores.EstrategiaPortuguesBasica", settings.getStrategy(4));
        assertEquals(4, settings.getPlayerCount());
        // The game length Muy larga gives a target score of 25.
        assertEquals(25, settings.getTargetScore());
        assertEquals(300, settings.getSpeed());
    }

    @Test
    public void settingsFallBackToTheResources() {
        // No preferences are saved in this test, so each value comes from the resources.
        GameSettings settings = new GameSettings(context);

        assertEquals("Rober", settings.getPlayerName(4));
        assertEquals("Difícil", settings.getDifficulty());
        assertEquals("ixrabex.portugues.jugadores.EstrategiaPortuguesPro", settings.getStrategy(1));
        assertEquals(5, settings.getPlayerCount());
        assertEquals(15, settings.getTargetScore());
        assertEquals(80, settings.getSpeed());
    }
}
