/*
 * Runs a photo question whose pictures come from a scanner reached over Wi-Fi, with a view model
 * holding state, saved photos and picture limits. createQuestionView binds the view model, device
 * list, photo grid, buttons and LiveData observers, and runs the Wi-Fi discovery runnable at once.
 * Z may start a device connect thread depending on the current SSID, registers one receiver for
 * Wi-Fi events and another for scanner broadcasts, and creates the shared scan session. Saved
 * answers are JSON arrays of photo paths that a background task turns into previews.
 * getNextQuestionId2 and onDestroy both end with stopScanning, and onDestroy also cancels running
 * threads and unregisters both receivers.
 */
package com.renravik.drivers.questions;

import androidx.lifecycle.ViewModelProvider;
import kotlin.text.StringsKt;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.strictmode.SetRetainInstanceUsageViolation;
import androidx.recyclerview.widget.GridLayoutManager;

import app.receivers.DeviceListScreen;

import com.renravik.drivers.model.Answer;
import com.renravik.drivers.questions.viewmodel.QuestionBelreRioViewModel;
import com.renravik.drivers.util.AppLogger;
import com.renravik.drivers.util.TaskRunnable;

import app.core.SharedStateHolder;

import app.databinding.QuestionBelreRioBinding;
import app.databinding.QuestionBelreRioBinding2;

import app.events.CallbackAdapter;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import nl.filogic.drivers.R;

import org.json.JSONArray;
import org.json.JSONException;

import belrerio.BelreRioDeviceConnectThread;
import belrerio.BelreRioWifiConnectThread;
import belrerio.WifiNetworkCallback;

import app.tasks.BackgroundTask;

import ui.FragmentRunnable;
import app.ui.MultiTypeAdapter;

public class BelreRioQuestionFragment extends BaseQuestionFragment implements AnswerableQuestion {

    /**
     * Eight seconds in milliseconds, 8000.
     */
    public static final long SCAN_TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(8);

    public QuestionBelreRioBinding binding;
    public QuestionBelreRioViewModel viewModel;
    public Answer answer;
    public WifiManager wifiManager;
    public MultiTypeAdapter photoAdapter;
    public BelreRioWifiConnectThread discoveryTask;
    /**
     * Static, so one callback is shared by every instance; stopScanning unregisters it only when
     * it is non-null.
     */
    public static WifiNetworkCallback networkCallback = null;
    public BelreRioDeviceConnectThread connectTask;
    /**
     * Created at most once per instance in Z; its second value is what stopScanning and startScan
     * hand to the cancel call.
     */
    public SharedStateHolder scanSession;
    /**
     * Both limits apply only when above zero, so the default of -1, or 0, means no limit.
     */
    public int maxPictures = -1;
    public int minPictures = -1;
    /**
     * Compared against maxPictures in startScan and against minPictures in getErrorMessage.
     */
    public int photoCount = 0;

    public final ArrayList savedPhotos = new ArrayList();
    public final Handler wifiHandler = new Handler();
    /**
     * Run directly in createQuestionView; onDestroy removes any copy still posted on wifiHandler.
     */
    public final FragmentRunnable wifiDiscoveryRunnable = new FragmentRunnable(this, 2);

    /**
     * Both receivers share one class and differ only by the index passed in; this one is
     * registered through r2.b_2 in Z, the other on the application context.
     */
    public final BelreRioBroadcastReceiver belreRioReceiver = new BelreRioBroadcastReceiver(this, 0);
    public final BelreRioBroadcastReceiver wifiReceiver = new BelreRioBroadcastReceiver(this, 1);
    /**
     * Keeps a repeated Z call from registering wifiReceiver a second time on the application
     * context.
     */
    private boolean wifiReceiverRegistered = false;

    /**
     * A null or blank saved answer gives the view model an empty photo list; otherwise the text is
     * parsed as a JSON array of paths. A parse or preview failure is logged with its exception and
     * not rethrown.
     */
    public final void loadSavedPreviews() {
        try {
            String previousAnswer = this.loadSavedAnswer();
            if ((previousAnswer != null && !StringsKt.isBlank(previousAnswer))) {
                this.showPreviews(new JSONArray(previousAnswer));
            } else {
                this.viewModel.setSavedPhotos(new ArrayList<>());
            }
        } catch (Exception e) {
            // Something went wrong with showing the previews
            AppLogger.errorWithException("QuestionBelreRioFragment", "failed showing previews task", e, true);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for request code 200 that came back as RESULT_OK is handled; the extra
        // holds the photo paths already encoded as a JSON array string.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            String encoded = data.getStringExtra("nl.filogic.drivers.EXTRA_PHOTOS_PATH_ARRAY");
            if ((encoded != null && !StringsKt.isBlank(encoded))) {
                // The photo list is cleared before the new answer is stored, so the previews built
                // below come only from what was just saved.
                this.viewModel.clearPhotoList();
                // Save the preview list as the answer
                this.saveAnswer(encoded, this.answer);
                // Create a JSON array with the paths to the photos.
                try {
                    // The answer is read back through loadSavedAnswer instead of reusing encoded,
                    // and a JSONException is only printed.
                    this.showPreviews(new JSONArray(this.loadSavedAnswer()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void K(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.wifiManager = (WifiManager) this.getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Takes the first entry of answers as this question's answer, so answers must hold at
        // least one entry.
        this.answer = (Answer) this.answers.get(0);

        // Previews load here only when state is being restored; otherwise onResume loads them.
        if (savedInstanceState != null) {
            this.loadSavedPreviews();
        }

        // Retain this fragment instance across configuration changes
        m2.c_2 policy = m2.d_2.a;
        // The violation is always passed on first, then reported again only when the current
        // policy detects retain-instance usage and the check below allows it for this class.
        SetRetainInstanceUsageViolation violation = new SetRetainInstanceUsageViolation(this, "Attempting to set retain instance for fragment " + this);
        m2.d_2.c(violation);
        m2.c_2 threadPolicy = m2.d_2.a(this);
        if (threadPolicy.a.contains(m2.b_2.DETECT_RETAIN_INSTANCE_USAGE)) {
            if (m2.d_2.e(threadPolicy, this.getClass(), SetRetainInstanceUsageViolation.class)) {
                m2.d_2.b(threadPolicy, violation);
            }
        }
        this.D0 = true;

        if (this.u0 != null) {
            this.u0.N.b(this);
        } else {
            this.E0 = true;
        }
    }

    @Override
    public final void L(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Item id 10 is the one S answers by calling startScan.
        MenuItem item = menu.add(Menu.NONE, 10, 1, this.getString(R.string.menu_question_photo_take_picture));

        jh.b_2 iconBelreRio;
        // The undo icon shows while the state is SCANNING and the scanner icon in every other
        // state, both white at size 24.
        if (this.viewModel.state().d() == BelreRioState.SCANNING) {
            iconBelreRio = new jh.b_2(requireContext());
            iconBelreRio.i(hh.a_2.faw_undo);
            iconBelreRio.e(R.color.white);
            iconBelreRio.m(24);
        } else {
            iconBelreRio = new jh.b_2(requireContext());
            iconBelreRio.i(ih.a_2.gmd_scanner);
            iconBelreRio.e(R.color.white);
            iconBelreRio.m(24);
        }

        item.setIcon(iconBelreRio);
        item.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        AppLogger.info("QuestionBelreRioFragment", "stopping wifi discovery");
        try {
            // A failure here is logged and recorded, and the rest of the teardown still runs.
            this.wifiHandler.removeCallbacks(this.wifiDiscoveryRunnable);
        } catch (Exception e) {
            AppLogger.errorWithException("QuestionBelreRioFragment", "error stopping wifi discovery task", e, true);
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
        }
        // Each thread is cancelled only when it exists and is still running.
        if (this.discoveryTask != null && this.discoveryTask.running) {
            this.discoveryTask.cancel();
        }
        if (this.connectTask != null && this.connectTask.running) {
            this.connectTask.cancel();
        }
        // Pairs with the registration in Z, which only happens when getActivity() was not null there.
        this.getActivity().getApplicationContext().unregisterReceiver(this.wifiReceiver);
        // Unregistered through the same r2.b_2 lookup used to register it in Z.
        r2.b_2.a(this.getActivity()).d(this.belreRioReceiver);
        // Done last so the scan session is cancelled and Wi-Fi disconnected after the receivers
        // are gone.
        this.stopScanning();
    }

    @Override
    public final boolean S(@NonNull MenuItem item) {
        if (item.getItemId() == 10) {
            this.startScan();
        }
        // Returns false whether or not item 10 was chosen.
        return false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.k0(true);
        this.hideKeyboard();
        // Previews are rebuilt from the saved answer on every resume.
        this.loadSavedPreviews();
    }

    @Override
    public final void Z(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Without an activity all Wi-Fi setup is skipped, but the scanner broadcast receiver below
        // is still registered.
        if (this.getActivity() != null) {
            this.wifiManager = (WifiManager) this.getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo connectionInfo = this.wifiManager.getConnectionInfo();
            // WifiInfo reports a UTF-8 SSID wrapped in double quotes, so the prefix test includes
            // the leading quote; a connect thread starts only for a null SSID or one with this
            // prefix.
            if (connectionInfo.getSSID() == null || connectionInfo.getSSID().startsWith("\"iX")) {
                // Running threads are cancelled first so the new connect thread does not run
                // beside an older one.
                if (this.discoveryTask != null && this.discoveryTask.running) {
                    this.discoveryTask.cancel();
                }
                if (this.connectTask != null && this.connectTask.running) {
                    this.connectTask.cancel();
                }

                this.connectTask = new BelreRioDeviceConnectThread(this);
                this.connectTask.start();
            }
            // Both Wi-Fi scan results and network state changes go to the same wifiReceiver.
            IntentFilter wifiFilter = new IntentFilter();
            wifiFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
            wifiFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            if (!this.wifiReceiverRegistered) {
                this.getActivity().getApplicationContext().registerReceiver(this.wifiReceiver, wifiFilter);
                this.wifiReceiverRegistered = true;
            }
            if (this.scanSession == null) {
                this.scanSession = new SharedStateHolder(this);
            }
        }

        // BelreRio broadcast actions for a page scanned, a scan finished and a PDF made,
        // registered through r2.b_2 rather than on the activity.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.fujitsu.pfu.mobile.device.notify.SSDeviceDidFinishScan.msg");
        filter.addAction("com.fujitsu.pfu.mobile.device.notify.SSDeviceDidScanPage.msg");
        filter.addAction("com.fujitsu.pfu.mobile.device.notify.SSDeviceDidFinishMakePDF.msg");

        // The instance is retained, so a recreated view first drops the previous registration.
        r2.b_2.a(this.getActivity()).d(this.belreRioReceiver);
        r2.b_2.a(this.getActivity()).b(this.belreRioReceiver, filter);
    }

    @Override
    public final long getNextQuestionId2() {
        // The answer is saved before scanning stops, and the next id comes from the stored answer.
        this.saveAnswer(this.viewModel.getStringAnswer(), this.answer);
        this.stopScanning();
        return this.answer.getNextQuestionId();
    }

    @Override
    public final String getErrorMessage() {
        // Check if user took the minimum amount of pictures
        if (this.minPictures > 0 && this.photoCount < this.minPictures) {
            return getResources().getQuantityString(R.plurals.question_photo_min_not_reached, this.minPictures, this.minPictures);
        }
        if (this.viewModel.getSavedPhotos().isEmpty()) {
            return this.getString(R.string.question_deny_reason_take_picture);
        }
        return null;
    }

    @Override
    public final View createQuestionView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.binding = (QuestionBelreRioBinding) x1.p_2.k(inflater, R.layout.fragment_question_scan_snap, container, false, null);
        // The view model is scoped to this fragment, yet its state and network name are reset on
        // every view creation.
        this.viewModel = (QuestionBelreRioViewModel) new ViewModelProvider(this).get(QuestionBelreRioViewModel.class);
        this.viewModel.setQuestion(this.question);
        this.viewModel.setState(BelreRioState.SEARCHING_WIFI);
        this.viewModel.setBelreRioNetwork("");

        // Hand the view model to the binding and request a rebind
        QuestionBelreRioBinding2 bindingImpl = (QuestionBelreRioBinding2) this.binding;
        bindingImpl.viewModel = this.viewModel;
        synchronized (bindingImpl) {
            bindingImpl.dirtyFlags |= 0x20L;
        }
        bindingImpl.d(16);
        bindingImpl.q();
        this.binding.t(this);

        // The device list adapter shares the savedPhotos list and the view model with this
        // fragment.
        DeviceListScreen listAdapter = new DeviceListScreen(this.getContext(), (BelreRioQuestionFragment) this.x0, this.savedPhotos, this.viewModel);
        this.binding.deviceList.setAdapter(listAdapter);

        AppLogger.info("QuestionBelreRioFragment", "starting wifi discovery");
        try {
            this.wifiHandler.removeCallbacks(this.wifiDiscoveryRunnable);
            // Any pending post is removed before the runnable is called directly, so discovery
            // starts now instead of waiting on the handler.
            this.wifiDiscoveryRunnable.run();
        } catch (Exception e) {
            AppLogger.errorWithException("QuestionBelreRioFragment", "error starting wifi discovery task", e, true);
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
        }

        // Both buttons use one listener class, told apart by index 0 and 1.
        this.binding.primaryButton.setOnClickListener(new ButtonClickListener(this, 0));
        this.binding.secondaryButton.setOnClickListener(new ButtonClickListener(this, 1));

        // Observers are tied to the view's lifecycle owner, so they stop when the view is
        // destroyed.
        this.viewModel.savedPhotos().e(this.getViewLifecycleOwner(), new QuestionLiveDataObserver(this, 0));
        this.viewModel.photoCount.e(this.getViewLifecycleOwner(), new QuestionLiveDataObserver(this, 1));

        this.viewModel.optionMaxPictures().e(this.getViewLifecycleOwner(), new QuestionLiveDataObserver(this, 2));
        this.viewModel.optionMinPictures().e(this.getViewLifecycleOwner(), new QuestionLiveDataObserver(this, 3));

        CallbackAdapter callback = new CallbackAdapter(this, 24);
        this.photoAdapter = new MultiTypeAdapter(callback);
        this.binding.photoList.setAdapter(this.photoAdapter);
        // Photo previews are laid out three per row.
        this.binding.photoList.setLayoutManager(new GridLayoutManager(this.getContext(), 3));

        return this.binding.e;
    }

    /**
     * The session is cancelled only when one exists, but Wi-Fi is disconnected every time; the
     * network callback is unregistered only on API 30 and up.
     */
    public final void stopScanning() {
        if (this.scanSession != null) {
            com.google.protobuf.z0_2.w(this.scanSession.second);
        }
        this.wifiManager.disconnect();

        if (Build.VERSION.SDK_INT > 29 && this.getActivity() != null && networkCallback != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) this.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            connectivityManager.unregisterNetworkCallback(networkCallback);
        }
    }

    public final void showPreviews(JSONArray previewPaths) {
        Handler handler = new Handler(Looper.getMainLooper());
        // Each call makes its own cached thread pool; the task gets a main-looper handler through
        // TaskRunnable.
        Executor executor = Executors.newCachedThreadPool();

        BackgroundTask task = new BackgroundTask(this, previewPaths);

        try{
            // The loading state is shown before the task is submitted, and a failure while
            // submitting is only logged.
            task.showLoading();
            executor.execute(new TaskRunnable(handler, task));
        } catch (Exception e) {
            AppLogger.errorWithException("TASK_RUNNER","an exception occurred whilst running executeAsync()", e, true);
        }
    }

    public final void startScan() {
        AppLogger.logRecord("QuestionBelreRioFragment", "Clicked start button");
        // Check to see if BelreRio device is connected
        if (this.viewModel.state().d() == BelreRioState.CONNECTED_TO_SCAN_SNAP_DEVICE) {
            // Check to see if current photo count is lower than the specified maximum.
            // If maxPictures is greater than 0, check if it's lower than the photo count.
            if (this.maxPictures > 0 && this.photoCount >= this.maxPictures) {
                // With maxPictures 5 and photoCount 5 the toast shows and nothing else runs; with
                // photoCount 4 the code goes on.
                String msg = getResources().getQuantityString(R.plurals.question_photo_max_reached, this.maxPictures, this.maxPictures);
                Toast.makeText(this.getActivity(), msg, Toast.LENGTH_SHORT).show();
                return;
            }
            // The scan is not started here; the session is cancelled if possible
            this.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
            // No scan is started on this path: the session is cancelled twice, before and after
            // the log entry, and this dereferences scanSession, which is only created in Z when
            // getActivity() was not null.
            com.google.protobuf.z0_2.w(this.scanSession.second);
            AppLogger.logRecord("QuestionBelreRioFragment", "Because of an unknown reason the scan process could not be started, cancelling session if possible");
            com.google.protobuf.z0_2.w(this.scanSession.second);
        } else {
            // Any state other than CONNECTED_TO_SCAN_SNAP_DEVICE only logs and returns.
            AppLogger.logRecord("QuestionBelreRioFragment", "Scan cannot be started because of no connection with the BelreRio device");
        }
    }

}
