package app.game;

import static org.junit.Assert.assertEquals;

import app.cards.Card;
import app.cards.Suit;
import app.events.GameEvent;
import app.events.TrickEndEvent;
import app.events.TrickUpdateEvent;
import app.players.Hand;
import app.players.Player;
import app.players.Strategy;
import app.tricks.Trick;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class RoundEngineTest {

    // never chooses to play, names the given trump, discards nothing, plays the first valid card
    private static class Passing extends Strategy {
        private final Suit trump;

        Passing(Suit trump) {
            this.trump = trump;
        }

        public boolean wantsToCall(Hand hand, Scoreboard scoreboard, Player me, List players, Player dealer) {
            return false;
        }

        public List chooseCardsToDiscard(Hand hand, Scoreboard scoreboard, List players, Player me) {
            return new ArrayList();
        }

        public Card chooseCard(Hand hand, List valid, Trick trick, Scoreboard scoreboard, List players, Player me) {
            return (Card) valid.get(0);
        }

        public Suit chooseSuit(Hand hand, Player me) {
            return trump;
        }
    }

    /**
     * Plays a game whose seat 4 deals first, and gives how each seat decided in the first round:
     * P plays, F is forced, - passes; the trump chooser, seat 0, is not asked.
     */
    private String decisions(Suit trump, int[] scores, int[] penalties) {
        GameSession session = new GameSession();
        for (int i = 0; i < 5; i++) session.addPlayer(new Player("P" + i, new Passing(trump)));
        session.restoreGame(4, scores, penalties);

        StringBuilder decisions = new StringBuilder();
        int deals = 0;
        for (GameEvent event = session.pollEvent(); deals < 2; event = session.pollEvent()) {
            if (event instanceof TrickUpdateEvent) deals++;
            if (event instanceof TrickEndEvent && deals == 1) {
                TrickEndEvent decision = (TrickEndEvent) event;
                decisions.append(decision.playerIndex).append(!decision.plays ? "-" : decision.forced ? "F" : "P");
            }
        }
        return decisions.toString();
    }

    @Test
    public void whoIsForcedToPlay() {
        int[] fifteen = { 15, 15, 15, 15, 15 }, none = new int[5];

        // when all pass, the dealer is forced so that the round has two players
        assertEquals("1-2-3-4F", decisions(Suit.OROS, fifteen, none));
        // a score below ten, or more than one round sat out in a row
        assertEquals("1F2F3-4-", decisions(Suit.OROS, new int[] { 15, 9, 15, 15, 15 }, new int[] { 0, 0, 2, 1, 0 }));
        // copas as trump forces everybody
        assertEquals("1F2F3F4F", decisions(Suit.COPAS, fifteen, none));
    }
}
