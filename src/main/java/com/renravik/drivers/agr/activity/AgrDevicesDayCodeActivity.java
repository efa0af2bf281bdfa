package com.renravik.drivers.agr.activity;

import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Admin entry of the AGR settings: asks for the day code before the admin settings open (extra
 * "activity" names what was asked for, e.g. ACTIVITY_ADMIN_PREFS).
 */
public class AgrDevicesDayCodeActivity extends AppCompatActivity {
    public EditText codeInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("Dagcode");
        root.addView(title);
        codeInput = new EditText(this);
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        root.addView(codeInput);
        setContentView(root);
        setTitle("Dagcode");
    }
}
