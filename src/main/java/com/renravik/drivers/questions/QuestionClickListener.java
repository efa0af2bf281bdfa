package com.renravik.drivers.questions;

import android.view.View;

import app.activation.DialogClickDispatcher;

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
                // Mode 1 asks for confirmation before signing again; the dialog cannot be
                // cancelled, and only "yes" acts.
                g.n_2 dialog = new g.n_2(fragment.q());
                dialog.s(R.string.dialog_question_sign_on_glass_sign_again_title);
                dialog.k(R.string.dialog_question_sign_on_glass_sign_again_message);
                dialog.j(false);
                dialog.q(R.string.yes, new DialogClickDispatcher(fragment, 21));
                dialog.o(fragment.x(R.string.no), null);
                dialog.e().show();
                break;
            }
            // Any mode other than 0 or 1 runs the secondary action.
            default: {
                int requestCode = PaintQuestion.COMPANION_ID;
                fragment.onSecondaryAction();
                break;
            }
        }
    }
}
