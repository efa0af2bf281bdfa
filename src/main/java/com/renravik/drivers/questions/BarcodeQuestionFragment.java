/*
 * Shows a barcode question whose scanned set lives in a QuestionBarcodeViewModel, with the
 * fragment acting as a thin view layer. createQuestionView binds the layout to the view model,
 * loads the saved answer into it, then observes five LiveData streams. Those streams retype the
 * input, refill the list adapter, save every new answer string, record whether moving on is
 * denied, and record the minimum count. Scans from the camera arrive through onCodeScanned. Typed
 * text is pushed into the view model's manual input, so both paths feed the same state.
 */
package com.renravik.drivers.questions;

import androidx.lifecycle.ViewModelProvider;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.renravik.drivers.questions.model.ScannedBarcode;
import com.renravik.drivers.questions.viewmodel.QuestionBarcodeViewModel;

import java.util.ArrayList;
import java.util.HashSet;

import app.databinding.AbstractQuestionBarcodeBinding;
import app.databinding.QuestionBarcodeBinding;
import nl.filogic.drivers.R;
import app.ui.MultiTypeAdapter;

public class BarcodeQuestionFragment extends BaseQuestionFragment implements AnswerableQuestion {
    public static final int DEFAULT_FLAG = 0;

    /**
     * Mirrors the view model's minLength stream; it is -1 when that stream emits null.
     */
    public int minBarcodeCount;
    /**
     * Mirrors the view model's denyNext stream and is the only state getErrorMessage reads.
     */
    public boolean noBarcodeScanned;

    public AbstractQuestionBarcodeBinding binding;
    public QuestionBarcodeViewModel viewModel;
    public MultiTypeAdapter adapter;

    @Override
    public final View createQuestionView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = new QuestionBarcodeBinding(inflater.inflate(R.layout.fragment_question_barcode, container, false));
        // Scoped to this fragment, so the view model and its scanned set outlive a recreation of
        // the view.
        viewModel = (QuestionBarcodeViewModel) new ViewModelProvider(this).get(QuestionBarcodeViewModel.class);

        // Bind the view model
        QuestionBarcodeBinding bindingImpl = (QuestionBarcodeBinding) binding;
        // The view model is written to the binding field directly, so the dirty bit and the
        // property change are raised here by hand. invalidateAll then forces every bound
        // expression to be evaluated again; the synchronized block guards mDirtyFlags on the
        // binding.
        bindingImpl.viewModel = viewModel;
        synchronized (bindingImpl) {
            bindingImpl.mDirtyFlags |= 0x20L;
        }
        bindingImpl.notifyPropertyChanged(16);
        bindingImpl.invalidateAll();

        // Without a lifecycle owner, LiveData used in the layout's binding expressions would not
        // update the views.
        binding.setLifecycleOwner(this);

        // Scan input
        binding.scanInput.getInput().setGravity(Gravity.START);
        // The input's camera button starts a scan itself (InputWithScanButton).

        // Ready view model
        viewModel.setQuestion(question);
        // The question is given to the view model before the saved answer, so the restored answer
        // is applied to an already configured question.
        viewModel.setAnswer(loadSavedAnswer());

        // Observe changes
        viewModel.alphanumerical().observe(getViewLifecycleOwner(), this::onScanDataUpdate);
        viewModel.barcodes().observe(getViewLifecycleOwner(), this::onBarcodesChanged);
        viewModel.stringAnswer().observe(getViewLifecycleOwner(), this::onAnswerUpdate);
        viewModel.denyNext().observe(getViewLifecycleOwner(), this::denyNext);
        viewModel.minLength().observe(getViewLifecycleOwner(), this::onMinimumChange);

        getContext();

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // The divider follows the layout manager's orientation, which is vertical for a default
        // LinearLayoutManager.
        final DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(binding.recyclerView.getContext(), layoutManager.getOrientation());

        adapter = new MultiTypeAdapter(this);

        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.addItemDecoration(dividerItemDecoration);

        ((EditText) binding.scanInput.getInput()).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Typed text is the view model's manual input, which the binding shows and checks.
            @Override
            public void afterTextChanged(Editable editable) {
                // The full text is pushed after every edit, not just the changed characters.
                viewModel.getManualInput().setValue(editable.toString());
            }
        });
        binding.scanInput.setOnKeyListener(new ViewKeyListener(this, 0));

        return binding.getRoot();
    }

    @Override
    public final void onResume() {
        super.onResume();
        hideKeyboard();
    }

    @Override
    public final long getNextQuestionId2() {
        // The route never depends on what was scanned; the first answer's next question is always
        // taken.
        return question.getAnswers().get(0).getNextQuestionId();
    }

    @Override
    public final String getErrorMessage() {
        // Only the denyNext flag blocks moving on; minBarcodeCount is not checked here.
        if (noBarcodeScanned) {
            return "Scan ten minste 1 barcode";
        }

        return null;
    }

    /** Opens the camera scanner of the input; its result comes back through the questionnaire. */
    public final void scanCode(boolean fromIcon) {
        binding.scanInput.startScanActivity2();
    }

    /** A scan handed back by the camera scanner. */
    public final void onCodeScanned(String value) {
        viewModel.scannedBarcode(value);
    }

    public final void onScanDataUpdate(Boolean alphanumerical) {
        // A null value counts as false, so the input falls back to numeric entry until the view
        // model says otherwise.
        binding.scanInput.setInputType(Boolean.TRUE.equals(alphanumerical) ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_CLASS_NUMBER);
    }

    public final void onBarcodesChanged(HashSet<ScannedBarcode> barcodes) {
        // The set is copied into a new list each time, and a null set clears the list. Rows follow
        // the hash set's iteration order, not the order of scanning.
        adapter.submitList(barcodes != null ? new ArrayList<>(barcodes) : new ArrayList<>());
    }

    /** Every change of the scanned set is saved at once as the answer (a JSON array). */
    public final void onAnswerUpdate(String answer) {
        // The answer is always saved against the first answer of the question.
        saveAnswer(answer, question.getAnswers().get(0));
    }

    public final void denyNext(Boolean deny) {
        // A null value clears the flag, which allows moving on.
        noBarcodeScanned = Boolean.TRUE.equals(deny);
    }

    public final void onMinimumChange(Integer minimum) {
        minBarcodeCount = minimum != null ? minimum : -1;
    }
}
