/*
 * Turns a spinner tap into a searchable selection dialog instead of the native dropdown. The
 * constructor reads the hintText attribute as the dialog title and wires a SpinnerHolder and a
 * SpinnerController built around this spinner into the SearchableSpinnerDialog. onTouch consumes
 * every touch. On a lift it shows that dialog with the current selection, or falls back to
 * performClick when search is off. setAdapter hands the same items to the dialog as a
 * SpinnerAdapterWrapper.
 */
package com.renravik.drivers.ui;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

import nl.filogic.drivers.R;

import androidx.appcompat.app.AppCompatActivity;

import app.overlay.SearchableSpinnerDialog;
import app.overlay.SpinnerAdapterWrapper;
import app.overlay.SpinnerHolder;
import app.overlay.SpinnerController;

import java.util.Objects;

public final class SearchableSpinner extends AppCompatSpinner implements View.OnTouchListener {
    public static final int INITIAL_VALUE = 0;

    public final SearchableSpinnerDialog dialogFragment;

    public boolean searchable = true;

    /**
     * Selection at the moment the dialog was last opened; INVALID_POSITION until then.
     */
    public int lastSelectedPosition = Spinner.INVALID_POSITION;

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.spinnerStyle);
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SearchableSpinner, android.R.attr.spinnerStyle,0);
        //Fetch the attribute from the XML
        String title = array.getString(R.styleable.SearchableSpinner_hintText);
        array.recycle();

        dialogFragment = new SearchableSpinnerDialog();
        dialogFragment.clickListener = new SpinnerHolder(this);
        dialogFragment.callback = new SpinnerController(this);
        dialogFragment.title = title;
        this.setOnTouchListener(this);
    }

    /**
     * Walks base contexts until it reaches an AppCompatActivity; returns null for a null context
     * or for a non-wrapper that is not one, and onTouch then fails in requireNonNull.
     */
    public static AppCompatActivity findDialogHost(Context context) {
        while (true) {
            if (context == null) {
                return null;
            } else if (context instanceof AppCompatActivity) {
                return (AppCompatActivity)context;
            } else {
                if(context instanceof ContextWrapper){
                    context = ((ContextWrapper) context).getBaseContext();
                } else {
                    return null;
                }

            }
        }
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // While the dialog is showing, touches are swallowed so a second tap cannot show it again.
        if (this.dialogFragment.isAdded()) {
            return true;
        }
        if (event != null && event.getAction() == MotionEvent.ACTION_UP) {
            if (searchable) {
                lastSelectedPosition = getSelectedItemPosition();
                dialogFragment.selectedPosition = lastSelectedPosition;
                AppCompatActivity activity = findDialogHost(getContext());
                dialogFragment.show(Objects.requireNonNull(activity).getSupportFragmentManager(), "SearchableListDialog");
            } else {
                // With search off, the normal spinner click opens its own dropdown.
                performClick();
            }
        }
        return true;
    }

    public final void setTitle(String title) {
        dialogFragment.title = title;
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        super.setAdapter(adapter);
        // The dialog's context is null until the dialog is attached, so an adapter set earlier is
        // wrapped with a null theme. Only ArrayAdapter instances can be wrapped, and a null
        // adapter leaves the dialog's previous adapter in place.
        Context context = dialogFragment.getContext();
        if (null != adapter) {
            dialogFragment.adapter = new SpinnerAdapterWrapper((ArrayAdapter) adapter, context == null ? null : context.getTheme());
        }
    }

    public final void setIsSearchable(boolean isSearchable) {
        this.searchable = isSearchable;
    }
}
