/*
 * Backs a spinner with two kinds of rows chosen by mode: mode 0 lists question answers through
 * getItemView, and every other mode lists trailers, whose closed row comes from ArrayAdapter and
 * whose dropdown rows are built from a template. Dropdown rows highlight the spinner's selected
 * position only while noSelection is true. onFilterApplied clears that flag whenever a non-empty
 * filter value arrives and sets it again for an empty one. The spinner passed in is read only to
 * find that selected position.
 */
package com.renravik.drivers.questions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.renravik.drivers.model.Answer;
import com.renravik.drivers.model.Trailer;
import com.renravik.drivers.util.AppSettings;

import app.overlay.FilterResultCallback;
import app.overlay.TextHolder;

import androidx.core.content.ContextCompat;
import app.agr.coroutines.LabelHolder;
import android.text.TextUtils;

import java.util.List;

import nl.filogic.drivers.R;


/**
 * Spinner adapter that shows question answers (mode 0) or trailers (other modes)
 */
public final class TrailerSpinnerAdapter extends ArrayAdapter implements FilterResultCallback {
    public final Context context;
    public final LayoutInflater inflater;
    public final Spinner spinner;

    // UI mode of appearance
    public final int mode;
    /**
     * Starts true, so the selected row is highlighted until a non-empty filter value is applied.
     */
    public boolean noSelection = true;
    /**
     * Holds the trailer template in mode 1; in every other mode it is the item list itself, which
     * is never a String, so the template branch is skipped and toString is shown.
     */
    public final Object formatter;

    public TrailerSpinnerAdapter(Context context, Spinner spinner, List users, int mode) {
        super(context, R.layout.spinner_large, users);
        this.mode = mode;
        this.context = context;
        if(mode == 1){
            // Only a String returned here is used as the template in getDropDownView.
            this.formatter = AppSettings.config.getTrailerFormatter();
            this.inflater = LayoutInflater.from(context);
            this.spinner = spinner;
        } else {
            this.formatter = users;
            this.inflater = LayoutInflater.from(context);
            this.spinner = spinner;
        }
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Mode 0 goes to the answer layout; every other value shares the trailer path under
        // default.
        switch (this.mode) {
            default:
                TextHolder holder;
                // Rows are recycled: a new view stores its TextHolder as its tag, and a reused
                // view gets it back.
                if (convertView == null) {
                    holder = new TextHolder();
                    convertView = inflater.inflate(R.layout.spinner_large, parent, false);
                    holder.label = (TextView) convertView.findViewById(android.R.id.text1);
                    convertView.setTag(holder);
                } else {
                    holder = (TextHolder) convertView.getTag();
                }

                Trailer item = (Trailer) getItem(position);
                if (item != null) {
                    // With the template "{{name}} / {{identificationCode}}", a trailer named T1
                    // with licence AB12 shows "T1 / AB12", and a null name gives " / AB12"; a null
                    // or empty template falls back to the trailer's toString.
                    String trailerFormat = formatter instanceof String ? (String) formatter : null;
                    if(!TextUtils.isEmpty(trailerFormat)) {
                        // Fill in the placeholders, using empty text for missing values
                        trailerFormat = trailerFormat.replaceAll("\\{\\{name\\}\\}", item.getName() != null ? item.getName() : "");
                        trailerFormat = trailerFormat.replaceAll("\\{\\{identificationCode\\}\\}", item.getLicense() != null ? item.getLicense() : "");
                        holder.label.setText(trailerFormat);
                    } else {
                        holder.label.setText(item.toString());
                    }
                    int color = ContextCompat.getColor(getContext(), R.color.main_text);
                    holder.label.setTextColor(color);
                }


                // Both branches set the background so that a recycled row never keeps an earlier
                // highlight.
                if(noSelection && spinner.getSelectedItemPosition() == position) {
                    holder.label.setBackgroundColor(ContextCompat.getColor(context, R.color.spinner_dropdown_selected));
                } else {
                    holder.label.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                }
                return convertView;
            case 0:
                return getItemView(true, position, convertView, parent);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (this.mode) {
            default:
                // Closed trailer rows use ArrayAdapter's default view of R.layout.spinner_large,
                // showing the item's toString.
                return super.getView(position, convertView, parent);
            case 0:
                return getItemView(false, position, convertView, parent);
        }
    }

    // Question version of the spinner
    public View getItemView(boolean dropDown, int position, View convertView, ViewGroup parent) {
        LabelHolder holder;
        if (convertView == null) {
            holder = new LabelHolder();
            convertView = inflater.inflate(R.layout.spinner_large, parent, false);
            holder.label = (TextView) convertView.findViewById(android.R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (LabelHolder) convertView.getTag();
        }

        // Mode 0 requires every item to be an Answer; its label is resolved with the adapter's
        // context.
        Answer answer = (Answer) getItem(position);
        if (holder.label != null) {
            holder.label.setText(answer.getLabel(getContext()));
        }

        // Only dropdown rows get a highlight; the closed spinner row keeps its background.
        if(dropDown) {
            // Selected state; highlight
            if (noSelection && spinner.getSelectedItemPosition() == position) {
                holder.label.setBackgroundColor(ContextCompat.getColor(context, R.color.spinner_dropdown_selected));
            } else {
                holder.label.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
            }
        }
        return convertView;
    }

    @Override
    public void onFilterApplied(String value) {
        // Both branches apply the same rule: a null or empty value turns the highlight back on,
        // and any other value turns it off.
        switch (this.mode) {
            default:
                noSelection = true;
                if(!(value == null || value.isEmpty())) {
                    noSelection = false;
                }
                break;
            case 0:
                noSelection = true;
                if(!(value == null || value.isEmpty())) {
                    noSelection = false;
                }
                break;
        }
    }
}
