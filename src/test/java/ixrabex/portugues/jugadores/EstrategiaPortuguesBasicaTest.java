/*
 * Checks one choice by EstrategiaPortuguesBasica. A round starts with oros as trump. The trick so
 * far holds oros dos, copas sota and espadas sota from the first three players. The strategy plays
 * as the fourth seat holding the oros as and cuatro, and must pick the as.
 */
package ixrabex.portugues.jugadores;

import static org.junit.Assert.assertSame;

import app.cards.Card;
import app.cards.Rank;
import app.cards.Suit;
import app.game.Scoreboard;
import app.players.Hand;
import app.players.Player;
import app.players.Strategy;
import app.tricks.Trick;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class EstrategiaPortuguesBasicaTest {

    @Test
    public void holdingTheBestTrumpItTakesTheTrickOverAWeakTrump() {
        // The strategies stay null because only the tested strategy's chooseCard is called; the
        // players serve as seats in the scoreboard and trick.
        List<Player> players = Arrays.asList(new Player("Ana", (Strategy) null), new Player("Bea", (Strategy) null),
                new Player("Cris", (Strategy) null), new Player("Dani", (Strategy) null), new Player("Eva", (Strategy) null));
        Scoreboard scoreboard = new Scoreboard(players, 15);
        Trick trick = new Trick(Suit.OROS, 5);
        Hand hand = new Hand();
        Card orosAs = new Card(Suit.OROS, Rank.AS), orosCuatro = new Card(Suit.OROS, Rank.CUATRO);

        scoreboard.startRound(Suit.OROS);
        scoreboard.setRoundPlayers(players);
        // Oros leads, and the two sotas of other suits that follow cannot beat a trump.
        trick.addCard(new Card(Suit.OROS, Rank.DOS), players.get(0));
        trick.addCard(new Card(Suit.COPAS, Rank.SOTA), players.get(1));
        trick.addCard(new Card(Suit.ESPADAS, Rank.SOTA), players.get(2));
        // The same two cards are passed to chooseCard as the playable list, so both are legal
        // choices.
        hand.addCard(orosAs);
        hand.addCard(orosCuatro);

        // the trick's oros_dos goes back last among the unplayed trumps, so the as is a sure winner
        assertSame(orosAs, new EstrategiaPortuguesBasica().chooseCard(hand, Arrays.asList(orosAs, orosCuatro), trick, scoreboard, players, players.get(3)));
    }
}
