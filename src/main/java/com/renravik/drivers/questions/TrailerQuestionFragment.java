/*
 * Trailer selection question. The spinner first shows the question's own answers, is replaced by
 * the trailers from the local repository, and is reloaded once more after a network fetch
 * completes. createQuestionView reads the saveTrailerId and externalId options, loads stored
 * trailers, and queues a getTrailers call whose callback reloads the list and hides the progress
 * bar. loadTrailers puts a placeholder entry with id -1 at index 0 and preselects the trailer
 * whose id matches PREF_TRAILER_ID. getNextQuestionId2 saves the chosen trailer's id or name
 * against the first answer, getErrorMessage rejects the placeholder, and getOverrideValue supplies
 * the trailer's license.
 */
package com.renravik.drivers.questions;

import kotlin.text.StringsKt;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.SyncCallback;
import com.renravik.drivers.model.Answer;
import com.renravik.drivers.model.Trailer;
import com.renravik.drivers.net.ApiService;
import com.renravik.drivers.util.AppLogger;
import com.renravik.drivers.util.AppPreferences;
import com.renravik.drivers.util.AppSettings;
import com.renravik.drivers.util.PreferencesUtil;

import app.databinding.QuestionSpinnerBinding;
import org.joda.time.format.DateTimeFormatter;

import java.util.ArrayList;
import java.util.List;

import nl.filogic.drivers.R;

/**
 * Fragment to show a trailer list question
 *
 */
public class TrailerQuestionFragment extends BaseQuestionFragment implements AnswerableQuestion {
    public static final int ZERO_INDEX = 0;

    public QuestionSpinnerBinding binding;
    /**
     * Set from the "saveTrailerId" option; chooses whether the id or the name is saved.
     */
    public boolean saveTrailerId = false;
    /**
     * When set from the "externalId" option, loadTrailers only lists trailers with that
     * external_id.
     */
    public String externalId = null;

    @Override
    public final void onResume() {
        super.onResume();
        hideKeyboard();
    }

    @Override
    public final long getNextQuestionId2() {
        // When the spinner still holds question answers (loadTrailers skipped because the fragment
        // was not added), nothing is saved.
        if (binding.spinner.getSelectedItem() instanceof Answer) {
            return ((Answer) answers.get(ZERO_INDEX)).getNextQuestionId();
        }
        Object selectedItem = binding.spinner.getSelectedItem();
        Trailer trailer = (Trailer) selectedItem;
        if (trailer == null) {
            return ((Answer) answers.get(ZERO_INDEX)).getNextQuestionId();
        }

        // Save trailer id or trailer name
        if (saveTrailerId) {
            // Every outcome returns the first answer's next id; only the saved value depends on
            // the trailer.
            saveAnswer(trailer.getId(), (Answer) answers.get(ZERO_INDEX));
        } else {
            saveAnswer(trailer.getName(), (Answer) answers.get(ZERO_INDEX));
        }
        return ((Answer) answers.get(ZERO_INDEX)).getNextQuestionId();
    }

    @Override
    public final String getErrorMessage() {
        if (binding.spinner.getSelectedItem() instanceof Answer) {
            return null;
        }
        // The placeholder is recognised by comparing names with the same string resource
        // loadTrailers uses, so any trailer with that exact name is rejected too.
        if (((Trailer) binding.spinner.getSelectedItem()).getName().equals(getString(R.string.select_trailer_empty))) {
            return getString(R.string.question_deny_reason_none_selected);
        }
        return null;
    }

    @Override
    public final View createQuestionView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = QuestionSpinnerBinding.inflate(inflater, container);

        // Set label
        binding.label.setText(question.getLabel(getContext()));

        // Copy of the question's answers, used for the initial adapter and for reading options and
        // next ids.
        answers = new ArrayList<>(question.getAnswers());

        // Read options from answer
        com.google.gson.JsonObject options = ((Answer) answers.get(ZERO_INDEX)).getOptions();
        // Options of type com.google.gson.JsonNull are skipped, so the trailer flags keep their defaults.
        if (options != null && !((Object) options instanceof com.google.gson.JsonNull)) {
            com.google.gson.JsonObject optionMap = options;
            // The has check comes first, so a missing key leaves saveTrailerId false.
            saveTrailerId = optionMap.has("saveTrailerId") && options.get("saveTrailerId").getAsBoolean();
            if (optionMap.has("externalId")) {
                com.google.gson.JsonElement idOption = options.get("externalId");
                externalId = idOption.getAsString();
            }
        }

        // Populate spinner
        TrailerSpinnerAdapter trailerSpinnerAdapter = new TrailerSpinnerAdapter(
                getActivity(), binding.spinner, answers, 0);
        binding.spinner.setAdapter(trailerSpinnerAdapter);

        // Stored trailers are shown at once; the network call below refreshes them later.
        loadTrailers();

        binding.progressBar.setVisibility(View.VISIBLE);
        Context context = requireContext();
        // If the fragment is detached when the call returns, loadTrailers only logs a warning, and
        // the progress bar is still hidden.
        TrailerListCallback callbackAdapter = (ctx, trailers) -> {
            loadTrailers();
            binding.progressBar.setVisibility(View.GONE);
        };
        ApiService.getMainApi().getTrailers().enqueue(new SyncCallback(2, callbackAdapter, context));

        QuestionSpinnerBinding currentBinding = this.binding;
        int variant = currentBinding.classId;
        return currentBinding.root;
    }

    public final void loadTrailers() {
        if (isAdded()) {
            List<Trailer> list;
            if (externalId != null) {
                // Filters the local trailer table on the configured external id.
                list = AppSettings.trailerRepository.query("external_id = ?", new String[]{externalId});
            } else {
                list = AppSettings.trailerRepository.query(null, null);
            }

            Trailer firstTrailer = new Trailer();
            firstTrailer.setId(-1L);
            firstTrailer.setName(getString(R.string.select_trailer_empty));
            int selectedIndex = ZERO_INDEX;
            // The placeholder takes index 0, so it stays selected unless a stored id matches a
            // later entry.
            list.add(ZERO_INDEX, firstTrailer);

            // Select last known trailer
            Context context = getContext();
            DateTimeFormatter dateFormatter = AppPreferences.dateFormatter;
            String trailerId = PreferencesUtil.getString(context, "PREF_TRAILER_ID");
            if ((trailerId != null && !StringsKt.isBlank(trailerId))) {
                for (int i = 0; i < list.size(); i++) {
                    // Ids are compared as strings: trailer 42 matches a stored "42" or " 42 "
                    // after trimming.
                    if (String.valueOf(list.get(i).getId()).equals(trailerId.trim())) {
                        selectedIndex = i;
                        break;
                    }
                }
            }

            TrailerSpinnerAdapter trailerSpinnerAdapter = new TrailerSpinnerAdapter(
                    getContext(), binding.spinner, list, 1);
            binding.spinner.setAdapter(trailerSpinnerAdapter);
            // Selection is applied after the new adapter is set, so it refers to positions in this
            // list.
            binding.spinner.setSelection(selectedIndex);
        } else {
            AppLogger.warn("QUESTION_TRAILER", "can't update trailer list, because not added to activity");
        }
    }

    @Override
    public final String getOverrideValue() {
        // The license of the selected entry replaces the saved value where an override is asked
        // for.
        Trailer trailer = (Trailer) binding.spinner.getSelectedItem();
        if (trailer != null) {
            return trailer.getLicense();
        }
        return null;
    }
}
