/*
 * Click handler shared by the buttons of a PaintQuestion; action picks the behaviour. Action 0
 * runs onPrimaryAction, 1 asks before discarding the signature, and any other value runs
 * onSecondaryAction.
 */
package com.renravik.drivers.questions;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import nl.filogic.drivers.R;

public final class QuestionClickListener implements View.OnClickListener {

    public final int action;
    public final PaintQuestion fragment;

    public QuestionClickListener(PaintQuestion fragment, int mode) {
        this.action = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        PaintQuestion fragment = this.fragment;
        switch (action) {
            case 0: {
                int requestCode = PaintQuestion.COMPANION_ID;
                fragment.onPrimaryAction();
                break;
            }
            case 1: {
                int requestCode = PaintQuestion.COMPANION_ID;
                AlertDialog.Builder dialog = new AlertDialog.Builder(fragment.requireContext());
                dialog.setTitle(R.string.dialog_question_sign_on_glass_sign_again_title);
                dialog.setMessage(R.string.dialog_question_sign_on_glass_sign_again_message);
                dialog.setCancelable(false);
                // On yes, the drawing is cleared, the original image is restored and only the edit
                // button stays visible. The dialog cannot be cancelled by back or outside taps,
                // and no leaves everything as it was.
                dialog.setPositiveButton(R.string.yes, (d, which) -> {
                    fragment.clearDrawing();
                    fragment.updateImage(null, fragment.originalImage);
                    fragment.editButton.setVisibility(View.VISIBLE);
                    fragment.clearButton.setVisibility(View.GONE);
                    fragment.saveButton.setVisibility(View.GONE);
                });
                dialog.setNegativeButton(fragment.getString(R.string.no), null);
                dialog.create().show();
                break;
            }
            default: {
                int requestCode = PaintQuestion.COMPANION_ID;
                fragment.onSecondaryAction();
                break;
            }
        }
    }
}
