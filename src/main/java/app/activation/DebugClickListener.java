/*
 * Drives the buttons of the debug activation screen, one listener class serving three roles by
 * mode. Mode 0 validates the company and two-factor fields, then shows progress, builds device
 * info with LnvJson and calls fetchFcmToken. Mode 1 pastes a six-character plain-text clipboard
 * item into the two-factor field. Any other mode counts taps on the fragment's clipChangeCount and
 * opens PrefDebugActivity on the fifth. All three read and write fields owned by the fragment, so
 * its binding and clipboardManager must be set up before a click arrives.
 */
package app.activation;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.renravik.drivers.activation.fragment.ActivationDebugFragment;
import com.renravik.drivers.activity.PrefDebugActivity;

import kotlin.text.StringsKt;

import nl.filogic.drivers.R;

import app.bootstrap.LnvJson;

public final class DebugClickListener implements View.OnClickListener {

    public final int mode;
    public final ActivationDebugFragment fragment;

    public DebugClickListener(ActivationDebugFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                ActivationDebugFragment this$0 = this.fragment;
                EditText companyField = this$0.binding.companyField;
                String companyName = companyField.getText().toString();
                // Blank means empty or whitespace only; the company field is checked first, so
                // with both fields blank only the company toast appears.
                if (StringsKt.isBlank(companyName)) {
                    Context context = this$0.getContext();
                    String string = this$0.getString(R.string.company);
                    // Length 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(context, this$0.getString(R.string.toast_errors_field_required,
                            string), 0).show();
                } else {

                    EditText textField = this$0.binding.twoFactorField;
                    String twoFactorCodeS = textField.getText().toString();

                    if (StringsKt.isBlank(twoFactorCodeS)) {
                        Context context = this$0.getContext();
                        String string = this$0.getString(R.string.two_factor_code);
                        Toast.makeText(context, this$0.getString(R.string.toast_errors_field_required,
                                string), 0).show();
                    } else {

                        EditText companyIdField = this$0.binding.codeField;
                        String codeS = companyIdField.getText().toString();

                        Integer companyId;
                        // The code field is optional: blank or non-numeric text becomes null
                        // rather than an error, so "12a" gives null and "42" gives 42.
                        if (!StringsKt.isBlank(codeS)) {
                            try {
                                companyId = Integer.parseInt(codeS, 10);
                            } catch (NumberFormatException e) {
                                companyId = null;
                            }
                        } else {
                            companyId = null;
                        }

                        this$0.showProgressFromResources(R.string.dialog_activation_progress_activating_title,
                                R.string.dialog_activation_progress_activating_message, 0);

                        String deviceInfoJson =
                                LnvJson.build(this$0.getContext(), false);
                        // The company field text becomes the second argument as an int, falling
                        // back to 0, so "abc" is sent as 0 while "17" is sent as 17; the optional
                        // code goes third and appId is fixed at 0.
                        this$0.fetchFcmToken(twoFactorCodeS, toIntOrDefault(0, companyName), companyId,
                                0, deviceInfoJson, false, true);
                    }
                }
                break;
            case 1:
                ActivationDebugFragment this$0BaseFragment = this.fragment;
                ClipboardManager mClipboard = this$0BaseFragment.clipboardManager;
                if (mClipboard.hasPrimaryClip()) {
                    ClipboardManager mClipboard2 = this$0BaseFragment.clipboardManager;
                    ClipDescription primaryClipDescription = mClipboard2.getPrimaryClipDescription();
                    // Only a plain-text clip is read, and only its first item.
                    if (primaryClipDescription.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                        ClipboardManager mClipboard3 = this$0BaseFragment.clipboardManager;
                        ClipData.Item item =
                                mClipboard3.getPrimaryClip().getItemAt(0);

                        String pasta = item.getText().toString();

                        if (!StringsKt.isBlank(pasta)) {
                            // Text that is not exactly six characters is ignored, leaving the
                            // field as it was; "123456" is pasted, while "12345" and "1234567" are
                            // not.
                            if (pasta.length() == 6) {
                                this$0BaseFragment.binding.twoFactorField.setText(pasta);
                            }
                        }
                    }
                }
                break;
            default:
                ActivationDebugFragment this$0BaseFragment2 = this.fragment;
                int i5 = this$0BaseFragment2.clipChangeCount + 1;
                this$0BaseFragment2.clipChangeCount = i5;
                // The fifth tap reaches 5 and opens the preferences screen, then the counter goes
                // back to 0, so five more taps are needed to open it again.
                if (i5 >= 5) {
                    this$0BaseFragment2.startActivity(new Intent(this$0BaseFragment2.getActivity(),
                            PrefDebugActivity.class));
                    this$0BaseFragment2.clipChangeCount = 0;
                }
        }
    }

    /** The text as a number, or fallback when it is not one. */
    private static int toIntOrDefault(int fallback, String value) {
        Integer parsed = kotlin.text.StringsKt.toIntOrNull(value);
        return parsed == null ? fallback : parsed;
    }
}
