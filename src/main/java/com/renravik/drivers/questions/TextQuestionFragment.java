package com.renravik.drivers.questions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Multi-line variant of the textbox question built on the parent's layout.
 */
public class TextQuestionFragment extends TextboxQuestionFragment {
    @Override
    public final View createQuestionView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View onCreateView = super.createQuestionView(layoutInflater, viewGroup, bundle);
        this.binding.thirdView.setMaxLines(10);
        this.binding.thirdView.setSingleLine(false);
        // Adds multi-line text input to the existing input type, keeping the parent's flags.
        this.binding.thirdView.setInputType(131072 | this.binding.thirdView.getInputType());
        return onCreateView;
    }
}
