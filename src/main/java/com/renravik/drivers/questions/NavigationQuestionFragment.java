/*
 * Shows a question that lets the driver pick one of several addresses and open it in a map app.
 * The addresses come from the first answer's addresses option and are handed to a fragment-scoped
 * QuestionNavigationViewModel. Its uiState flow drives showState, and a spinner selection is
 * passed back as the selected address. Saving stores no value, and the question never blocks
 * moving on.
 */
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
import com.renravik.drivers.questions.model.NavigationAddress;
import nl.filogic.drivers.R;

import android.widget.AdapterView;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelProvider;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.FlowCollector;

public class NavigationQuestionFragment extends BaseQuestionFragment implements AnswerableQuestion {
    public static final int DEFAULT_FLAG = 0;

    /**
     * Set in createQuestionView and cleared in onDestroyView; showState depends on that null to
     * skip updates once the view is gone.
     */
    public StopDetailBinding binding;
    public Answer currentAnswer;

    @Override
    public final View createQuestionView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getLayoutInflater().inflate(R.layout.fragment_question_navigation, container, false);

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
                                        binding.actionButton.setText(question.getDescription(getContext()));

                                        currentAnswer = answers.get(0);
                                        // Must be non-null and hold an addresses array, since it
                                        // is read without a check below.
                                        com.google.gson.JsonObject options = currentAnswer.getOptions();

                                        // View model scoped to this fragment, created lazily
                                        // The same lazy holder is read both to set the options and
                                        // to build the adapter, so both use one view model
                                        // instance.
                                        Lazy<QuestionNavigationViewModel> viewModelLazy = LazyKt.lazy(() -> new ViewModelProvider(this).get(QuestionNavigationViewModel.class));

                                        ((QuestionNavigationViewModel) viewModelLazy.getValue())
                                                .setAddressOptions(options.getAsJsonArray("addresses"));

                                        // Built once from the state at this moment. Later changes
                                        // to the address list in the view model do not reach the
                                        // adapter, and each row shows the item's toString text.
                                        ArrayAdapter<String> adapter = new ArrayAdapter(
                                                requireActivity(),
                                                android.R.layout.simple_spinner_dropdown_item,
                                                ((QuestionNavigationUiState) ((QuestionNavigationViewModel) viewModelLazy.getValue())
                                                        .getUiState().getValue()).getAddressOptions()
                                        );

                                        ((SearchableSpinner) binding.disabledTitleView).setAdapter(adapter);

                                        // Runs in the fragment's lifecycle scope, not the view's,
                                        // so collection can outlive the view. The binding null
                                        // check in showState covers that period.
                                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                                                (scope, continuation) -> viewModelLazy.getValue().getUiState().collect(
                                                        (FlowCollector<QuestionNavigationUiState>) (state, c) -> {
                                                            showState(state);
                                                            return Unit.INSTANCE;
                                                        }, continuation));

                                        ((SearchableSpinner) binding.disabledTitleView).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                            @Override
                                            public void onItemSelected(AdapterView<?> parent, View selected, int position, long id) {
                                                // Reads the options from the latest state, and
                                                // bounds-checks the position so an out-of-range
                                                // index is ignored. Setting the address makes the
                                                // view model emit a new state, which runs showState.
                                                List<NavigationAddress> options = viewModelLazy.getValue().getUiState().getValue().getAddressOptions();
                                                if (position >= 0 && position < options.size()) {
                                                    viewModelLazy.getValue().setSelectedAddress(options.get(position));
                                                }
                                            }

                                            @Override
                                            public void onNothingSelected(AdapterView<?> parent) {
                                            }
                                        });

                                        // The root returned is the binding's content container.
                                        return (ScrollView) binding.contentContainer;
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
        // Releases the views; a state collected afterwards is ignored by showState.
        binding = null;
    }

    @Override
    public final long getNextQuestionId2() {
        // Saves with a null value against the first answer, so the answer records only that the
        // question was passed.
        saveAnswer(null,currentAnswer);

        return currentAnswer.getNextQuestionId();
    }

    /// The chosen address is shown above the list; with one address the list itself is hidden.
    public final void showState(QuestionNavigationUiState state) {
        if (binding == null) {
            return;
        }
        // Without a selection the address text is empty and its block is gone. The list block
        // appears only for two or more options, so it is hidden for a single address.
        NavigationAddress selected = state.getSelectedAddress();
        ((TextView) binding.bodyView).setText(selected != null ? com.renravik.drivers.util.AddressHelper.formatAddress(com.renravik.drivers.util.AddressHelper.createAddress(selected.getName(), selected.getStreet(), selected.getHouseNumber(), selected.getPostCode(), selected.getCity(), selected.getCountry(), String.valueOf(selected.getLatitude()), String.valueOf(selected.getLongitude()), null)) : "");
        ((View) binding.linearRoot).setVisibility(selected != null ? View.VISIBLE : View.GONE);
        ((View) binding.detailsLayout).setVisibility(state.getAddressOptions().size() > 1 ? View.VISIBLE : View.GONE);
        // The navigate card opens the chosen address in a map app: by its coordinates, or by its
        // text when they are 0,0.
        ((View) binding.buttonsLayout).setOnClickListener(v -> {
            if (selected == null) {
                return;
            }
            // Example: latitude 52.1 and longitude 4.3 give geo:52.1,4.3. An address with 0,0 is
            // sent as a geo:0,0 query built from its name, street, number, post code, city and
            // country.
            String uri = selected.getLatitude() == 0.0 && selected.getLongitude() == 0.0
                    ? "geo:0,0?q=" + selected.getName() + " " + selected.getStreet() + " " + selected.getHouseNumber() + ", " + selected.getPostCode() + ", " + selected.getCity() + ", " + selected.getCountry()
                    : "geo:" + selected.getLatitude() + "," + selected.getLongitude();
            requireActivity().startActivity(new android.content.Intent("android.intent.action.VIEW", android.net.Uri.parse(uri)));
        });
    }

    @Override
    public final String getErrorMessage() {

        // Always null, so this question never blocks moving on.
        return null;
    }

}
