/*
 * Routes the load procedure screen's button clicks to the activity's view model by action code.
 * Actions 0 to 2 call rescan, start and debug-code submission directly, and action 3 disables the
 * sync button and requests a VDM sync. Actions 4 to 6 open a manual entry dialog only when the
 * scan state expects that kind of barcode, handing the typed input to BarcodeSubmitAction. The
 * default action handles the sampling checkbox and asks for confirmation through
 * SamplingDialogListener before sampling is turned off. Paths that touch binding throw if the
 * activity has not set it yet.
 */
package app.agr.coroutines;

import android.view.View;

import com.renravik.drivers.agr.activity.AgrLoadProcedureActivity;

import nl.filogic.drivers.R;

import kotlin.jvm.internal.Intrinsics;
import app.databinding.AgrLoadBinding;
import com.renravik.drivers.agr.model.BarcodeScanState;
import androidx.appcompat.app.AlertDialog;

public final class LoadProcedureClickListener implements View.OnClickListener {
    public final int action;
    public final AgrLoadProcedureActivity activity;

    public LoadProcedureClickListener(AgrLoadProcedureActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AgrLoadProcedureActivity activity = this.activity;
        switch (action) {
            case 0: {
                int clinit = AgrLoadProcedureActivity.CLINIT;
                // Kotlin null check on the captured activity, which throws before any view model
                // call if the activity is null.
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.getViewModel().reScan();
                return;
            }
            case 1: {
                int clinit = AgrLoadProcedureActivity.CLINIT;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.getViewModel().startProcess();
                return;
            }
            case 2: {
                int clinit = AgrLoadProcedureActivity.CLINIT;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.getViewModel().submitDebugCode();
                return;
            }
            case 3: {
                int clinit = AgrLoadProcedureActivity.CLINIT;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                AgrLoadBinding agrLoadBinding = activity.binding;
                if (agrLoadBinding != null) {
                    // The button is disabled before the request so later taps cannot start another
                    // sync, and nothing here enables it again.
                    agrLoadBinding.syncVdmButton.setEnabled(false);
                    activity.getViewModel().requestSyncVdm();
                    return;
                }
                // binding is a Kotlin lateinit property, so reaching this before it is set throws
                // UninitializedPropertyAccessException, and the throw null is never reached.
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            case 4: {
                int clinit = AgrLoadProcedureActivity.CLINIT;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Taps in any other scan state are ignored, so this dialog only opens while a VDM
                // bon is expected.
                if (activity.getViewModel().getScanState() == BarcodeScanState.BARCODE_SCAN_STATE_VDM) {
                    String string = activity.getString(R.string.agr_vdm_bon);
                    Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                    String string2 = activity.getString(R.string.agr_enter_correct_number);
                    Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                    // Index 0 submits the typed VDM number unchanged.
                    activity.showInputDialog(string, string2, new BarcodeSubmitAction(activity, 0));
                    return;
                }
                return;
            }
            case 5: {
                int clinit = AgrLoadProcedureActivity.CLINIT;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                if (activity.getViewModel().getScanState() == BarcodeScanState.BARCODE_SCAN_STATE_POT) {
                    String string3 = activity.getString(R.string.agr_pot);
                    Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
                    String string4 = activity.getString(R.string.agr_enter_correct_number);
                    Intrinsics.checkNotNullExpressionValue(string4, "getString(...)");
                    // Index 1 appends "0" to the typed POT number before it is submitted.
                    activity.showInputDialog(string3, string4, new BarcodeSubmitAction(activity, 1));
                    return;
                }
                return;
            }
            case 6: {
                int clinit = AgrLoadProcedureActivity.CLINIT;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                if (activity.getViewModel().getScanState() == BarcodeScanState.BARCODE_SCAN_STATE_LID) {
                    String string5 = activity.getString(R.string.agr_lid);
                    Intrinsics.checkNotNullExpressionValue(string5, "getString(...)");
                    String string6 = activity.getString(R.string.agr_enter_correct_number);
                    Intrinsics.checkNotNullExpressionValue(string6, "getString(...)");
                    // Index 2 appends "0" to the typed LID number as well.
                    activity.showInputDialog(string5, string6, new BarcodeSubmitAction(activity, 2));
                    return;
                }
                return;
            }
            default: {
                int clinit = AgrLoadProcedureActivity.CLINIT;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                AgrLoadBinding agrLoadBinding2 = activity.binding;
                if (agrLoadBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // isChecked gives the box state as the click sees it. An unchecked box leads to a
                // confirmation dialog, while a checked one turns sampling on at once.
                if (!agrLoadBinding2.samplingCheckBox.isChecked()) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                    // Because the dialog is not cancelable, it can only end through Yes or No,
                    // each of which updates either the view model or the checkbox.
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setTitle(R.string.warning);
                    alertDialogBuilder.setMessage(R.string.agr_dialog_no_sampling_warning);
                    // Yes (choice 0) turns sampling off, and No (choice 1) ticks the box again.
                    alertDialogBuilder.setPositiveButton(R.string.yes, new SamplingDialogListener(activity, 0));
                    alertDialogBuilder.setNegativeButton(R.string.no, new SamplingDialogListener(activity, 1));
                    alertDialogBuilder.create().show();
                    return;
                }
                activity.getViewModel().setSampling(true);
                return;
            }
        }
    }
}
