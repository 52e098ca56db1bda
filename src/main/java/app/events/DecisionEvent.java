/*
 * Records whether a seat plays or passes the round; the screen clears a passing seat's cards and
 * words its message from these flags.
 */
package app.events;

import app.cards.Card;

import java.util.List;

// a player plays this round or passes
public class DecisionEvent implements GameEvent {

    public final boolean plays;
    /**
     * Read by the screen only when plays is true, for the forced-play message.
     */
    public final boolean forced;
    public final boolean dealer;
    public final List<Card> hand;
    public final int playerIndex;

    public DecisionEvent(boolean plays, boolean forced, boolean dealer, List<Card> hand, int playerIndex) {
        this.plays = plays;
        this.forced = forced;
        this.dealer = dealer;
        this.hand = hand;
        this.playerIndex = playerIndex;
    }
}
