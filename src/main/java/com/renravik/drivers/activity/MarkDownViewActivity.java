/*
 * onCreate sets the title from the resource id in EXTRA_TITLE on both the window and the
 * markdown_title view. It then fills markdown_text with what readAsset returns. readAsset loads
 * the whole asset into memory and decodes it once as UTF-8.
 */
package com.renravik.drivers.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.renravik.drivers.util.AppLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import nl.filogic.drivers.R;

/**
 * Shows one Markdown file from the app's assets (help pages such as "agr/geen_can.md", the terms
 * and the open-source licences). Callers pass the asset path in EXTRA_FILE and the title as a
 * string resource id in EXTRA_TITLE. The text is shown as written; a file that can't be read
 * leaves the page empty.
 */
public class MarkDownViewActivity extends AppCompatActivity {
    public static final String EXTRA_FILE = "nl.filogic.drivers.EXTRA_FILE";
    public static final String EXTRA_TITLE = "nl.filogic.drivers.EXTRA_TITLE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_markdown_view);

        // A value of 0 means no title was passed, and both titles then stay unchanged.
        int title = getIntent().getIntExtra(EXTRA_TITLE, 0);
        if (title != 0) {
            setTitle(title);
            ((TextView) findViewById(R.id.markdown_title)).setText(title);
        }
        // A missing EXTRA_FILE shows an empty page without opening any asset.
        String file = getIntent().getStringExtra(EXTRA_FILE);
        ((TextView) findViewById(R.id.markdown_text)).setText(file == null ? "" : readAsset(file));
    }

    private String readAsset(String file) {
        try (InputStream in = getAssets().open(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Chunks of up to 4096 bytes are collected first and decoded only at the end, so a
            // multibyte character split across two reads still decodes correctly.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            AppLog.errorMessage("MARKDOWN_VIEW", "failed reading " + file + ": " + e.getMessage());
            return "";
        }
    }
}
