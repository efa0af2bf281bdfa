/*
 * Question page whose answer is a list of images returned by an external scanner app. A lazily
 * created view model holds the question, the photo list and the picture limits, and the layout
 * binds to it. Previews are rebuilt from the saved JSON array by PhotoPreviewLoader on every
 * resume, and also in onCreate after recreation. ScanResultHandler takes the results of both
 * launchers (modes 0 and 1) and serves the grid adapter (mode 2). getErrorMessage checks the page,
 * and getNextQuestionId2 saves the view model's answer string before returning the jump target.
 */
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
import app.ui.MultiTypeAdapter;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelProvider;

import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.typeface.library.fontawesome.FontAwesome;
import app.bootstrap.AppComponents;

import kotlin.LazyKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import java.util.Collection;

import kotlin.Lazy;

import nl.filogic.drivers.R;

import kotlin.jvm.internal.Intrinsics;

/// Question that collects scans made with the Scangaroo app. The action bar shows a "take picture"
/// menu item with id 10; choosing it launches the Scangaroo scan intent.
public final class ScangarooQuestionFragment extends BaseQuestionFragment implements AnswerableQuestion, MenuProvider {
    public static final int COMPANION_ID;

    /**
     * Created on the first getViewModel call. ViewModelProvider(this) scopes the view model to
     * this fragment, so it survives configuration changes.
     */
    public final Lazy viewModel;

    public QuestionScangarooBinding binding;
    public MultiTypeAdapter photoAdapter;
    public Answer currentAnswer;


    public final ActivityResultLauncher<Intent> photoLauncher;
    public final ActivityResultLauncher<Intent> scanLauncher;

    static {
        COMPANION_ID = 0;
    }

    /**
     * Both launchers are registered in the constructor, because registerForActivityResult has to
     * run before the fragment is created.
     */
    public ScangarooQuestionFragment() {
        this.viewModel = LazyKt.lazy(() -> new ViewModelProvider(this).get(QuestionScangarooViewModel.class));
        ActivityResultContracts.StartActivityForResult photoContract = new ActivityResultContracts.StartActivityForResult();

        final int photoMode = 0;

        this.photoLauncher = this.registerForActivityResult(photoContract, new ScanResultHandler(this, photoMode)::onActivityResult);

        ActivityResultContracts.StartActivityForResult scanContract = new ActivityResultContracts.StartActivityForResult();

        final int scanMode = 1;

        this.scanLauncher = this.registerForActivityResult(scanContract, new ScanResultHandler(this, scanMode)::onActivityResult);
    }

    /// Checks whether the Scangaroo app is installed.
    public final boolean isScangarooInstalled() {
        // getPackageInfo throws NameNotFoundException when the package is absent, which becomes
        // false. API 33 and later use the PackageInfoFlags overload, older versions the int one.
        PackageManager pm = requireContext().getPackageManager();

        try {
            if (Build.VERSION.SDK_INT >= 33) {
                pm.getPackageInfo("nl.scangaroo.scanimage", PackageManager.PackageInfoFlags.of(0));
            } else {
                pm.getPackageInfo("nl.scangaroo.scanimage", 0);
            }
            return true;
        } catch (PackageManager.NameNotFoundException exc) {
            return false;
        }
    }

    /**
     * Only a non-blank saved answer starts the loader. That answer must parse as a JSON array; a
     * parse or launch failure is logged, not thrown.
     */
    public final void loadPreviews() {
        try {
            String stored = this.loadSavedAnswer();

            if ((stored != null && !StringsKt.isBlank(stored))) {
                com.google.gson.Gson otherGson = new com.google.gson.Gson();
                Object mapped = otherGson.fromJson(stored.toString(), com.google.gson.JsonArray.class);

                Intrinsics.checkNotNullExpressionValue(mapped, "fromJson(...)");

                com.google.gson.JsonArray value = (com.google.gson.JsonArray) mapped;

                // lifecycleScope dispatches on the main thread, so the view model updates happen
                // there.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PhotoPreviewLoader(this, value, null));
            }
        } catch (Exception exc) {
            AppLogger.errorWithException("QuestionFragment", "failed showing previews task", exc, true);
        }
    }

    @Override
    public final long getNextQuestionId2() {
        String answer = getViewModel().getStringAnswer();
        Answer currentAnswer = this.currentAnswer;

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
        // Previews are reloaded on every resume, so the grid is rebuilt from the stored answer
        // whenever the page comes back into view.
        this.hideKeyboard();
        this.loadPreviews();
        super.onResume();
    }

    @Override
    public final String getErrorMessage() {
        // Checks run in order. A missing app shows a short toast and returns null, the same value
        // returned below for a page with photos.
        if (!this.isScangarooInstalled()) {
            Toast.makeText(requireContext(), getString(R.string.question_scangaroo_app_not_installed), 0).show();
            return null;
        }

        // A minimum of 0 disables this check. Example: a minimum of 2 with one photo returns the
        // min-not-reached plural for 2.
        if (getViewModel().getMinPictures() > 0 && getViewModel().getPhotoCount() < getViewModel().getMinPictures()) {
            String total = getResources().getQuantityString(R.plurals.question_photo_min_not_reached, getViewModel().getMinPictures(), Integer.valueOf(getViewModel().getMinPictures()));

            return total;
        }

        Object value = getViewModel().getSavedPhotos().getValue();

        // Even with no minimum, at least one saved photo is needed to avoid the take-picture
        // message.
        return !((Collection) value).isEmpty() ? null : getString(R.string.question_deny_reason_take_picture);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty answer list throws here.
        Object first = answers.get(0);
        Intrinsics.checkNotNullExpressionValue(first, "get(...)");
        this.currentAnswer = (Answer) first;
        // After recreation the previews load at once; a fresh create leaves this to onResume.
        if (savedInstanceState != null) {
            this.loadPreviews();
        }
    }

    @Override
    public final void onCreateMenu(Menu menu, MenuInflater menuInflater) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        Intrinsics.checkNotNullParameter(menuInflater, "menuInflater");
        // The plus icon is tinted with the white colour resource.
        IconicsDrawable builder = (IconicsDrawable) AppComponents.getIconDrawable(requireContext(), FontAwesome.Icon.faw_plus);
        builder.setTint(androidx.core.content.ContextCompat.getColor(requireContext(), R.color.white));
        // Item id 10 is matched in onMenuItemSelected to launch the scanner; showAsAction 2 is "always".
        MenuItem item = menu.add(0, 10, 1, getString(R.string.menu_question_photo_take_picture));
        item.setIcon(builder);
        item.setShowAsAction(2);
    }

    @Override
    public final void onMenuClosed(Menu menu) {
    }

    @Override
    public final boolean onMenuItemSelected(MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "menuItem");
        // Returning false for other items leaves them to other menu providers.
        if (menuItem.getItemId() == 10) {
            launchScanner();
            return true;
        }
        return false;
    }

    @Override
    public final void onPrepareMenu(Menu menu) {
    }

    @Override
    public final void onDestroyView() {
        // The binding is null from here until the next createQuestionView.
        binding = null;
        super.onDestroyView();
    }

    @Override
    public final View createQuestionView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");

        LayoutInflater layoutInflater = getLayoutInflater();

        this.binding = new ScangarooQuestionBindingImpl(layoutInflater.inflate(R.layout.fragment_question_scangaroo, container, false));
        QuestionScangarooViewModel model = getViewModel();
        Question question = this.question;
        Intrinsics.checkNotNullExpressionValue(question, "question");
        model.setQuestion(question);

        // Binds the view model to the layout
        QuestionScangarooBinding var6 = binding;
        Intrinsics.checkNotNull(var6);
        QuestionScangarooViewModel boundModel = getViewModel();
        ScangarooQuestionBindingImpl bindingImpl = (ScangarooQuestionBindingImpl) var6;
        // The view model is set on the generated binding by hand: its dirty bit is marked, the
        // property change is raised and all bindings are invalidated so the layout re-reads every
        // bound value.
        bindingImpl.viewModel = boundModel;
        synchronized (bindingImpl) {
            bindingImpl.mDirtyFlags |= 4L;
        }
        bindingImpl.notifyPropertyChanged(16);
        bindingImpl.invalidateAll();
        QuestionScangarooBinding var9 = binding;
        Intrinsics.checkNotNull(var9);

        var9.setLifecycleOwner(getViewLifecycleOwner());
        QuestionScangarooBinding var11 = binding;
        Intrinsics.checkNotNull(var11);
        var11.titleText.setText(this.question.getLabel(requireContext()));
        var11 = binding;
        Intrinsics.checkNotNull(var11);
        // Tapping the empty-state icon starts a scan, the same as the menu item.
        var11.emptyIcon.setOnClickListener(v -> launchScanner());

        // The adapter gets its own ScanResultHandler in mode 2, apart from the launcher modes 0
        // and 1.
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
        // Previews are laid out in a three-column grid.
        layoutList.setLayoutManager(new GridLayoutManager(getContext(), 3));

        androidx.fragment.app.FragmentActivity activity = requireActivity();
        androidx.lifecycle.LifecycleOwner lifecycleOwner = getViewLifecycleOwner();
        Lifecycle.State state = Lifecycle.State.RESUMED;
        // The menu item is present only while the view is RESUMED, and the provider is removed
        // along with the view lifecycle.
        activity.addMenuProvider(this, lifecycleOwner, state);

        QuestionScangarooBinding lifecycleBinding = binding;

        Intrinsics.checkNotNull(lifecycleBinding);

        View root = lifecycleBinding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        return root;
    }

    public final QuestionScangarooViewModel getViewModel() {
        return (QuestionScangarooViewModel) viewModel.getValue();
    }

    /**
     * A maximum of 0 means no limit. Example: a maximum of 3 with 3 photos shows the max-reached
     * toast and launches nothing.
     */
    public final void launchScanner() {
        if (getViewModel().getMaxPictures() > 0 && getViewModel().getPhotoCount() >= getViewModel().getMaxPictures()) {
            Toast.makeText(requireContext(), getResources().getQuantityString(R.plurals.question_photo_max_reached, getViewModel().getMaxPictures(), Integer.valueOf(getViewModel().getMaxPictures())), 0).show();
            return;
        }

        if (isScangarooInstalled()) {
            // Targets the scanner activity explicitly and passes fixed scan settings as extras.
            // The result goes to the mode 1 ScanResultHandler.
            Intent intent = new Intent("android.intent.action.GET_CONTENT");
            intent.setClassName("nl.scangaroo.scanimage", "nl.scangaroo.scanimage.ScanImageActivity");
            intent.putExtra("resolution", "300");
            intent.putExtra("layout", "white");
            intent.putExtra("mode", "color");
            intent.putExtra("size", "auto");
            intent.putExtra("side", "simplex");
            intent.putExtra("includePdf", false);
            intent.putExtra("cleanFiles", true);
            intent.putExtra("retainPdf", false);
            scanLauncher.launch(intent);
        } else {
            // Without the app, a dialog says it is needed to proceed; OK only closes the dialog.
            AlertDialog.Builder dialog = new AlertDialog.Builder(requireActivity());
            dialog.setTitle(getString(R.string.question_scangaroo_app_not_installed));
            dialog.setMessage(getString(R.string.question_scangaroo_app_needed_to_proceed));
            dialog.setPositiveButton(getString(R.string.ok), (d, which) -> { });
            dialog.show();
        }
    }
}
