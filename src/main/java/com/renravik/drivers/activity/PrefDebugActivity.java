/*
 * onCreate takes one snapshot of the default SharedPreferences, sorts it through a TreeMap and
 * shows one row per entry in a plain ListView. Nothing refreshes the list while the screen stays
 * open.
 */
package com.renravik.drivers.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * Debug screen of the app's preferences, opened by tapping a screen's logo or version five times
 * (activation, login, debug screens): lists every stored preference as "key = value", sorted by
 * key.
 */
public class PrefDebugActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> rows = new ArrayList<>();
        // TreeMap orders keys by String.compareTo, so upper-case keys such as PREF_DRIVER_NR come
        // before lower-case ones.
        Map<String, ?> all = new TreeMap<>(PreferenceManager.getDefaultSharedPreferences(this).getAll());
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            // String concatenation prints a null value as null and a string set in its toString
            // form.
            rows.add(entry.getKey() + " = " + entry.getValue());
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        setContentView(list);
    }
}
