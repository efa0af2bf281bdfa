/*
 * Changes only how the page image loads and which intent extra names its path. Everything else
 * comes from QuestionScangarooDetailActivity.
 */
package com.renravik.drivers.questions;

/// Shows one page scanned with the BelreRio (ScanSnap) scanner of a scan question; deleting hands
/// back the remaining pages as the answer's JSON (request 200 of the scan question). The scan
/// question sends the page's path under "EXTRA_ABOLUTE_PATH" (sic).
public class QuestionBelreRioDetailActivity extends QuestionScangarooDetailActivity {

    /// The page is loaded with Glide; the preview listener reports the outcome to the view model.
    @Override
    protected void showImage(android.net.Uri uri) {
        // Glide ties the load to this activity's lifecycle, so a load still running stops when the
        // activity is destroyed.
        com.bumptech.glide.Glide.with(this).load(uri).listener(new ImagePreviewLoadListener(this)).into(binding.imageView);
    }

    @Override
    protected String originalPathExtra() {
        // This key must equal the one the scan question puts on its intent, character for
        // character.
        return "nl.filogic.drivers.EXTRA_ABOLUTE_PATH";
    }
}
