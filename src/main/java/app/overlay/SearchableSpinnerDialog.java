/*
 * Builds the dialog in code: a SearchView above a ListView in a vertical LinearLayout, wrapped in
 * an AlertDialog that has only a cancel button. The public fields are its inputs and must be set
 * before the dialog is created, because onCreateDialog reads adapter, selectedPosition and title
 * once. Query changes go to the adapter's Filter, and its completion listeners keep the spinner in
 * step.
 */
package app.overlay;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;

import app.databinding.DebugFragmentBinding;

/**
 * The search dialog of a SearchableSpinner: a search field over the spinner's items (through
 * SpinnerAdapterWrapper, which filters them). A tap selects the item on the spinner
 * (SearchItemClickListener, SelectItemListener); typing filters (TextFilterListener); closing the
 * search restores the full list and the selection (ResetSelectionListener).
 */
public final class SearchableSpinnerDialog extends DialogFragment {
    /**
     * Means no selection; only a position of 0 or more scrolls the list.
     */
    public static final int NO_POSITION = -1;

    /** The spinner that a chosen item is selected on. */
    public SpinnerHolder clickListener;
    /** Told each filter text, to keep the spinner's selection in step. */
    public SpinnerController callback;
    public String title;
    public int selectedPosition = NO_POSITION;
    public SpinnerAdapterWrapper adapter;
    /** progressBar holds the ListView, recyclerView the SearchView. */
    public DebugFragmentBinding binding;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        SearchView searchView = new SearchView(context);
        searchView.setIconifiedByDefault(false);
        ListView listView = new ListView(context);
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the search field takes its own height and
        // the list fills the rest.
        layout.addView(searchView, new LinearLayout.LayoutParams(-1, -2));
        layout.addView(listView, new LinearLayout.LayoutParams(-1, -1));
        binding = new DebugFragmentBinding(layout, listView, searchView, 14);

        listView.setAdapter(adapter);
        listView.setTextFilterEnabled(true);
        if (selectedPosition >= 0) {
            // Scrolls the list so the current choice is in view when the dialog opens.
            listView.setSelection(selectedPosition);
        }
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        listView.setOnItemClickListener(new SearchItemClickListener(inputMethodManager, this, listView));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting only takes focus off the field. Returning true tells SearchView the
                // submit was handled, so it runs no default search.
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String text) {
                // With no adapter, typing does nothing. An emptied field filters with null and
                // resets the selection through ResetSelectionListener; any other text filters by
                // that text. Filter works off the main thread and calls its listener when it
                // publishes the results.
                if (adapter != null) {
                    if (text == null || text.isEmpty()) {
                        adapter.getFilter().filter(null, new ResetSelectionListener(SearchableSpinnerDialog.this));
                    } else {
                        adapter.getFilter().filter(text, new TextFilterListener(SearchableSpinnerDialog.this, text));
                    }
                }
                return true;
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setView(layout);
        // With a null listener, Cancel just dismisses the dialog.
        builder.setNegativeButton(android.R.string.cancel, null);
        return builder.create();
    }
}
