/*
 * Reuses the parent's text box view and, once it is built, lets the field wrap over up to ten
 * lines by adding one flag to its existing input type.
 */
package com.renravik.drivers.questions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class TextQuestionFragment extends TextboxQuestionFragment {
    @Override
    public final View createQuestionView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View onCreateView = super.createQuestionView(layoutInflater, viewGroup, bundle);
        this.binding.editText.setMaxLines(10);
        this.binding.editText.setSingleLine(false);
        this.binding.editText.setInputType(131072 | this.binding.editText.getInputType());
        return onCreateView;
    }
}
