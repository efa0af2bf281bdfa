/*
 * Full-screen view of one photo, with two buttons that close the screen and report the choice to
 * the caller through the result intent. finishWith builds that intent. invalidateOptionsMenu is
 * overridden to show or hide the scan-app button from showPhotoMenu.
 */
package com.renravik.drivers.questions;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import nl.filogic.drivers.R;

/// Shows one photo of a photo question (the intent's data, its file path in "PHOTOPATH"). Delete
/// hands back RESULT_OK with "DELETE"; open in the scan app (shown when "SCAN_APP_ALLOWED") hands
/// back "EXTRA_OPEN_SCAN_APP_WITH_PICTURE"; both carry "PHOTOPATH". Back leaves the photo as it is.
public class QuestionPhotoDetailActivity extends AppCompatActivity {

    /// Whether the scan-app action is offered (set from "SCAN_APP_ALLOWED" and updatePhotoMenu).
    public boolean showPhotoMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_photo_detail);
        // A missing extra hides the scan-app button.
        showPhotoMenu = getIntent().getBooleanExtra("SCAN_APP_ALLOWED", false);
        ImageView photo = findViewById(R.id.photo);
        // Without a data Uri the image view stays empty, but the buttons still work.
        if (getIntent().getData() != null) {
            photo.setImageURI(getIntent().getData());
        }
        Button delete = findViewById(R.id.button_delete);
        delete.setOnClickListener(v -> finishWith("DELETE"));
        Button scanApp = findViewById(R.id.button_scan_app);
        scanApp.setOnClickListener(v -> finishWith("EXTRA_OPEN_SCAN_APP_WITH_PICTURE"));
        // Applies showPhotoMenu to the scan-app button through the override below.
        invalidateOptionsMenu();
    }

    @Override
    public void invalidateOptionsMenu() {
        super.invalidateOptionsMenu();
        View scanApp = findViewById(R.id.button_scan_app);
        // Guards calls made before setContentView, when the button can't be found yet.
        if (scanApp != null) {
            scanApp.setVisibility(showPhotoMenu ? View.VISIBLE : View.GONE);
        }
    }

    private void finishWith(String action) {
        Intent result = new Intent();
        result.putExtra("PHOTOPATH", getIntent().getStringExtra("PHOTOPATH"));
        // The action name itself is the extra key, set to true, so the caller checks which key is
        // present.
        result.putExtra(action, true);
        setResult(RESULT_OK, result);
        finish();
    }
}
