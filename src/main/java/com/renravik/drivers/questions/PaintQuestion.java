/*
 * Connects the questionnaire to a PaintView. createQuestionView wires the views and loads any
 * earlier answer, and three click listeners lead to save, clear and edit. getNextQuestionId2 and
 * getErrorMessage hook into the questionnaire's next step. Which of the pad and the saved image is
 * visible tells the page's state: a visible pad means a signature still to be drawn or saved.
 * Every signature is written through saveAnswer onto the question's first answer.
 */
package com.renravik.drivers.questions;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renravik.drivers.model.Answer;
import com.renravik.drivers.ui.PaintView;
import com.renravik.drivers.util.GlobalHelper;

import app.overlay.ItemList;
import kotlin.text.StringsKt;
import nl.filogic.drivers.R;

/// The signature page ("sign_on_glass"): the driver signs with a finger on the [PaintView]. The
/// first touch shows the clear and save buttons and hides the "sign here" placeholder (PaintView
/// does that). Save, or next on the questionnaire, saves the signature as the question's answer: a
/// Base64 JPEG on white, as the summary and the detail screens show it. A signature saved before
/// shows as an image (originalImage) with the edit button, which opens the pad again; clear asks
/// first and puts the page back as it opened.
public class PaintQuestion extends BaseQuestionFragment implements AnswerableQuestion {
    public static final int COMPANION_ID = 0;

    /**
     * The question's first answer. The signature is stored on it, and its next-question id leads
     * on.
     */
    public Answer answer;
    public PaintView paintView;
    public ImageView savedImage;
    public View placeholderView;
    public View clearButton;
    public View saveButton;
    public View editButton;
    /// The save button, under the name PaintView knows it by.
    public View nextButton;
    /// The signature saved before this page opened, or null.
    public Bitmap originalImage;
    /// The signature saved on this page, or null.
    public Bitmap savedSignature;

    @Override
    public final View createQuestionView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_question_sign_on_glass, container, false);
        // The page expects at least one answer and uses only the first.
        this.answer = this.answers.get(0);
        ((TextView) view.findViewById(R.id.label)).setText(this.question.getLabel(getContext()));
        this.paintView = view.findViewById(R.id.paint_view);
        this.savedImage = view.findViewById(R.id.saved_image);
        this.placeholderView = view.findViewById(R.id.placeholder);
        this.clearButton = view.findViewById(R.id.clear);
        this.saveButton = view.findViewById(R.id.save);
        this.editButton = view.findViewById(R.id.sign);
        // PaintView calls the save button the next button: the first stroke shows it.
        this.nextButton = this.saveButton;
        this.paintView.setSignOnGlassTouchedListener(this);
        this.saveButton.setOnClickListener(new QuestionClickListener(this, 0));
        this.clearButton.setOnClickListener(new QuestionClickListener(this, 1));
        this.editButton.setOnClickListener(new QuestionClickListener(this, 2));

        // An earlier answer is Base64 text turned back into a Bitmap. Base64.decode throws on text
        // that is not Base64, and decodeByteArray gives null for bytes that are not an image; the
        // page then opens as an empty pad.
        String saved = loadSavedAnswer();
        if (saved != null && !StringsKt.isBlank(saved)) {
            byte[] bytes = Base64.decode(saved, Base64.DEFAULT);
            this.originalImage = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        // With an earlier signature the image shows and the pad hides; without one, the pad and
        // the placeholder show.
        updateImage(null, this.originalImage);
        // Edit is offered only when an earlier signature has loaded.
        this.editButton.setVisibility(this.originalImage != null ? View.VISIBLE : View.GONE);
        // Clear and save start hidden until the first stroke.
        this.clearButton.setVisibility(View.GONE);
        this.saveButton.setVisibility(View.GONE);
        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Any keyboard left open by an earlier page is hidden on each resume.
        hideKeyboard();
    }

    /// Shows a signature (or else the fallback) as the saved image; with neither, the empty pad.
    public final void updateImage(Bitmap signature, Bitmap fallback) {
        // The signature wins over the fallback, so after a save the new drawing shows even when an
        // older one exists.
        Bitmap shown = signature != null ? signature : fallback;
        this.savedImage.setImageBitmap(shown);
        this.savedImage.setVisibility(shown != null ? View.VISIBLE : View.GONE);
        this.paintView.setVisibility(shown != null ? View.GONE : View.VISIBLE);
        // The placeholder shows only on a visible, untouched pad.
        this.placeholderView.setVisibility(shown == null && !this.paintView.touched ? View.VISIBLE : View.GONE);
    }

    /// Removes every stroke; the pad starts over with one empty stroke.
    public final void clearDrawing() {
        // Afterwards strokes holds exactly one empty list, which is also currentStroke, so the
        // next touch draws into it.
        this.paintView.strokes.clear();
        this.paintView.currentStroke = new ItemList();
        this.paintView.strokes.add(this.paintView.currentStroke);
        // With touched reset, saveSignature and getErrorMessage treat the pad as blank again.
        this.paintView.touched = false;
        this.paintView.invalidate();
    }

    /// Save: the drawing becomes the answer and shows as the saved image.
    public final void onPrimaryAction() {
        Bitmap signature = saveSignature();
        // On an untouched pad nothing is saved, and the buttons stay as they are.
        if (signature != null) {
            updateImage(signature, this.originalImage);
            this.editButton.setVisibility(View.VISIBLE);
            this.clearButton.setVisibility(View.GONE);
            this.saveButton.setVisibility(View.GONE);
        }
    }

    /// Edit: the saved signature goes away and the empty pad shows for a new one.
    public final void onSecondaryAction() {
        // The strokes and savedSignature go, but the stored answer is not touched; the earlier
        // answer stays until a new one is saved.
        clearDrawing();
        this.savedSignature = null;
        // Both arguments are null and clearDrawing reset touched, so the empty pad shows with its
        // placeholder.
        updateImage(null, null);
        this.editButton.setVisibility(View.GONE);
    }

    /// Renders the strokes on white and saves them as the answer; an untouched pad saves nothing.
    public final Bitmap saveSignature() {
        if (!this.paintView.touched) {
            return null;
        }
        // The bitmap takes the pad's size as laid out. createBitmap throws if the width or height
        // is zero.
        Bitmap bitmap = Bitmap.createBitmap(this.paintView.getWidth(), this.paintView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // -1 is opaque white. Where nothing was drawn, the JPEG shows white rather than black.
        canvas.drawColor(-1);
        this.paintView.draw(canvas);
        saveAnswer(GlobalHelper.bitmapToBase64(bitmap, 85), this.answer);
        this.savedSignature = bitmap;
        return bitmap;
    }

    /// Next saves a signature drawn and not yet saved.
    @Override
    public final long getNextQuestionId2() {
        // A visible pad means a drawing not yet saved. An untouched pad saves nothing here, and
        // the answer's next id is returned either way.
        if (this.paintView.getVisibility() == View.VISIBLE) {
            saveSignature();
        }
        return this.answer.getNextQuestionId();
    }

    @Override
    public final String getErrorMessage() {
        // Only a visible, untouched pad blocks going on. A shown image (new or earlier) passes,
        // and so does a drawn but unsaved pad, which getNextQuestionId2 then saves.
        if (this.paintView.getVisibility() == View.VISIBLE && !this.paintView.touched) {
            return getString(R.string.question_sign_on_glass_sign_first);
        }
        return null;
    }
}
