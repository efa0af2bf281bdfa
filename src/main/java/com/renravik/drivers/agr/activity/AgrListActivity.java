/*
 * Base for the simple AGR screens. onCreate builds a vertical layout with the title at child 0 and
 * a list at child 1. onResume calls refresh, which asks the subclass for the title and the rows.
 * Subclasses that look up the list by child index, or that override refresh, depend on this order.
 */
package com.renravik.drivers.agr.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

/**
 * Plain AGR screen: a title line over a list of text rows, filled by {@link #rows()} when the
 * screen opens and each time it comes back.
 */
public abstract class AgrListActivity extends AppCompatActivity {
    public TextView titleView;
    public ArrayAdapter<String> rowsAdapter;

    /** The title line. */
    public abstract String screenTitle();

    /** The rows to show. */
    public abstract List<String> rows();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(this);
        titleView.setTextSize(20f);
        root.addView(titleView);
        ListView list = new ListView(this);
        // Uses the platform one-line row layout; each string from rows() becomes one row.
        rowsAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(rowsAdapter);
        root.addView(list);
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    /** Reads the title and rows again. */
    public void refresh() {
        setTitle(screenTitle());
        titleView.setText(screenTitle());
        // Clearing first makes each refresh a full replacement, so rows that rows() no longer
        // returns disappear.
        rowsAdapter.clear();
        rowsAdapter.addAll(rows());
        rowsAdapter.notifyDataSetChanged();
    }
}
