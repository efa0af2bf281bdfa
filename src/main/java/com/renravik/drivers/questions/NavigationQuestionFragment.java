package com.renravik.drivers.questions;

import androidx.viewbinding.ViewBindings;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.renravik.drivers.model.Answer;
import com.renravik.drivers.questions.model.QuestionNavigationUiState;
import com.renravik.drivers.questions.viewmodel.QuestionNavigationViewModel;
import com.renravik.drivers.ui.SearchableSpinner;
import com.mikepenz.iconics.view.IconicsImageView;

import app.databinding.StopDetailBinding;
import com.renravik.drivers.util.OptionsReader;
import runnable.dispatch.CountrySelectionListener;
import nl.filogic.drivers.R;
import ui.ExtrasProducer;
import ui.FactoryProducer;
import ui.StoreProducer;

/**
 * Navigation question showing a label, an action button and a searchable spinner of addresses
 * taken from the first answer's options.
 */
public class NavigationQuestionFragment extends BaseQuestionFragment implements AnswerableQuestion {
    public static final int DEFAULT_FLAG = 0;

    public StopDetailBinding binding;
    public Answer currentAnswer;

    @Override
    public final View createQuestionView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getLayoutInflater().inflate(R.layout.fragment_question_navigation, container, false);

        // i always holds the id being checked, so a missing view is reported by its resource name.
        int i = R.id.address;
        TextView address = ViewBindings.findChildViewById(view, R.id.address);
        if (address != null) {
            i = R.id.address_layout;
            LinearLayout addressLayout = ViewBindings.findChildViewById(view, R.id.address_layout);
            if (addressLayout != null) {
                i = R.id.addressSpinner;
                SearchableSpinner addressSpinner = ViewBindings.findChildViewById(view, R.id.addressSpinner);
                if (addressSpinner != null) {
                    i = R.id.btn_nav;
                    IconicsImageView navButton = ViewBindings.findChildViewById(view, R.id.btn_nav);
                    if (navButton != null) {
                        i = R.id.description;
                        TextView descriptionView = ViewBindings.findChildViewById(view, R.id.description);
                        if (descriptionView != null) {
                            i = R.id.label;
                            TextView label = ViewBindings.findChildViewById(view, R.id.label);
                            if (label != null) {
                                i = R.id.navigateButton;
                                CardView navigateButton = ViewBindings.findChildViewById(view, R.id.navigateButton);
                                if (navigateButton != null) {
                                    i = R.id.spinnerLayout;
                                    LinearLayout spinnerLayout = ViewBindings.findChildViewById(view, R.id.spinnerLayout);
                                    if (spinnerLayout != null) {
                                        binding = new StopDetailBinding((ScrollView) view, address, addressLayout,
                                                addressSpinner, navButton, descriptionView, label, navigateButton,
                                                spinnerLayout);

                                        label.setText(question.getLabel(getContext()));
                                        // The question description is shown as the action button's
                                        // text.
                                        binding.actionButton.setText(question.getDescription(getContext()));

                                        // Only the first answer is used; an empty answers list
                                        // throws here.
                                        currentAnswer = answers.get(0);
                                        com.google.gson.JsonObject options = currentAnswer.getOptions();

                                        // View model scoped to this fragment, created lazily
                                        l2.j1_2 ownerProducer = new l2.j1_2(8, this);
                                        vi.c_2 ownerLazy = a0.d_2.D(new d2.e_2(4, ownerProducer));
                                        // The same lazy holder is read both to set the options and
                                        // to build the adapter, so both use one view model
                                        // instance.
                                        androidx.lifecycle.u1_2 viewModelLazy = h4.f_2.e(this,
                                                hj.t_2.a(QuestionNavigationViewModel.class),
                                                new StoreProducer(ownerLazy, 3),
                                                new ExtrasProducer(ownerLazy, 3),
                                                new FactoryProducer(this, ownerLazy, 3));

                                        ((QuestionNavigationViewModel) viewModelLazy.getValue())
                                                .setAddressOptions(OptionsReader.readStringList("addresses", options));

                                        // The adapter is filled from the UI state right after
                                        // setAddressOptions, so it holds the list as it stands at
                                        // this moment.
                                        ArrayAdapter<String> adapter = new ArrayAdapter(
                                                requireActivity(),
                                                android.R.layout.simple_spinner_dropdown_item,
                                                ((QuestionNavigationUiState) ((QuestionNavigationViewModel) viewModelLazy.getValue())
                                                        .getUiState().getValue()).getAddressOptions()
                                        );

                                        ((SearchableSpinner) binding.addressSpinner).setAdapter(adapter);

                                        // Starts collecting UI state in the fragment's lifecycle
                                        // scope.
                                        fb.a_2.o(j9.a_2.o(this), null, 0, new UiStateCollector(viewModelLazy, this, null), 3);

                                        ((SearchableSpinner) binding.addressSpinner).setOnItemSelectedListener(new CountrySelectionListener(viewModelLazy, 4));

                                        return (ScrollView) binding.root;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onResume() {
        super.onResume();
        hideKeyboard();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding on view destruction keeps the old view hierarchy from being held by
        // the fragment.
        binding = null;
    }

    @Override
    public final long getNextQuestionId2() {
        // Saves a null value; the chosen address is not stored as the answer.
        saveAnswer(null,currentAnswer);

        return currentAnswer.getNextQuestionId();
    }

    @Override
    public final String getErrorMessage() {

        // This question never blocks moving on.
        return null;
    }

}
