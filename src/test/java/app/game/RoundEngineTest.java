package app.game;

import static org.junit.Assert.assertEquals;

import app.cards.Card;
import app.cards.Suit;
import app.events.DecisionEvent;
import app.events.GameEvent;
import app.events.HandDealtEvent;
import app.players.Hand;
import app.players.Player;
import app.players.Strategy;
import app.tricks.Trick;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class RoundEngineTest {

    // never chooses to play
    private static class Passing extends Strategy {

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
            return null;
        }
    }

    /**
     * Deals a round with seat 4 as the dealer and gives how each seat decided: P plays, F is
     * forced, - passes. The human player in seat 0 names trump, and is not asked to decide.
     */
    private String decisions(Suit trump, int[] scores, int[] penalties) {
        GameSession session = new GameSession();
        session.addPlayer(new Player("P0", session));
        for (int i = 1; i < 5; i++) session.addPlayer(new Player("P" + i, new Passing()));
        session.restoreGame(4, scores, penalties);

        StringBuilder decisions = new StringBuilder();
        for (GameEvent event = session.pollEvent(); event != null; event = session.pollEvent()) {
            if (event instanceof HandDealtEvent) ((HandDealtEvent) event).callback.onSuitChosen(trump);
            if (event instanceof DecisionEvent) {
                DecisionEvent decision = (DecisionEvent) event;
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
