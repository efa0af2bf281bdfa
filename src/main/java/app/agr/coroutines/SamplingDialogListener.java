/*
 * Button handler for the no-sampling warning that LoadProcedureClickListener shows when the
 * sampling checkbox ends up unchecked. Choice 0, used for Yes, turns sampling off in the view
 * model. Any other choice, used for No, ticks the checkbox again and leaves the view model
 * untouched.
 */
package app.agr.coroutines;

import android.content.DialogInterface;

import com.renravik.drivers.agr.activity.AgrLoadProcedureActivity;

import kotlin.jvm.internal.Intrinsics;
import app.databinding.AgrLoadBinding;

public final class SamplingDialogListener implements DialogInterface.OnClickListener {
    public final int choice;
    public final AgrLoadProcedureActivity activity;

    public SamplingDialogListener(AgrLoadProcedureActivity activity, int choice) {
        this.choice = choice;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        AgrLoadProcedureActivity activity = this.activity;
        switch (choice) {
            case 0: {
                int clinit = AgrLoadProcedureActivity.CLINIT;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.getViewModel().setSampling(false);
                return;
            }
            default: {
                int clinit = AgrLoadProcedureActivity.CLINIT;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                AgrLoadBinding agrLoadBinding = activity.binding;
                if (agrLoadBinding != null) {
                    // Only the box changes here, because setChecked does not trigger the click
                    // listener, so this line does not lead to setSampling(true).
                    agrLoadBinding.samplingCheckBox.setChecked(true);
                    return;
                } else {
                    // binding is lateinit, so an unset binding throws here.
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            }
        }
    }
}
