package com.renravik.drivers.questions;

import androidx.lifecycle.ViewModelProvider;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.renravik.drivers.questions.viewmodel.QuestionBarcodeViewModel;

import app.databinding.AbstractQuestionBarcodeBinding;
import databinding.QuestionBarcodeBindingImpl;
import runnable.dispatch.LicenseTextWatcher;
import nl.filogic.drivers.R;
import scanner.ScanQuestion;
import app.ui.MultiTypeAdapter;

/**
 * Barcode question backed by a view model; validity comes from noBarcodeScanned rather than from
 * reading the views.
 */
public class BarcodeQuestionFragment extends BaseQuestionFragment implements AnswerableQuestion, ScanQuestion {
    public static final int DEFAULT_FLAG = 0;

    public int minBarcodeCount;
    public boolean noBarcodeScanned;

    public AbstractQuestionBarcodeBinding binding;
    public QuestionBarcodeViewModel viewModel;
    public MultiTypeAdapter adapter;

    @Override
    public final View createQuestionView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = (AbstractQuestionBarcodeBinding) x1.p_2.k(inflater, R.layout.fragment_question_barcode, container, false, null);
        viewModel = (QuestionBarcodeViewModel) new ViewModelProvider(this).get(QuestionBarcodeViewModel.class);

        // Bind the view model
        QuestionBarcodeBindingImpl bindingImpl = (QuestionBarcodeBindingImpl) binding;
        bindingImpl.viewModel = viewModel;
        // The dirty flag is set under the binding's own lock, then the binding is asked to rebind
        // so the new view model is applied.
        synchronized (bindingImpl) {
            bindingImpl.dirtyFlags |= 0x20L;
        }
        bindingImpl.d(16);
        bindingImpl.q();

        binding.t(this);

        // Scan input
        binding.scanInput.getInput().setGravity(Gravity.START);
        // Tapping the input icon starts a scan.
        binding.scanInput.iconClickListener = inputEditText -> scanCode(true);

        // Ready view model
        viewModel.setQuestion(question);
        // The question is set before the saved answer, and both before the observers below are
        // registered.
        viewModel.setAnswer(loadSavedAnswer());

        // Observe changes
        viewModel.alphanumerical().e(getViewLifecycleOwner(), this::onScanDataUpdate);
        viewModel.barcodes().e(getViewLifecycleOwner(), this::onBarcodesChanged);
        viewModel.stringAnswer().e(getViewLifecycleOwner(), this::onAnswerUpdate);
        viewModel.denyNext().e(getViewLifecycleOwner(), this::denyNext);
        viewModel.minLength().e(getViewLifecycleOwner(), this::onMinimumChange);

        getContext();

        final LinearLayoutManager layoutManager = new LinearLayoutManager(LinearLayoutManager.VERTICAL);
        final e3.v_2 dividerItemDecoration = new e3.v_2(binding.recyclerView.getContext(), layoutManager.p);

        adapter = new MultiTypeAdapter(this);

        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.g(dividerItemDecoration);

        ((EditText) binding.scanInput.viewBinding.input).addTextChangedListener(new LicenseTextWatcher(this, 2));
        binding.scanInput.setOnKeyListener(new ViewKeyListener(this, 0));

        // Returned after all listeners are attached so the view is complete when shown.
        return binding.e;
    }

    @Override
    public final void onResume() {
        super.onResume();
        hideKeyboard();
    }

    @Override
    public final long getNextQuestionId2() {
        // Always follows the first answer's next id, and unlike the text questions nothing is
        // saved here.
        return question.getAnswers().get(0).getNextQuestionId();
    }

    @Override
    public final String getErrorMessage() {
        // Only the flag is checked; minBarcodeCount is not compared here.
        if (noBarcodeScanned) {
            return "Scan ten minste 1 barcode";
        }

        return null;
    }

}
