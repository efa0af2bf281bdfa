package com.renravik.drivers.questions;

import kotlin.text.StringsKt;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renravik.drivers.model.Answer;
import com.renravik.drivers.model.Question;
import com.renravik.drivers.questions.viewmodel.QuestionScangarooViewModel;
import com.renravik.drivers.util.AppLogger;

import app.databinding.QuestionScangarooBinding;
import app.databinding.ScangarooQuestionBindingImpl;
import app.activation.ClickListener;
import app.activation.DialogButtonListener;
import app.ui.DefaultFactoryProvider;
import app.ui.DefaultFactoryProvider2;
import app.ui.MultiTypeAdapter;
import app.ui.StoreOwnerFactory;

import java.util.Collection;

import kotlin.Lazy;

import nl.filogic.drivers.R;

import kotlin.jvm.internal.Intrinsics;

/// Question that collects scans made with the Scangaroo app. The action bar shows a "take picture"
/// menu item with id 10; choosing it launches the Scangaroo scan intent.
public final class ScangarooQuestionFragment extends BaseQuestionFragment implements AnswerableQuestion, p1.r_2 {
    public static final int COMPANION_ID;

    public final androidx.lifecycle.u1_2 viewModel;

    public QuestionScangarooBinding binding;
    public MultiTypeAdapter photoAdapter;
    public Answer currentAnswer;


    public final d.e_2 photoLauncher;
    public final d.e_2 scanLauncher;

    static {
        COMPANION_ID = 0;
    }

    public ScangarooQuestionFragment() {
        Lazy lazy = a0.d_2.D(new d2.e_2(6, new l2.j1_2(10, this)));

        this.viewModel = h4.f_2.e(this, hj.t_2.a(QuestionScangarooViewModel.class), new StoreOwnerFactory(lazy, 5), new DefaultFactoryProvider(lazy, 5), new DefaultFactoryProvider2(this, lazy, 5));
        e.i_2 photoContract = new e.i_2();

        final int photoMode = 0;

        this.photoLauncher = this.c0(new ScanResultHandler(this, photoMode), photoContract);

        e.i_2 scanContract = new e.i_2();

        final int scanMode = 1;

        this.scanLauncher = this.c0(new ScanResultHandler(this, scanMode), scanContract);
    }

    /// Checks whether the Scangaroo app is installed.
    public final boolean isScangarooInstalled() {
        PackageManager pm = requireContext().getPackageManager();

        try {
            if (Build.VERSION.SDK_INT >= 33) {
                b.m_2.o(pm, b.m_2.f());
            } else {
                pm.getPackageInfo("nl.scangaroo.scanimage", 0);
            }
            return true;
        } catch (PackageManager.NameNotFoundException exc) {
            return false;
        }
    }

    public final void loadPreviews() {
        try {
            String stored = this.loadSavedAnswer();

            // Nothing is loaded when no answer has been saved; malformed JSON is caught and logged
            // below.
            if ((stored != null && !StringsKt.isBlank(stored))) {
                com.google.gson.Gson otherGson = new com.google.gson.Gson();
                Object mapped = otherGson.fromJson(stored.toString(), com.google.gson.JsonArray.class);

                Intrinsics.checkNotNullExpressionValue(mapped, "fromJson(...)");

                com.google.gson.JsonArray value = (com.google.gson.JsonArray) mapped;

                // Runs on the fragment's lifecycle scope, so the job is cancelled with the
                // fragment.
                fb.a_2.o(j9.a_2.o(this), null, 0, new PhotoPreviewLoader(this, value, null), 3);
            }
        } catch (Exception exc) {
            AppLogger.errorWithException("QuestionFragment", "failed showing previews task", exc, true);
        }
    }

    @Override
    public final long getNextQuestionId2() {
        String answer = getViewModel().getStringAnswer();
        Answer currentAnswer = this.currentAnswer;

        // currentAnswer is set in K; reaching here before K throws.
        if (currentAnswer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("currentAnswer");
            throw null;
        }

        this.saveAnswer(answer, currentAnswer);

        Answer next = this.currentAnswer;

        if (next == null) {
            Intrinsics.throwUninitializedPropertyAccessException("currentAnswer");
            throw null;
        }

        Number id = next.getNextQuestionId();
        Intrinsics.checkNotNullExpressionValue(id, "getNextQuestionId(...)");

        return id.longValue();
    }

    @Override
    public final void onResume() {
        this.hideKeyboard();
        this.loadPreviews();
        super.onResume();
    }

    @Override
    public final String getErrorMessage() {
        // Returns null without a message when the app is missing and only shows a toast, so
        // callers cannot tell this apart from a valid answer.
        if (!this.isScangarooInstalled()) {
            Toast.makeText(requireContext(), getString(R.string.question_scangaroo_app_not_installed), 0).show();
            return null;
        }

        // A minimum of 0 or less disables the minimum check; the empty-list check below still
        // applies.
        if (getViewModel().getMinPictures() > 0 && getViewModel().getPhotoCount() < getViewModel().getMinPictures()) {
            String total = getResources().getQuantityString(R.plurals.question_photo_min_not_reached, getViewModel().getMinPictures(), Integer.valueOf(getViewModel().getMinPictures()));

            return total;
        }

        Object value = getViewModel().getSavedPhotos().getValue();

        // With no photos saved, the "take picture" reason is returned.
        return !((Collection) value).isEmpty() ? null : getString(R.string.question_deny_reason_take_picture);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the question has at least one answer; an empty list throws here.
        Object first = answers.get(0);
        Intrinsics.checkNotNullExpressionValue(first, "get(...)");
        this.currentAnswer = (Answer) first;
        // Only reloads on re-creation. A fresh start loads in V instead.
        if (savedInstanceState != null) {
            this.loadPreviews();
        }
    }

    @Override
    public final void l(Menu menu, MenuInflater menuInflater) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        Intrinsics.checkNotNullParameter(menuInflater, "menuInflater");
        jh.b_2 builder = new jh.b_2(requireContext());
        builder.i(hh.a_2.faw_plus);
        builder.e(R.color.white);
        builder.m(24);
        // Item id 10 is matched in g to launch the scanner; showAsAction 2 is "always".
        MenuItem item = menu.add(0, 10, 1, getString(R.string.menu_question_photo_take_picture));
        item.setIcon(builder);
        item.setShowAsAction(2);
    }

    @Override
    public final void h(Menu menu) {
    }

    @Override
    public final boolean g(MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "menuItem");
        if (menuItem.getItemId() == 10) {
            launchScanner();
            return true;
        }
        return false;
    }

    @Override
    public final void o(Menu menu) {
    }

    @Override
    public final void onDestroyView() {
        binding = null;
        super.onDestroyView();
    }

    @Override
    public final View createQuestionView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");

        LayoutInflater layoutInflater = getLayoutInflater();

        // The inflater passed in is only null-checked; the fragment's own inflater is used.
        this.binding = (QuestionScangarooBinding) x1.p_2.k(layoutInflater, R.layout.fragment_question_scangaroo, container, false, null);
        QuestionScangarooViewModel model = getViewModel();
        Question question = this.question;
        Intrinsics.checkNotNullExpressionValue(question, "question");
        model.setQuestion(question);

        // Binds the view model to the layout
        QuestionScangarooBinding var6 = binding;
        Intrinsics.checkNotNull(var6);
        QuestionScangarooViewModel boundModel = getViewModel();
        ScangarooQuestionBindingImpl bindingImpl = (ScangarooQuestionBindingImpl) var6;
        bindingImpl.mViewModel = boundModel;
        synchronized (bindingImpl) {
            // Flag 4 marks the view-model binding dirty so the next execution pass rebinds it.
            bindingImpl.mDirtyFlags |= 4L;
        }
        bindingImpl.d(16);
        bindingImpl.q();
        x1.p_2 var9 = binding;
        Intrinsics.checkNotNull(var9);

        var9.t(getViewLifecycleOwner());
        QuestionScangarooBinding var11 = binding;
        Intrinsics.checkNotNull(var11);
        var11.titleText.setText(this.question.getLabel(requireContext()));
        var11 = binding;
        Intrinsics.checkNotNull(var11);
        var11.emptyIcon.setOnClickListener(new ClickListener(this, 18));

        ScanResultHandler handler = new ScanResultHandler(this, 2);
        photoAdapter = new MultiTypeAdapter(handler);

        QuestionScangarooBinding listBinding = binding;
        Intrinsics.checkNotNull(listBinding);
        RecyclerView list = listBinding.scangarooList;
        MultiTypeAdapter adapter = photoAdapter;

        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }

        list.setAdapter(adapter);
        QuestionScangarooBinding layoutBinding = binding;
        Intrinsics.checkNotNull(layoutBinding);
        RecyclerView layoutList = layoutBinding.scangarooList;
        // Photos show in a three-column grid.
        layoutList.setLayoutManager(new GridLayoutManager(getContext(), 3));

        fb.a_2.o(j9.a_2.o(getViewLifecycleOwner()), null, 0, new ResumedLifecycleJob(this, null), 3);

        b.l_2 activity = requireActivity();
        l2.i1_2 lifecycleOwner = getViewLifecycleOwner();
        androidx.lifecycle.v_2 state = androidx.lifecycle.v_2.RESUMED;
        activity.c.a(this, lifecycleOwner, state);

        QuestionScangarooBinding lifecycleBinding = binding;

        Intrinsics.checkNotNull(lifecycleBinding);

        View root = lifecycleBinding.e;
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        return root;
    }

    public final QuestionScangarooViewModel getViewModel() {
        return (QuestionScangarooViewModel) viewModel.getValue();
    }

    public final void launchScanner() {
        // A maximum of 0 or less means no limit.
        if (getViewModel().getMaxPictures() > 0 && getViewModel().getPhotoCount() >= getViewModel().getMaxPictures()) {
            Toast.makeText(requireContext(), getResources().getQuantityString(R.plurals.question_photo_max_reached, getViewModel().getMaxPictures(), Integer.valueOf(getViewModel().getMaxPictures())), 0).show();
            return;
        }

        if (isScangarooInstalled()) {
            Intent intent = new Intent("android.intent.action.GET_CONTENT");
            intent.setClassName("nl.scangaroo.scanimage", "nl.scangaroo.scanimage.ScanImageActivity");
            // These extras set the scan settings for the Scangaroo activity; the activity is named
            // explicitly, so no chooser is shown.
            intent.putExtra("resolution", "300");
            intent.putExtra("layout", "white");
            intent.putExtra("mode", "color");
            intent.putExtra("size", "auto");
            intent.putExtra("side", "simplex");
            intent.putExtra("includePdf", false);
            intent.putExtra("cleanFiles", true);
            intent.putExtra("retainPdf", false);
            scanLauncher.a(intent);
        } else {
            g.n_2 dialog = new g.n_2(requireActivity());
            dialog.t(getString(R.string.question_scangaroo_app_not_installed));
            dialog.m(getString(R.string.question_scangaroo_app_needed_to_proceed));
            dialog.r(getString(R.string.ok), new DialogButtonListener(12));
            dialog.v();
        }
    }
}
