/*
 * Fragment for a question answered by drawing over a background image. createQuestionView inflates
 * the layout and sets the canvas and background image to 90% of the screen height. It also binds
 * the view model, hands a load of any stored drawing to the task executor, and attaches one
 * observer per view-model stream. A required question reports an error until the view model holds
 * a saved bitmap.
 */
package com.renravik.drivers.questions;

import androidx.lifecycle.ViewModelProvider;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renravik.drivers.model.Answer;
import com.renravik.drivers.questions.viewmodel.QuestionDrawOnImageViewModel;
import com.renravik.drivers.util.TaskExecutor;

import app.databinding.QuestionDrawOnImageBinding;
import app.overlay.SignOnGlassListener;
import nl.filogic.drivers.R;

public class QuestionDrawOnImageFragment extends BaseQuestionFragment implements AnswerableQuestion, SignOnGlassListener {
    public static final int defaultFlag;
    public QuestionDrawOnImageBinding binding;
    /**
     * The first entry of answers, taken in createQuestionView. getNextQuestionId2 reads it, so it
     * must not be called before the view is created.
     */
    public Answer answer;
    public QuestionDrawOnImageViewModel viewModel;
    /**
     * Runs the BitmapLoadCallable started in createQuestionView.
     */
    public final TaskExecutor bitmapHolder = new TaskExecutor();

    static {
        defaultFlag = 0;
    }

    /**
     * The height is the screen height in pixels, and 90% of that is written as a pixel value.
     * Example: 2000 px gives a height of 1800.
     */
    public static void setHeightToNinetyPercent(View view) {
        // Uses the system display metrics rather than the fragment's context, so it measures the
        // whole screen.
        float screenHeight = (float) Resources.getSystem().getDisplayMetrics().heightPixels;
        // The view must already have layout params; inflating with a parent, as createQuestionView
        // does, supplies them.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The cast to int truncates: 2345 px gives 2110.5, which becomes 2110.
        layoutParams.height = (int) (((double) screenHeight) * 0.9d);
        view.setLayoutParams(layoutParams);
    }

    @Override
    public final void onResume() {
        super.onResume();
        hideKeyboard();
    }

    @Override
    public final long getNextQuestionId2() {
        return this.answer.getNextQuestionId();
    }

    @Override
    public final String getErrorMessage() {
        // Only a bitmap saved in the view model counts as an answer; an unsaved drawing on the
        // canvas does not.
        if (this.question.isRequired() && this.viewModel.savedBitmap().getValue() == null) {
            return getString(R.string.question_draw_on_image_draw_image_save_first);
        }
        return null;
    }

    @Override
    public final View createQuestionView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.binding = new QuestionDrawOnImageBinding(layoutInflater.inflate(R.layout.fragment_question_draw_on_image, viewGroup, false));
        // Throws when answers is empty, so the question needs at least one answer entry.
        this.answer = this.answers.get(0);
        setHeightToNinetyPercent(this.binding.drawCanvas);
        setHeightToNinetyPercent(this.binding.backgroundImage);
        this.viewModel = new ViewModelProvider(this).get(QuestionDrawOnImageViewModel.class);
        this.binding.setViewModel(this.viewModel);
        // A lifecycle owner is needed for the LiveData bound in the layout to update the views.
        this.binding.setLifecycleOwner(this);
        // Canvas touches reach this fragment through onSignOnGlassTouched.
        this.binding.drawCanvas.setSignOnGlassTouchListener(this);
        this.viewModel.setQuestion(this.question);
        // Mode 1 loads the stored answer, if any, and its onResult passes the decoded bitmap to
        // the view model's setAnswer.
        this.bitmapHolder.executeAsync(new BitmapLoadCallable(this, 1));
        // Each observer is tied to the view lifecycle, so it detaches when the view is destroyed.
        // The number passed selects which action that observer takes.
        this.viewModel.getBackgroundOptionBitmap(requireContext()).observe(getViewLifecycleOwner(), new DrawOnImageObserver(this, 0));
        this.viewModel.onReset().observe(getViewLifecycleOwner(), new DrawOnImageObserver(this, 1));
        this.viewModel.shouldShowResetDialog().observe(getViewLifecycleOwner(), new DrawOnImageObserver(this, 2));
        this.viewModel.shouldClear().observe(getViewLifecycleOwner(), new DrawOnImageObserver(this, 3));
        this.viewModel.shouldUndo().observe(getViewLifecycleOwner(), new DrawOnImageObserver(this, 4));
        this.viewModel.shouldSave().observe(getViewLifecycleOwner(), new DrawOnImageObserver(this, 5));
        return this.binding.getRoot();
    }

    /** A finished stroke marks the drawing as changed, so it asks to be saved. */
    @Override
    public final void onSignOnGlassTouched() {
        this.viewModel.isSetChanged(true);
    }
}
