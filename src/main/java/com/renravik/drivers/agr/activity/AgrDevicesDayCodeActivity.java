/*
 * Puts the AGR admin settings and the device detail behind a numeric day code. The screen is built
 * in code as a title, a number field and an OK button, and the intent extras decide which screen
 * OK opens. The typed text must equal GlobalHelper.buildDatePinCode() exactly as a string, so a
 * leading zero or an extra character makes it wrong. On success the chosen screen starts and this
 * one finishes.
 */
package com.renravik.drivers.agr.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.renravik.drivers.util.GlobalHelper;

import nl.filogic.drivers.R;

/**
 * Admin entry of the AGR settings: asks for the day code (GlobalHelper.buildDatePinCode) before the
 * protected screen opens; extra "activity" names what was asked for: ACTIVITY_ADMIN_PREFS opens the AGR
 * admin settings, ACTIVITY_DEVICE_DETAIL the detail of the device in extra "deviceId".
 */
public class AgrDevicesDayCodeActivity extends AppCompatActivity {
    public EditText codeInput;
    public Button confirmButton;
    /** The screen asked for (extra "activity"). */
    public String sourceActivity;
    /**
     * Taken from extra "deviceId" and 0 when absent; it is only forwarded to the device detail
     * screen.
     */
    public int deviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sourceActivity = getIntent().getStringExtra("activity");
        deviceId = getIntent().getIntExtra("deviceId", 0);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("Dagcode");
        root.addView(title);
        codeInput = new EditText(this);
        // The number input type only brings up a numeric keyboard; the string comparison below
        // still decides.
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        root.addView(codeInput);
        confirmButton = new Button(this);
        confirmButton.setText(R.string.ok);
        confirmButton.setOnClickListener(v -> {
            Intent openIntent = null;
            if (codeInput.getText() != null && !codeInput.getText().toString().equals(GlobalHelper.buildDatePinCode())) {
                // A wrong code shows a toast and returns before any screen is opened.
                Toast.makeText(this, R.string.agr_given_code_is_wrong, Toast.LENGTH_SHORT).show();
                return;
            }
            // Only the two known source names open a screen.
            if ("ACTIVITY_ADMIN_PREFS".equals(sourceActivity)) {
                openIntent = new Intent(getApplicationContext(), AgrAdminPrefActivity.class);
            } else if ("ACTIVITY_DEVICE_DETAIL".equals(sourceActivity)) {
                openIntent = new Intent(getApplicationContext(), AgrDeviceDetailActivity.class);
                openIntent.putExtra("deviceId", deviceId);
            }
            // With a missing or unknown "activity" extra the intent stays null, so even a correct
            // code leaves this screen open and nothing happens.
            if (openIntent != null) {
                startActivity(openIntent);
                // Finishing keeps the code screen out of the back stack once the protected screen has opened.
                finish();
            }
        });
        root.addView(confirmButton);
        setContentView(root);
        setTitle("Dagcode");
    }
}
