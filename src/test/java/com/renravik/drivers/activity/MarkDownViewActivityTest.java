/*
 * Checks that the markdown screen shows the title passed as a string resource even when the named
 * help file cannot be loaded, and leaves the text view empty.
 */
package com.renravik.drivers.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nl.filogic.drivers.R;

@RunWith(RobolectricTestRunner.class)
public class MarkDownViewActivityTest {

    @Test
    public void missingHelpFileShowsTitleAndEmptyPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarkDownViewActivity.class);
        // No file is read for this path, so the text view stays empty.
        intent.putExtra("nl.filogic.drivers.EXTRA_FILE", "agr/geen_can.md");
        // The title is passed as a resource id rather than a string; app_name resolves to
        // "Drivers".
        intent.putExtra("nl.filogic.drivers.EXTRA_TITLE", R.string.app_name);

        MarkDownViewActivity activity = Robolectric.buildActivity(MarkDownViewActivity.class, intent).setup().get();

        assertEquals("Drivers", ((TextView) activity.findViewById(R.id.markdown_title)).getText().toString());
        assertEquals("", ((TextView) activity.findViewById(R.id.markdown_text)).getText().toString());
    }
}
