/*
 * Full-screen view of one scan, with a delete action in the action bar. onCreate loads the
 * intent's path, path list and Uri into QuestionScangarooDetailViewModel, which the data-bound
 * layout observes. deletePicture lets the view model drop the scan and returns the rest as the
 * result. originalPathExtra can be overridden to read the shown path from another extra.
 */
package com.renravik.drivers.questions;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.databinding.AbstractScangarooDetailBinding;
import app.databinding.ScangarooDetailBinding;

import com.renravik.drivers.questions.viewmodel.QuestionScangarooDetailViewModel;

import nl.filogic.drivers.R;

/// Shows one scan of a Scangaroo question (the intent's data; its path in EXTRA_ABSOLUTE_PATH, all
/// paths in EXTRA_PHOTOS_PATH_ARRAY). Deleting hands back RESULT_OK with the remaining paths as the
/// answer's JSON in EXTRA_PHOTOS_PATH_ARRAY; back leaves the scans as they are.
public class QuestionScangarooDetailActivity extends AppCompatActivity {
    public static final int requestCode = 0;
    /**
     * Item id of the delete action, matched in onOptionsItemSelected.
     */
    private static final int MENU_DELETE = 1;

    public AbstractScangarooDetailBinding binding;
    private QuestionScangarooDetailViewModel viewModel;

    public final QuestionScangarooDetailViewModel viewModel() {
        return viewModel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this activity, so the same view model is kept across a configuration change;
        // onCreate then sets it again from the same intent.
        viewModel = new ViewModelProvider(this).get(QuestionScangarooDetailViewModel.class);
        binding = new ScangarooDetailBinding(getLayoutInflater().inflate(R.layout.activity_scangaroo_detail, null, false));
        binding.viewModel = viewModel;
        // Lets the layout's bound values follow this activity's lifecycle.
        binding.setLifecycleOwner(this);
        setContentView(binding.getRoot());

        Intent intent = getIntent();
        viewModel.setOriginalPath(intent.getStringExtra(originalPathExtra()));
        String[] paths = intent.getStringArrayExtra("nl.filogic.drivers.EXTRA_PHOTOS_PATH_ARRAY");
        // A missing array becomes an empty one, so the view model never gets null.
        viewModel.setPhotoPathArray(paths != null ? paths : new String[0]);
        Uri uri = intent.getData();
        viewModel.setUri(uri);
        // Loading starts before showImage, which ends it through onLoadSuccess.
        viewModel.startLoading();
        showImage(uri);
    }

    /// Shows the scan; the view model hears when it is shown.
    protected void showImage(Uri uri) {
        if (uri != null) {
            binding.imageView.setImageURI(uri);
        }
        // Called even for a null Uri, so the loading state always ends.
        viewModel.onLoadSuccess();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem delete = menu.add(Menu.NONE, MENU_DELETE, Menu.NONE, R.string.question_photo_delete);
        // Always in the action bar, not in the overflow menu.
        delete.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_DELETE) {
            deletePicture();
            return true;
        }
        // Other items keep the default handling.
        return super.onOptionsItemSelected(item);
    }

    /// The extra that carries the shown picture's path.
    protected String originalPathExtra() {
        return "nl.filogic.drivers.EXTRA_ABSOLUTE_PATH";
    }

    /// Removes the shown scan and hands the remaining ones back.
    public final void deletePicture() {
        viewModel.deletePicture();
        Intent result = new Intent();
        // Read after deletePicture, so the JSON holds only the remaining paths.
        result.putExtra("nl.filogic.drivers.EXTRA_PHOTOS_PATH_ARRAY", viewModel.getStringAnswer());
        setResult(RESULT_OK, result);
        finish();
    }
}
