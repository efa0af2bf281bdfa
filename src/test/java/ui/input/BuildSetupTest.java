/*
 * Starts the default Robolectric application with the app's resources, checks one string, and runs
 * ControlCharFilter on a real EditText.
 */
package ui.input;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.InputFilter;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nl.filogic.drivers.R;

/** The build's own check: Robolectric finds the app's resources and runs the app's classes on a view. */
@RunWith(RobolectricTestRunner.class)
public class BuildSetupTest {

    @Test
    public void textFieldDropsEmojiButKeepsText() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("Drivers", app.getString(R.string.app_name));
        EditText field = new EditText(app);
        field.setFilters(new InputFilter[]{new ControlCharFilter()});
        field.setText("Truck 12");
        // append runs the filter on the inserted characters only; the test requires them dropped
        // and the set text kept.
        field.append("\uD83D\uDE9A");
        assertEquals("Truck 12", field.getText().toString());
    }
}
