/*
 * Turns a tap on a view into one of several actions chosen by an integer code, so one listener
 * type serves photo thumbnails, device and file rows, map links, Wi-Fi connects, stop sign-off and
 * defect questionnaires. Each code fixes the runtime types of receiver and payload, which onClick
 * casts without checks, so the creator must pair them correctly or the click throws
 * ClassCastException. Codes 0, 1 and 3 to 8 have their own branch, and any other code, 2 included,
 * takes the default branch, which expects a FileCallbackHolder and a path string. The handler
 * keeps no state beyond the three final fields set at construction.
 */
package com.renravik.drivers.activity;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.d_2;
import com.renravik.drivers.dao.AnswerDao;
import com.renravik.drivers.model.Answer;
import com.renravik.drivers.model.Defect;
import com.renravik.drivers.model.DocumentFolder;
import com.renravik.drivers.model.Entity;
import com.renravik.drivers.questions.DynamicQuestionnaire;
import com.renravik.drivers.questions.NavigateQuestionFragment;
import com.renravik.drivers.questions.NavigationQuestionFragment;
import com.renravik.drivers.questions.QuestionPhotoDetailActivity;
import com.renravik.drivers.questions.QuestionnaireActivity;
import com.renravik.drivers.questions.BelreRioQuestionFragment;
import com.renravik.drivers.questions.BelreRioState;
import com.renravik.drivers.questions.model.NavigationAddress;
import com.renravik.drivers.questions.model.QuestionNavigationUiState;
import com.renravik.drivers.questions.viewmodel.QuestionBelreRioViewModel;
import com.renravik.drivers.tms.filogic.talberia.TalbeRiaStopDetailActivity;
import com.renravik.drivers.tms.filogic.talberia.QuestionnaireNameSetup;
import com.renravik.drivers.util.AppSettings;
import com.renravik.drivers.util.DetailLayoutRenderer;
import com.renravik.drivers.util.FileCallbackHolder;
import app.overlay.DefectViewHolder;
import app.overlay.ProvidedStateHolder;
import app.ui.CodeViewHolder;
import app.ui.DefectHolder;
import app.ui.DefectsFragment;
import app.ui.recycler.FileItemHolder;
import app.receivers.DeviceListScreen;
import app.bootstrap.AppComponents;
import app.location.ArrayUtils;
import app.cardauth.BaseMessage;
import connection.ConnectionThread;
import belrerio.BelreRioWifiConnectThread;
import fragments.BaseFragment;
import options.OptionsReader;
import strings.StringUtils;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

import nl.filogic.drivers.R;

// Specialized click listener that handles click events based on the provided action ID.
public final class ClickActionHandler implements View.OnClickListener {

    /**
     * Codes 0, 1 and 3 to 8 have their own branch in onClick; every other value reaches the
     * default branch.
     */
    public final int action;  // Defines the action to perform on click.
    /**
     * Its type depends on action, for example a Context for 0 and a CodeViewHolder for 1; for
     * action 5 the roles swap, with the UI state here and the fragment in payload.
     */
    public final Object receiver;  // Context or object that handles the action.
    public final Object payload;  // Additional data required for the action.

    // Constructor to initialize the handler with an action ID, context, and optional payload.
    public ClickActionHandler(int action, Object receiver, Object payload) {
        this.action = action;
        this.receiver = receiver;
        this.payload = payload;
    }

    // Handles click events based on the action ID and optional payload.
    @Override
    public final void onClick(View view) {
        int action = this.action;
        Object payload = this.payload;
        Object receiver = this.receiver;

        // Action 0: Navigate to a photo detail activity with a file URI.
        switch (action) {
            case 0:
                Context context = (Context) receiver;
                File file = (File) payload;
                Intent intent = new Intent(context, QuestionPhotoDetailActivity.class);
                // The intent data is whatever d_2.r returns for this context and file, and the
                // detail activity is started from the receiver context itself.
                intent.setData(d_2.r(context, file));
                context.startActivity(intent);
                return;

            // Action 1: Handle click on a Bluetooth device.
            case 1:
                CodeViewHolder codeViewHolder = (CodeViewHolder) receiver;
                BluetoothDevice bluetoothDevice = (BluetoothDevice) payload;
                int typeCode = CodeViewHolder.TYPE_CODE;
                StringUtils.checkNotNullParameter(codeViewHolder, "this$0");
                StringUtils.checkNotNullParameter(bluetoothDevice, "$device");
                // Holder and device are null-checked first, so a null payload fails here rather
                // than inside the holder's listener.
                codeViewHolder.clickListener.invoke(bluetoothDevice);
                return;

            // Action 3: Handle click on a document folder item.
            case 3:
                FileItemHolder fileItemHolder = (FileItemHolder) receiver;
                DocumentFolder documentFolder = (DocumentFolder) payload;
                int viewType = FileItemHolder.VIEW_TYPE;
                StringUtils.checkNotNullParameter(fileItemHolder, "this$0");
                StringUtils.checkNotNullParameter(documentFolder, "$document");
                // The folder goes straight to the holder's onFileClick callback; no filtering or
                // lookup happens in this class.
                fileItemHolder.onFileClick.invoke(documentFolder);
                return;

            // Action 4: Handle click on a location answer, opening it in a map app.
            case 4:
                NavigateQuestionFragment navigateQuestionFragment = (NavigateQuestionFragment) receiver;
                Answer answer = (Answer) payload;
                int firstIndex = NavigateQuestionFragment.FIRST_INDEX;
                // The answer value is appended unencoded after q=, so a value such as Main St 5
                // yields geo:0,0?q=Main St 5 and Uri.parse takes it as it is.
                Intent mapIntent = new Intent("android.intent.action.VIEW", Uri.parse("geo:0,0?q=" + answer.getValue()));
                // The map intent is passed to startActivityWithExtras together with the host
                // activity, its class and the extras of its current intent.
                OptionsReader.startActivityWithExtras(navigateQuestionFragment.requireActivity(), navigateQuestionFragment.requireActivity().getClass(), navigateQuestionFragment.requireActivity().getIntent().getExtras(), mapIntent);
                // The tapped answer is passed in, so the save sees the row's own answer.
                navigateQuestionFragment.saveAnswer(answer.getValue(), answer);
                navigateQuestionFragment.selectedAnswer = answer;
                // The host must be a QuestionnaireActivity, because this cast runs before the
                // next-question check and so applies even when no navigation follows.
                QuestionnaireActivity questionnaireActivity = (QuestionnaireActivity) navigateQuestionFragment.getHostActivity();
                Answer selected = navigateQuestionFragment.selectedAnswer;
                // Navigation happens only when the tapped answer names a next question; otherwise
                // the questionnaire stays on the current question after the save.
                if (selected != null && selected.getNextQuestionId() != null) {
                    questionnaireActivity.navigateTo(navigateQuestionFragment.selectedAnswer.getNextQuestionId());
                    return;
                }
                return;

            // Action 5: Navigate to the address location on a map.
            case 5:
                QuestionNavigationUiState questionNavigationUiState = (QuestionNavigationUiState) receiver;
                NavigationQuestionFragment navigationQuestionFragment = (NavigationQuestionFragment) payload;
                StringUtils.checkNotNullParameter(questionNavigationUiState, "$state");
                StringUtils.checkNotNullParameter(navigationQuestionFragment, "this$0");
                NavigationAddress selectedAddress = questionNavigationUiState.getSelectedAddress();
                if (selectedAddress != null) {
                    // Only when both coordinates are exactly zero is the text address searched
                    // instead; a single zero, such as latitude 0.0 with longitude 5.3, still takes
                    // the coordinate path and gives geo:0.0,5.3.
                    if (selectedAddress.getLatitude() == 0.0 && selectedAddress.getLongitude() == 0.0) {
                        // Example: name Depot, street Main St, number 5, post code 1234AB, city
                        // Town and country Country give geo:0,0?q=Depot Main St 5, 1234AB, Town,
                        // Country; a null part appears as the text null.
                        String description = "geo:0,0?q=" + selectedAddress.getName() + " " + selectedAddress.getStreet() + " " + selectedAddress.getHouseNumber() + ", " + selectedAddress.getPostCode() + ", " + selectedAddress.getCity() + ", " + selectedAddress.getCountry();
                        Intent addressIntent = new Intent("android.intent.action.VIEW", Uri.parse(description));
                        OptionsReader.startActivityWithExtras(navigationQuestionFragment.requireActivity(), navigationQuestionFragment.requireActivity().getClass(), navigationQuestionFragment.requireActivity().getIntent().getExtras(), addressIntent);
                        return;
                    }
                    // The coordinates use Java's default double formatting, so 52.1 and 5.3 give
                    // geo:52.1,5.3.
                    Intent coordinatesIntent = new Intent("android.intent.action.VIEW", Uri.parse("geo:" + selectedAddress.getLatitude() + "," + selectedAddress.getLongitude()));
                    OptionsReader.startActivityWithExtras(navigationQuestionFragment.requireActivity(), navigationQuestionFragment.requireActivity().getClass(), navigationQuestionFragment.requireActivity().getIntent().getExtras(), coordinatesIntent);
                    return;
                }
                // With no selected address the click does nothing.
                return;

            // Action 6: Connect to a scanned BelreRio Wi-Fi network.
            case 6:
                DeviceListScreen deviceListScreen = (DeviceListScreen) receiver;
                ScanResult scanResult = (ScanResult) payload;
                // deviceListScreen.fragment must hold a BelreRioQuestionFragment and its viewModel
                // a QuestionBelreRioViewModel, because both are cast without checks.
                BelreRioQuestionFragment belreRioQuestionFragment = (BelreRioQuestionFragment) deviceListScreen.fragment;
                ConnectionThread connectionThread = belreRioQuestionFragment.discoveryTask;
                // A discovery or connect thread that is still running is cancelled before the
                // field is overwritten, so the new connect thread does not run alongside it; a
                // thread that has already finished is simply replaced.
                if (connectionThread != null && connectionThread.running) {
                    connectionThread.cancel();
                }
                belreRioQuestionFragment.discoveryTask = new BelreRioWifiConnectThread(belreRioQuestionFragment, scanResult);
                belreRioQuestionFragment.discoveryTask.start();
                String id = belreRioQuestionFragment.getString(R.string.question_scan_snap_label_connecting_with_device, scanResult.SSID);
                // Duration 1 is Toast.LENGTH_LONG and the message names the network SSID; after
                // the toast, the view model is set to CONNECTING_TO_SCAN_SNAP_WIFI, once the
                // thread has already started.
                Toast.makeText(belreRioQuestionFragment.getHostActivity(), id, 1).show();
                ((QuestionBelreRioViewModel) deviceListScreen.viewModel).setState(BelreRioState.CONNECTING_TO_SCAN_SNAP_WIFI);
                return;

            // Action 7: Once arrival is set and the stop is not signed off, open the consignment
            // questionnaire or complete the consignment directly.
            case 7:
                TalbeRiaStopDetailActivity.DetailFragment detailFragment = (TalbeRiaStopDetailActivity.DetailFragment) receiver;
                Entity entity = (Entity) payload;
                int defaultValue = TalbeRiaStopDetailActivity.DetailFragment.DEFAULT_VALUE;
                StringUtils.checkNotNullParameter(detailFragment, "this$0");
                StringUtils.checkNotNullParameter(entity, "$action");

                // Arrival is looked up for the fragment's own foreignId and entityFlag, while
                // sign-off below is looked up for the tapped entity; null and empty both count as
                // unset.
                String arrival = AppSettings.PreferenceStore.getAnswer(detailFragment.foreignId, detailFragment.entityFlag, "arrival");
                if (arrival == null || arrival.length() == 0) {
                    // Duration 0 is Toast.LENGTH_SHORT, and the click stops here until an arrival
                    // is stored.
                    Toast.makeText(detailFragment.requireContext(), detailFragment.getString(R.string.toast_trips_set_arrival_first), 0).show();
                    return;
                }

                AnswerDao answerDao = AppSettings.PreferenceStore;
                answerDao.getClass();
                String signoff = answerDao.getAnswer(entity.getForeignId(), entity.getFlag(), "signoff");

                // If the entity already has a sign-off answer, the click does nothing.
                if (signoff == null || signoff.length() == 0) {
                    String meta = entity.meta("consignment.entity.questionnaire");
                    // Without a questionnaire name in the entity meta, the single entity is
                    // completed at once as a one-element list; with one, a questionnaire for just
                    // this entity is built and handed to the fragment's launcher.
                    if (meta == null || meta.length() == 0) {
                        detailFragment.completeConsignments(ArrayUtils.toList(entity));
                        return;
                    }
                    DynamicQuestionnaire baseQuestionnaire = BaseMessage.buildQuestionnaire(detailFragment.requireContext(), new Entity[]{entity}, new QuestionnaireNameSetup(meta));
                    detailFragment.questionnaireLauncher.launch(baseQuestionnaire);
                    return;
                }
                return;

            // Action 8: Store the defect's answers and open its questionnaire.
            case 8:
                DefectViewHolder defectViewHolder = (DefectViewHolder) receiver;
                Defect defect = (Defect) payload;
                int position = DefectViewHolder.defaultPosition;
                StringUtils.checkNotNullParameter(defectViewHolder, "this$0");
                StringUtils.checkNotNullParameter(defect, "$defect");
                DefectHolder defectHolder = defectViewHolder.clickCallback;
                defectHolder.getClass();
                int noResult = DefectsFragment.NO_RESULT;
                BaseFragment owner = defectHolder.owner;
                owner.getClass();
                // Example: defect id 42 gives defect-42; the default locale decides which digit
                // characters are used.
                String entityName = String.format(Locale.getDefault(), "defect-%d", Arrays.copyOf(new Object[]{Integer.valueOf(defect.getId())}, 1));
                StringUtils.checkNotNullExpressionValue(entityName, "format(...)");
                // A new entity with id 0 and type questionnaire holds the defect's answers under
                // its foreign id and flag.
                Entity defectEntity = Entity.createEntity(0L, entityName, "questionnaire");
                Map<String, String> map = defect.createResultMap();
                AnswerDao answerStore = AppSettings.PreferenceStore;
                String foreignId = defectEntity.getForeignId();
                String flag = defectEntity.getFlag();
                answerStore.getClass();
                // Each entry of the defect's result map is written with one putAnswer call before
                // the activity starts; an empty map writes nothing but still opens the
                // questionnaire.
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    answerStore.putAnswer(foreignId, flag, entry.getKey(), entry.getValue());
                }

                // The result comes back to the owner's onActivityResult under request code 5302.
                owner.startActivityForResult(AppComponents.buildDefectQuestionnaire(owner.requireContext(), defectEntity).toIntent(owner.requireContext()), 5302);
                return;

            // Reached by every code that has no case of its own, 2 included.
            default:
                // Default action: Open the photo detail activity for a file path.
                FileCallbackHolder fileCallbackHolder = (FileCallbackHolder) receiver;
                String path = (String) payload;
                int defaultId = ProvidedStateHolder.DEFAULT_ID;
                StringUtils.checkNotNullParameter(fileCallbackHolder, "$callback");
                StringUtils.checkNotNullParameter(path, "$path");
                DetailLayoutRenderer detailLayoutRenderer = (DetailLayoutRenderer) fileCallbackHolder.renderer;
                detailLayoutRenderer.getClass();
                Activity activity = detailLayoutRenderer.activity;
                Intent photoIntent = new Intent(activity, QuestionPhotoDetailActivity.class);
                // This starts the same photo detail screen as action 0, but from a path string and
                // the renderer's activity.
                photoIntent.setData(d_2.r(activity, new File(path)));
                activity.startActivity(photoIntent);
        }
    }
}
