/*
 * Drives the filters and watchers through real Robolectric views. Characters are appended one at a
 * time, so every filter decision is made on a single insertion against the text already in the
 * field. Watchers are attached first and then fed setText, and their label or counter is read
 * back.
 */
package ui.input;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nl.filogic.drivers.R;

/** The input rules of the question and login fields, on real text fields. */
@RunWith(RobolectricTestRunner.class)
public class InputRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private EditText field(InputFilter... filters) {
        EditText field = new EditText(app);
        field.setFilters(filters);
        return field;
    }

    @Test
    public void numberFilterLimitsDecimalsAndFollowsAPattern() {
        // With 2 decimals allowed, 1, ., 2 and 5 are kept and the third decimal, 7, is refused,
        // leaving 1.25.
        EditText decimals = field(new NumberInputFilter(2));
        decimals.append("1");
        decimals.append(".");
        decimals.append("2");
        decimals.append("5");
        decimals.append("7");
        assertEquals("1.25", decimals.getText().toString());

        // Lowercase x is refused, and so is D, which would make a fourth letter where the pattern
        // allows three.
        EditText plate = field(new NumberInputFilter("[A-Z]{0,3}"));
        plate.append("AB");
        plate.append("x");
        plate.append("C");
        plate.append("D");
        assertEquals("ABC", plate.getText().toString());
    }

    @Test
    public void minMaxFilterKeepsTheValueBetweenTheBounds() {
        // Bounds given high first: 5 is inside 1 to 10 but 50 is not, so the 0 is refused.
        EditText quantity = field(new MinMaxFilter("10", "1"));
        quantity.append("5");
        quantity.append("0");
        assertEquals("5", quantity.getText().toString());
        EditText upper = field(new MinMaxFilter("1", "10"));
        upper.append("1");
        upper.append("0");
        // Here 1 and then 10 both stay within the bounds, so both are kept.
        assertEquals("10", upper.getText().toString());
    }

    @Test
    public void emailWatcherMarksTheAddress() {
        EditText email = new EditText(app);
        TextView label = new TextView(app);
        EmailWatcher watcher = new EmailWatcher();
        // The watcher writes to target on each text change, so context and target are set before
        // it is attached.
        watcher.context = app;
        watcher.target = label;
        email.addTextChangedListener(watcher);

        // No dot after the @: the invalid-address text in red; a full address gives the valid text
        // in green.
        email.setText("driver@example");
        assertEquals(app.getString(R.string.question_deny_reason_invalid_email), label.getText().toString());
        assertEquals(ContextCompat.getColor(app, R.color.red), label.getCurrentTextColor());
        email.setText("driver@example.com");
        assertEquals(app.getString(R.string.question_email_label_valid), label.getText().toString());
        assertEquals(ContextCompat.getColor(app, R.color.green), label.getCurrentTextColor());
    }

    @Test
    public void counterWatcherCountsTheCharacters() {
        EditText text = new EditText(app);
        TextView counter = new TextView(app);
        text.addTextChangedListener(new CounterWatcher(counter, 200));
        // The counter shows 0/200 before any text change; "Pallet 12" is 9 characters.
        assertEquals("0/200", counter.getText().toString());
        text.setText("Pallet 12");
        assertEquals("9/200", counter.getText().toString());
    }

    @Test
    public void plateFormatterPutsTheDashesOfTheSideCode() {
        // Upper-cases and places dashes, dropping a given dash first; ABCDEF must come back
        // unchanged.
        assertEquals("AB-12-CD", ContainerNumberFormatter.format("ab12cd"));
        assertEquals("12-ABC-3", ContainerNumberFormatter.format("12-ABC3"));
        assertEquals("X-999-XX", ContainerNumberFormatter.format("X999XX"));
        assertEquals(0, ContainerNumberFormatter.matchGroup("CD-J-12"));
        assertEquals("ABCDEF", ContainerNumberFormatter.format("ABCDEF"));
    }
}
