/*
 * Opens QuestionPhotoDetailActivity on a photo path and presses delete. It then checks that the
 * activity finishes with an OK result that carries the same path and a DELETE flag set to true.
 */
package com.renravik.drivers.questions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import nl.filogic.drivers.R;

@RunWith(RobolectricTestRunner.class)
public class QuestionPhotoDetailActivityTest {

    @Test
    public void deleteHandsThePhotoBackToThePhotoQuestion() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionPhotoDetailActivity.class);
        intent.putExtra("PHOTOPATH", "/photos/expense-1.jpg");

        QuestionPhotoDetailActivity activity = Robolectric.buildActivity(QuestionPhotoDetailActivity.class, intent).setup().get();
        // Without the scan app licence the scan-app action is not offered.
        assertEquals(View.GONE, activity.findViewById(R.id.button_scan_app).getVisibility());
        // Delete ends the activity at once, with no dialog to answer before the result is set.
        activity.findViewById(R.id.button_delete).performClick();

        ShadowActivity shadow = Shadows.shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("/photos/expense-1.jpg", shadow.getResultIntent().getStringExtra("PHOTOPATH"));
        assertTrue(shadow.getResultIntent().getBooleanExtra("DELETE", false));
        assertTrue(activity.isFinishing());
    }
}
