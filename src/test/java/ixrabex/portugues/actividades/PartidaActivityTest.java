/*
 * Drives PartidaActivity end to end under Robolectric, clicking the views a person would. The main
 * looper is idled so the game's posted steps run, and each question is answered through the
 * matching button or card. One test plays until the round's standings appear; the other checks
 * that the tutorial button starts TutorialActivity.
 */
package ixrabex.portugues.actividades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import game.cards.CardImageView;
import game.cards.ScoreTableView;

import ixrabex.portugues.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PartidaActivityTest {

    private PartidaActivity activity;

    // shows the game's events until it waits for the human player
    private void idle() {
        // Runs the tasks posted on the main looper within a minute of virtual time, so the game's
        // delayed steps run without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
    }

    private List<CardImageView> humanCards() {
        List<CardImageView> cards = new ArrayList<CardImageView>();
        ViewGroup table = activity.findViewById(R.id.raiz);

        for (int i = 0; i < table.getChildCount(); i++) {
            View view = table.getChildAt(i);
            // Only card views holding a card are taken as the human's.
            if (view instanceof CardImageView && ((CardImageView) view).getCarta() != null) cards.add((CardImageView) view);
        }

        return cards;
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    // answers the question on screen as a person would: draws trump, plays, discards one card, plays a valid card
    private void answer() {
        // Questions are checked in this order, and the first visible button is the one answered.
        if (shown(R.id.robar)) {
            activity.findViewById(R.id.robar).performClick();
        } else if (shown(R.id.jugar)) {
            activity.findViewById(R.id.jugar).performClick();
        } else if (shown(R.id.descartar)) {
            // The first card is selected so the discard button has something to confirm.
            humanCards().get(0).performClick();
            activity.findViewById(R.id.descartar).performClick();
        } else {
            for (CardImageView card : humanCards()) {
                // The playable cards are the ones with a click listener.
                if (card.hasOnClickListeners()) {
                    card.performClick();
                    return;
                }
            }
            // No button is visible and no card can be played.
            throw new AssertionError("nothing to answer");
        }
    }

    @Test
    public void theScreenDealsAndARoundIsPlayedThroughItsViews() {
        activity = Robolectric.buildActivity(PartidaActivity.class).setup().get();
        idle();

        // Seat 0's round label and seat 4's starting total, 15.
        assertEquals("Jugador", ((TextView) activity.findViewById(R.id.round_0)).getText().toString());
        assertEquals("15", ((TextView) activity.findViewById(R.id.total_4)).getText().toString());
        assertTrue(humanCards().size() >= 2);

        ViewGroup standings = activity.findViewById(R.id.clasificacion);
        // At most ten answers, stopping as soon as the standings table is added; the six children
        // expected below are a header and five player rows.
        for (int answers = 0; answers < 10 && standings.getChildCount() == 0; answers++) {
            answer();
            idle();
        }

        // the round's standings: a header and a row for each player
        assertEquals(6, ((ScoreTableView) standings.getChildAt(0)).getChildCount());
    }

    @Test
    public void theTutorialButtonOpensTheTutorial() {
        activity = Robolectric.buildActivity(PartidaActivity.class).setup().get();

        activity.findViewById(R.id.tutorial).performClick();

        // Robolectric records the intent without starting the activity; its component is checked.
        assertEquals(TutorialActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
