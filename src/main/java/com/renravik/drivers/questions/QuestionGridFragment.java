/*
 * Shows a question's answers as a grid of icon tiles and makes a tapped tile the chosen answer.
 * setupGrid turns each answer into a Code for CodeIconAdapter, keeping both lists in the same
 * order. onCodeClicked stores the tapped code through AppSettings and saves the matching answer.
 * When the questionnaire's Next is pressed, getNextQuestionId2 saves the chosen answer again and
 * returns the id to go to.
 */
package com.renravik.drivers.questions;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renravik.drivers.model.Answer;
import com.renravik.drivers.model.Code;
import com.renravik.drivers.util.AppSettings;
import com.renravik.drivers.util.CodeIconAdapter;


import app.databinding.QuestionGridBinding;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;

public class QuestionGridFragment extends BaseQuestionFragment implements AnswerableQuestion {
	/**
	 * Null until a tile is tapped; getNextQuestionId2 then falls back to the first answer.
	 */
	public Answer answer;
	public ArrayList codes;
	public QuestionGridBinding binding;
	public Code selectedCode;
	public CodeIconAdapter adapter;
	
	@Override
	public void onResume() {
		super.onResume();
		this.hideKeyboard();
	}
	
	/**
	 * Requires at least one answer when nothing was tapped, since it then reads answers.get(0).
	 */
	@Override
	public long getNextQuestionId2() {
		// Save the selected answer and proceed to its next question
		if(this.answer != null) {
			this.saveAnswer(this.answer.getValue(), this.answer);
			// The chosen answer is saved before its follow-up question ID is returned.
			return this.answer.getNextQuestionId();
		}
		// Nothing selected, continue with the first answer's next question
		return ((Answer) answers.get(0)).getNextQuestionId();
	}

	@Override
	public String getErrorMessage() {
		// Never an error, so submitQuestion moves on from this page even when it is required and
		// nothing was tapped.
		return null;
	}

	@Override
	public View createQuestionView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Build the UI and return the view
		binding = QuestionGridBinding.inflate(inflater, container);
		((TextView)binding.secondaryView).setText(question.getLabel(getContext()));

		// Setup content
		this.setupGrid();

		return (RelativeLayout) binding.rootView;
	}
	
	/**
	 * Builds a fresh code list on each call, so the rebuild after a tap doesn't add the tiles
	 * twice.
	 */
	public void setupGrid() {
		// Build a code item for every answer
		codes = new ArrayList<Code>();

		for (Answer answer : (List<Answer>) answers) {
			// Every answer must have options with an "icon" entry.
			String icon = answer.getOptions().get("icon").getAsString();

			String description = answer.getLabel(getContext());
			String code = answer.getValue();

			// Codes are added in answer order, so a grid position maps to the answer at the same
			// index.
			codes.add(new Code.CodeBuilder(getContext())
					.icon(icon)
					.description(description)
					.code(code)
					.build()
			);
		}

		GridView gridView = (GridView) binding.tertiaryView;
		// Without a grid view in the layout, no adapter or listeners are set, so no tile can be
		// picked.
		if (gridView != null) {
			adapter = new CodeIconAdapter(getActivity(), codes);
			gridView.setAdapter(adapter);

			// A tap (or long press) on a tile picks its answer; codes and answers are parallel
			// lists, so the same position picks the answer that matches the clicked code.
			gridView.setOnItemClickListener((parent, view, i, id) -> onCodeClicked(i));
			gridView.setOnItemLongClickListener((parent, view, i, id) -> {
				onCodeClicked(i);
				// Returning true consumes the long press, so the plain click listener doesn't also
				// fire for it.
				return true;
			});
		}

		// Failures here are reported and logged instead of stopping the grid from being shown.
		try {
			((QuestionnaireActivity) getActivity()).setNextQuestion(answer.getNextQuestionId());
		} catch (Exception e) {
			FirebaseCrashlytics.getInstance().recordException(e);
			Log.e("QuestionGridFragment", "" + e.getMessage());
		}
	}

	public void onCodeClicked(int i) {
		Code answerCode = (Code) codes.get(i);
		this.answer = (Answer) answers.get(i);
		AppSettings.saveSelectedCode(getContext(), answerCode, foreignId);
		// The answer is saved as soon as the tile is tapped, not only on Next.
		onAnswerSelected();
		// The grid is rebuilt after saving, so the tiles show the new selection.
		setupGrid();
	}

	/** The chosen tile is the answer at once. */
	public void onAnswerSelected() {
		// Saves the answer's value together with the answer itself; getNextQuestionId2 repeats
		// this save when Next is pressed.
		this.saveAnswer(this.answer.getValue(), this.answer);
	}
}
