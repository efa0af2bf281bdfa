/*
 * Checks that the debug settings screen lists each stored default preference as "key = value" in
 * key order.
 */
package com.renravik.drivers.activity;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.ListView;

import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The debug settings: the screen lists every stored preference as "key = value", sorted by key. */
@RunWith(RobolectricTestRunner.class)
public class PrefDebugActivityTest {

    @Test
    public void listsStoredPreferencesSortedByKey() {
        // The stored set is cleared first, so exactly these two entries are present.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .clear().putString("pref_ip", "127.0.0.1").putBoolean("pref_debug_show", true).commit();

        PrefDebugActivity activity = Robolectric.buildActivity(PrefDebugActivity.class).setup().get();

        // The list is the first child of the content view.
        ListView rows = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, rows.getAdapter().getCount());
        // "pref_debug_show" sorts before "pref_ip" because 'd' comes before 'i', and the boolean
        // is shown as true.
        assertEquals("pref_debug_show = true", rows.getAdapter().getItem(0));
        assertEquals("pref_ip = 127.0.0.1", rows.getAdapter().getItem(1));
    }
}
