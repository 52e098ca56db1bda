/*
 * Checks the game screen's card widgets under Robolectric: the human's row for choosing discards
 * and playing a card, where opponents' cards are placed, the score table's ticks and dealer icon,
 * and the order of the standings table. The row hands choices back through a CardCallback that
 * records them in answer and through a lambda that counts continuations. Each row test checks both
 * the cards chosen and that play resumed once.
 */
package game.cards;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import app.cards.Card;
import app.cards.Rank;
import app.cards.Suit;
import app.game.GameSettings;
import app.players.CardCallback;

import ixrabex.portugues.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CardViewsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Card> hand = Arrays.asList(new Card(Suit.OROS, Rank.AS), new Card(Suit.COPAS, Rank.REY), new Card(Suit.BASTOS, Rank.DOS));
    /**
     * Filled by row(), one view for each hand card, in hand order.
     */
    private final List<CardImageView> views = new ArrayList<CardImageView>();
    private final ImageView table = new ImageView(context);
    /**
     * The cards the callback received, in the order given.
     */
    private final List<Card> answer = new ArrayList<Card>();
    /**
     * How many times the continuation lambda ran.
     */
    private int continued;

    private final CardCallback callback = new CardCallback() {
        public void onSuitChosen(Suit suit) { }
        public void onDecision(boolean play) { }
        public void onCardsChosen(List<Card> cards) { answer.addAll(cards); }
        public void onCardPlayed(Card card) { answer.add(card); }
        public List<Card> getValidCards() { return null; }
    };

    /**
     * The views are set on the row before the cards are assigned to them.
     */
    private RowCardLayout row() {
        RowCardLayout row = new RowCardLayout(new LinearLayout(context), table, context);
        for (Card card : hand) views.add(new CardImageView(context));
        row.setCards(views);
        row.assignCards(hand);
        return row;
    }

    /**
     * The resource id of a drawable by name, to compare with what the table image was built from.
     */
    private int drawable(String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    @Test
    public void theDiscardSelectionTogglesCardsAndConfirmsThemInHandOrder() {
        Button confirm = new Button(context);
        row().setupSelection(true, confirm, callback, () -> continued++);

        views.get(0).performClick();
        // Selecting one card is enough to enable confirm; deselecting it disables confirm again.
        assertTrue(confirm.isEnabled());
        views.get(0).performClick();
        assertFalse(confirm.isEnabled());

        views.get(2).performClick();
        // Selected out of order, yet confirmed in hand order, 0 then 2.
        views.get(0).performClick();
        confirm.performClick();

        assertEquals(Arrays.asList(hand.get(0), hand.get(2)), answer);
        assertEquals(1, continued);
        assertEquals(View.GONE, confirm.getVisibility());
        // After confirming, the cards lose their click listeners.
        assertFalse(views.get(1).hasOnClickListeners());
    }

    @Test
    public void onlyThePlayableCardsCanBePlayedWhileTheTableIsHighlighted() {
        // Only the second card is playable.
        row().showPlayableCards(Arrays.asList(hand.get(1)), callback, () -> continued++);

        assertFalse(views.get(0).hasOnClickListeners());
        // The table shows its highlighted drawable while it waits for a play.
        assertEquals(drawable("tapete_brillo"), shadowOf(table.getDrawable()).getCreatedFromResId());

        views.get(1).performClick();

        assertEquals(Arrays.asList(hand.get(1)), answer);
        assertEquals(1, continued);
        // Playing restores the plain table drawable and removes the listeners.
        assertEquals(drawable("tapete"), shadowOf(table.getDrawable()).getCreatedFromResId());
        assertFalse(views.get(1).hasOnClickListeners());
    }

    @Test
    public void opponentsCardsStackAcrossOrDownTheirSide() {
        LinearLayout side = new LinearLayout(context);
        // layout() gives the side a 300 by 200 size without a real layout pass.
        side.layout(0, 0, 300, 200);

        LinearCardLayout top = new LinearCardLayout(side, context, 2), left = new LinearCardLayout(side, context, 0);
        top.prepareLayout(0);
        left.prepareLayout(0);

        // 50x75 cards centred in 300 across, overlapping by 69%; in 200 down by 78%, turned a quarter
        assertArrayEquals(new int[] { 112, 0 }, top.computePosition(3, 1));
        assertArrayEquals(new int[] { -12, 57 }, left.computePosition(3, 0));
    }

    @Test
    public void theScoreTableShowsTicksAndTheDealer() {
        View screen = LayoutInflater.from(context).inflate(R.layout.activity_partida, null);
        RelativeLayout[] rows = new RelativeLayout[5];
        for (int i = 0; i < 5; i++) rows[i] = screen.findViewById(new int[] { R.id.fila_0, R.id.fila_1, R.id.fila_2, R.id.fila_3, R.id.fila_4 }[i]);
        ScoreTable scores = new ScoreTable(rows);

        // Seats 0 to 3: a 0 shows no tick, a 1 shows one, a 2 or more shows both; the second
        // call's values are the ones shown.
        scores.setTicks(new int[] { 0, 1, 2, 2 });
        scores.setTicks(new int[] { 0, 1, 2, 7 });
        scores.showActiveIcon(3);

        // Two tick views for each seat.
        int[][] ticks = { { R.id.tick_0_0, R.id.tick_0_1 }, { R.id.tick_1_0, R.id.tick_1_1 }, { R.id.tick_2_0, R.id.tick_2_1 }, { R.id.tick_3_0, R.id.tick_3_1 } };
        String shown = "";
        for (int[] tick : ticks) shown += (screen.findViewById(tick[0]).getVisibility() == View.VISIBLE ? 1 : 0) + "" + (screen.findViewById(tick[1]).getVisibility() == View.VISIBLE ? 1 : 0) + " ";

        assertEquals("00 10 11 11 ", shown);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.icon_3).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.icon_0).getVisibility());
    }

    @Test
    public void theStandingsListPlayersByRankAndTiesInSeatOrder() {
        // The settings are constructed before the view that lists player names.
        new GameSettings(context);
        ScoreTableView standings = new ScoreTableView(context);

        // Ranks {2,1,2}: seat 1 comes first, then the tie at rank 2 in seat order, seat 0 and then
        // seat 2.
        standings.populateTable(new int[] { 7, 3, 7 }, new int[] { 0, -2, 1 }, new int[] { 2, 1, 2 });

        String names = "";
        // Child 0 is the header, and column 1 of each row holds the name.
        for (int i = 1; i < standings.getChildCount(); i++) names += ((TextView) ((TableRow) standings.getChildAt(i)).getChildAt(1)).getText() + " ";
        assertEquals("Chef Jugador Lola ", names);
    }
}
