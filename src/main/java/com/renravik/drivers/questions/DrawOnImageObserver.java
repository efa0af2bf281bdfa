/*
 * Turns view-model signals for the draw-on-image question into actions on the fragment's drawing
 * canvas. The kind given at construction picks the branch that handles every change. Kind 0 takes
 * a background bitmap. Kinds 1 to 4 take a Boolean trigger for reset, the draw-again prompt, clear
 * and undo, and any other kind is the save trigger. For the triggers, only true acts, and after
 * acting the branch calls the matching after-method on the fragment's view model. The fragment's
 * binding and view model are read on each change, so they must be set before a value arrives.
 */
package com.renravik.drivers.questions;

import android.graphics.Bitmap;

import androidx.lifecycle.Observer;

import com.renravik.drivers.ui.DrawOnImageView;
import androidx.appcompat.app.AlertDialog;
import app.overlay.ListContainer;
import app.overlay.SignOnGlassListener;

import java.util.ArrayList;

import nl.filogic.drivers.R;

public final class DrawOnImageObserver implements Observer {
    /**
     * Fixed at construction and read by the switch in onChanged; every value outside 0 to 4 falls
     * to the save branch.
     */
    public final int kind;
    public final QuestionDrawOnImageFragment owner;

    public DrawOnImageObserver(QuestionDrawOnImageFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object value) {
        QuestionDrawOnImageFragment fragment = owner;
        switch (kind) {
            case 0:
                // background image loaded
                Bitmap bitmap = (Bitmap) value;
                // A null bitmap leaves the current canvas background untouched.
                if (bitmap != null) {
                    fragment.binding.drawCanvas.setBackground(bitmap);
                    return;
                } else {
                    int flag = QuestionDrawOnImageFragment.defaultFlag;
                    fragment.getClass();
                    return;
                }
            // The value is unboxed as a Boolean here and in every later branch, so it must be
            // non-null; false does nothing.
            case 1:
                // reset the drawing
                if (((Boolean) value).booleanValue()) {
                    int flag = QuestionDrawOnImageFragment.defaultFlag;
                    fragment.getClass();
                    DrawOnImageView drawOnImageView = fragment.binding.drawCanvas;
                    drawOnImageView.clear();
                    // Called only after the canvas is cleared, so the view model hears about the
                    // reset once it has been carried out.
                    fragment.viewModel.afterReset();
                    return;
                }
                return;
            case 2:
                // ask before drawing again
                if (((Boolean) value).booleanValue()) {
                    int flag = QuestionDrawOnImageFragment.defaultFlag;
                    fragment.getClass();
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(fragment.requireActivity());
                    dialogBuilder.setTitle(R.string.dialog_question_draw_on_image_draw_again_title);
                    dialogBuilder.setMessage(R.string.dialog_question_draw_on_image_draw_again_message);
                    dialogBuilder.setCancelable(false);
                    dialogBuilder.setPositiveButton(R.string.yes, (dialog, which) -> fragment.binding.drawCanvas.clear());
                    dialogBuilder.setNegativeButton(fragment.getString(R.string.no), null);
                    // Only Yes acts (it clears the drawing); the dialog cannot be dismissed by
                    // tapping outside.
                    dialogBuilder.create().show();
                    // Called right after the dialog is shown and before the user answers, so the
                    // view model learns that the prompt was displayed, not which button was
                    // chosen.
                    fragment.viewModel.afterShowResetDialog();
                    return;
                }
                return;
            case 3:
                // clear the drawing
                if (((Boolean) value).booleanValue()) {
                    int flag = QuestionDrawOnImageFragment.defaultFlag;
                    fragment.getClass();
                    DrawOnImageView drawOnImageView2 = fragment.binding.drawCanvas;
                    drawOnImageView2.clear();
                    fragment.viewModel.afterClear();
                    return;
                }
                return;
            case 4:
                // undo the last stroke
                if (((Boolean) value).booleanValue()) {
                    int flag = QuestionDrawOnImageFragment.defaultFlag;
                    fragment.getClass();
                    DrawOnImageView drawOnImageView3 = fragment.binding.drawCanvas;
                    // The strokes list keeps an open current stroke as its last entry, so undo
                    // drops two entries (the open stroke and the last finished one) and then
                    // appends a new empty current stroke. Example: [a, b, cur] becomes [a, new],
                    // size 2, so touched is true; [a, cur] becomes [new], size 1, so touched is
                    // false. With one entry or none, nothing is removed.
                    if (drawOnImageView3.strokes.size() > 1) {
                        ArrayList strokes = drawOnImageView3.strokes;
                        strokes.remove(strokes.size() - 1);
                        ArrayList remaining = drawOnImageView3.strokes;
                        remaining.remove(remaining.size() - 1);
                        drawOnImageView3.currentStroke = new ListContainer();
                        drawOnImageView3.strokes.add(drawOnImageView3.currentStroke);
                        drawOnImageView3.touched = drawOnImageView3.strokes.size() > 1;
                        drawOnImageView3.invalidate();

                        // The canvas listener is cast to the fragment type to report whether any
                        // finished stroke remains; any other listener type fails this cast.
                        SignOnGlassListener signOnGlassListener = drawOnImageView3.signOnGlassListener;
                        boolean changed = drawOnImageView3.touched;
                        ((QuestionDrawOnImageFragment) signOnGlassListener).viewModel.isSetChanged(changed);
                    }
                    // Called whether or not a stroke was removed.
                    fragment.viewModel.afterUndo();
                    return;
                }
                return;
            default:
                // save the drawing as image
                if (((Boolean) value).booleanValue()) {
                    int flag = QuestionDrawOnImageFragment.defaultFlag;
                    fragment.getClass();
                    // The bitmap work is handed to the holder with a callable of kind 0, and
                    // afterSave follows right after the hand-off; this code does not wait for that
                    // work's result.
                    BitmapLoadCallable bitmapLoadCallable = new BitmapLoadCallable(fragment, 0);
                    fragment.bitmapHolder.executeAsync(bitmapLoadCallable);
                    fragment.viewModel.afterSave();
                    return;
                }
                return;
        }
    }
}
