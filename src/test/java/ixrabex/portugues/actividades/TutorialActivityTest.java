package ixrabex.portugues.actividades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import ixrabex.portugues.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest {

    @Test
    public void walksTheSixPagesLogsTheCompletionOnceAndExits() {
        TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        TextView title = activity.findViewById(R.id.title);

        assertEquals(activity.getString(R.string.tutorial_0_title), title.getText().toString());
        // On page 0 there is nothing to go back to, so Previous starts disabled.
        assertFalse(activity.findViewById(R.id.buttonAnterior).isEnabled());

        // Five clicks move from page 0 to page 5, the last one.
        for (int page = 1; page <= 5; page++) activity.findViewById(R.id.buttonSiguiente).performClick();
        // Leaving the last page and coming back reaches it a second time, so the single log entry
        // below shows the completion is not logged again.
        activity.findViewById(R.id.buttonAnterior).performClick();
        activity.findViewById(R.id.buttonSiguiente).performClick();

        assertEquals(activity.getString(R.string.tutorial_5_title), title.getText().toString());
        assertFalse(activity.findViewById(R.id.buttonSiguiente).isEnabled());
        // ShadowLog keeps each Log.i call, including the one FirebaseAnalytics.logEvent makes
        // under this tag.
        assertEquals(1, ShadowLog.getLogsForTag("FirebaseAnalytics").size());

        activity.findViewById(R.id.buttonExit).performClick();
        assertTrue(activity.isFinishing());
    }
}
