/*
 * Writes one preference, parsing the stored text value according to the PreferenceTypeEnum
 * ordinal: 0 string, 1 int, 2 long, 3 boolean.
 */
package app.action;

import android.content.Context;

import app.log.LogLevel;
import com.renravik.drivers.util.PreferencesUtil;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

public final class PreferenceUpdateAction extends PreferenceAction {
    public final String key;
    public final PreferenceTypeEnum type;
    public final String value;

    public PreferenceUpdateAction(String str, String str2, PreferenceTypeEnum preferenceTypeEnum, String str3) {
        super(str);
        Intrinsics.checkNotNullParameter(str, "id");
        this.key = str2;
        this.type = preferenceTypeEnum;
        this.value = str3;
    }

    @Override
    public Object execute(Context context, Continuation continuation) {
        // A null type throws here, and an ordinal above 3 writes nothing.
        int ordinal = this.type.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    if (ordinal == 3) {
                        // parseBoolean gives true only for "true", in any letter case, so "yes" or
                        // "1" stores false; this branch logs the result of the write.
                        boolean z = Boolean.parseBoolean(this.value);
                        log("pref " + this.key + " updated to " + z + ", success: "
                                + PreferencesUtil.putBoolean(context, this.key, z), LogLevel.INFO);
                    }
                } else {
                    // Non-numeric text such as "12a" makes parseLong throw NumberFormatException
                    // before anything is written; the int branch behaves the same way with
                    // parseInt.
                    PreferencesUtil.putLong(context, this.key, Long.parseLong(this.value));
                    log("pref ", LogLevel.INFO);
                }
            } else {
                PreferencesUtil.putInt(Integer.parseInt(this.value), context, this.key);
            }
        } else {
            PreferencesUtil.putString(context, this.key, this.value);
        }
        return Unit.INSTANCE;
    }
}
