/*
 * Builds PartidaActivity through its whole lifecycle, lets the main looper run a minute of posted
 * work, then walks the window's view tree depth-first from the decor view and prints one line per
 * visible card or non-empty text.
 */
package ixrabex.portugues.actividades;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import game.cards.CardImageView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// Starts the launcher activity in Robolectric and prints what its screen shows once the game waits
// for the human player. Not part of the test run: mvn -B test -Dtest=StartApp
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        PartidaActivity activity = Robolectric.buildActivity(PartidaActivity.class).setup().get();
        // Robolectric's main looper runs nothing posted until it is idled, so a minute of virtual
        // time lets delayed steps run before the screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        print(activity.getWindow().getDecorView());
    }

    private void print(View view) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;

        // Views without an id (NO_ID is -1) print without a name prefix.
        String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) + ": " : "";

        if (view instanceof CardImageView) {
            CardImageView card = (CardImageView) view;
            // A card whose getCarta is null prints as "back".
            System.out.println("card " + (card.getCarta() == null ? "back" : card.getCarta()) + (card.hasOnClickListeners() ? " (can be tapped)" : ""));
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // A TextView with empty text prints nothing and, not being a ViewGroup, is not
            // descended into.
            System.out.println(name + view.getClass().getSimpleName() + " " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            // Children print in index order, so the output follows layout order; a group's own id
            // is never printed.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
