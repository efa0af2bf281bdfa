/*
 * Shows whether the text in a field is a valid container number, using a label and an icon that
 * the caller supplies. The caller registers it as a TextWatcher. All work happens in
 * onTextChanged, which runs ContainerNumberValidator on each change and updates both views.
 */
package ui.input;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ImageView;
import android.widget.TextView;

import com.renravik.drivers.util.ContainerNumberValidator;

import nl.filogic.drivers.R;

import android.text.TextUtils;

public final class ContainerNumberWatcher
        implements TextWatcher {
    public final TextView validityText;
    public final ImageView validityIcon;

    public ContainerNumberWatcher(TextView textView, ImageView imageView) {
        validityText = textView;
        validityIcon = imageView;
        // Both views start GONE (8), so nothing shows until the first text change.
        textView.setVisibility(8);
        imageView.setVisibility(8);
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        boolean isNullOrEmpty = TextUtils.isEmpty(charSequence.toString());
        boolean isValidContainerNumber = ContainerNumberValidator.isValidContainerNumber(charSequence.toString());
        // Hidden while the field is empty, visible otherwise
        int i4 = isNullOrEmpty ? 8 : 0;
        validityText.setVisibility(i4);
        int i5 = isNullOrEmpty ? 8 : 0;
        validityIcon.setVisibility(i5);
        // The text and icon are updated even when the field is empty and the views are hidden, so
        // they are already current when the views reappear.
        if (isValidContainerNumber) {
            validityText.setText("Containernummer is geldig");
            validityIcon.setImageResource(R.drawable.ic_true);
        } else {
            validityText.setText("Containernummer is ongeldig");
            validityIcon.setImageResource(R.drawable.ic_false);
        }
    }
}
