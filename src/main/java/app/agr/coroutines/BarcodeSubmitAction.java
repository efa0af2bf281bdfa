/*
 * A Kotlin one-argument function that hands dialog input to the load procedure view model as a
 * barcode. LoadProcedureClickListener creates it with index 0 for the VDM dialog, 1 for POT and 2
 * for LID. Index 0 submits the text unchanged, while any other index appends "0", so input "12345"
 * becomes "123450".
 */
package app.agr.coroutines;

import com.renravik.drivers.agr.activity.AgrLoadProcedureActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class BarcodeSubmitAction extends Lambda implements Function1 {
    public final int index;
    public final AgrLoadProcedureActivity activity;

    public BarcodeSubmitAction(AgrLoadProcedureActivity agrLoadProcedureActivity, int index) {
        // Arity 1 for the Kotlin Lambda base, matching the single String argument of invoke.
        super(1);
        this.index = index;
        this.activity = agrLoadProcedureActivity;
    }

    public final void submit(String str) {
        int currentIndex = this.index;
        AgrLoadProcedureActivity agrLoadProcedureActivity = this.activity;
        switch (currentIndex) {
            case 0:
                // Null input fails here with the Kotlin null-check exception before it reaches the
                // view model.
                Intrinsics.checkNotNullParameter(str, "input");
                agrLoadProcedureActivity.getViewModel().submitBarcode(str);
                return;
            case 1:
                Intrinsics.checkNotNullParameter(str, "input");
                agrLoadProcedureActivity.getViewModel().submitBarcode(str.concat("0"));
                return;
            default:
                Intrinsics.checkNotNullParameter(str, "input");
                agrLoadProcedureActivity.getViewModel().submitBarcode(str.concat("0"));
                return;
        }
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        switch (this.index) {
            case 0:
                submit((String) obj);
                return unit;
            case 1:
                submit((String) obj);
                return unit;
            default:
                submit((String) obj);
                return unit;
        }
    }
}
