/*
 * Builds OverlayAlertView directly with a dialog tag, a title, a message, two button labels, an
 * empty DialogActionHandler and null. The tests then work on its container view: they read the
 * title and button visibility, click a button, and check that the container was detached and which
 * activity, if any, was started. Robolectric's shadow of the application records started
 * activities, so getNextStartedActivity returns the help page's intent or null.
 */
package app.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.receivers.DialogActionHandler;

import com.renravik.drivers.activity.MarkDownViewActivity;

import nl.filogic.drivers.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An action alert pops up over other apps; its buttons close it, and the AGR one opens the help page. */
@RunWith(RobolectricTestRunner.class)
public class OverlayAlertViewTest {

    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void theAgrAlertShowsAndItsSecondButtonOpensTheHelpPage() {
        OverlayAlertView alert = new OverlayAlertView(context, "dialog_tag_agr_unload_cancelled", "Unload cancelled", "The unload was cancelled.", "OK", "Meer info", new DialogActionHandler() { }, null);
        assertEquals("Unload cancelled", ((TextView) alert.container.findViewById(R.id.title)).getText().toString());
        // With a second label given, the negative button is shown; passing null for that label
        // hides it as GONE, as the second test checks.
        assertEquals(View.VISIBLE, alert.container.findViewById(R.id.buttonNegative).getVisibility());

        alert.container.findViewById(R.id.buttonNegative).performClick();

        // A null parent means the click removed the alert from the view it was shown in.
        assertNull(alert.container.getParent());
        Intent started = shadowOf(context).getNextStartedActivity();
        assertEquals(MarkDownViewActivity.class.getName(), started.getComponent().getClassName());
        // The AGR tag is what selects this help file, and the file path travels in the EXTRA_FILE
        // extra.
        assertEquals("agr/los_proces_geannuleerd.md", started.getStringExtra("nl.filogic.drivers.EXTRA_FILE"));
    }

    @Test
    public void anAlertWithoutASecondLabelHasOneButtonThatOnlyCloses() {
        OverlayAlertView alert = new OverlayAlertView(context, "notification", "New message", "Hello", "OK", null, new DialogActionHandler() { }, null);
        assertEquals(View.GONE, alert.container.findViewById(R.id.buttonNegative).getVisibility());

        alert.container.findViewById(R.id.buttonPositive).performClick();

        assertNull(alert.container.getParent());
        assertNull(shadowOf(context).getNextStartedActivity());
    }
}
