/*
 * Finds the launcher activity through the package manager's launch intent and starts it with that
 * intent through a full Robolectric setup. It then walks the window's view tree and prints every
 * visible, non-empty text. The test fails only when no such text exists.
 */
package com.renravik.drivers;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The README's start command: Robolectric starts the launcher activity that the manifest names, as
 * Android would, and prints the texts that its first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    @Test
    public void launcherShowsItsFirstScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("Start screen (" + launcher.getName() + "): " + String.join(" | ", texts));
        assertFalse(texts.isEmpty());
    }

    private static void collectTexts(View view, List<String> texts) {
        // isShown also requires every ancestor to be visible, so texts in hidden containers are
        // left out; buttons count, being TextViews.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        // The walk is depth first, parent before children, so the texts come out in layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
