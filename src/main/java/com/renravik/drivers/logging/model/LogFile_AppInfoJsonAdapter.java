/*
 * Converts LogFile.AppInfo to and from a JSON object with Moshi. The object has six keys:
 * versionCode, versionName, firstInstallTime, lastUpdateTime, packageName and permissions. The
 * constructor looks up one delegate adapter per value type and builds the Options table whose
 * positions drive the switch in fromJson. fromJson collects each value into a local and ignores
 * unknown keys. It builds the object only after every key has been seen with a non-null value.
 * toJson writes the same six keys in the same order.
 */
package com.renravik.drivers.logging.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.internal.Util;

import java.io.IOException;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class LogFile_AppInfoJsonAdapter extends JsonAdapter<LogFile.AppInfo> {
    /**
     * Delegates are looked up once and reused on every read and write; longAdapter serves both
     * timestamp keys and stringAdapter serves both versionName and packageName.
     */
    private JsonAdapter<Integer> intAdapter;
    private JsonAdapter<List<String>> listOfStringAdapter;
    private JsonAdapter<Long> longAdapter;
    private JsonReader.Options options;
    private JsonAdapter<String> stringAdapter;

    public LogFile_AppInfoJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        // The index order here is versionCode=0, versionName=1, firstInstallTime=2,
        // lastUpdateTime=3, packageName=4 and permissions=5, and these are the case labels in
        // fromJson, so reordering the names means renumbering the switch.
        JsonReader.Options of = JsonReader.Options.of("versionCode", "versionName", "firstInstallTime", "lastUpdateTime", "packageName", "permissions");
        Intrinsics.checkNotNullExpressionValue(of, "of(\"versionCode\", \"versi\u2026e\", \"packageName\", \"permissions\")");
        this.options = of;
        this.intAdapter = moshi.adapter(int.class);
        this.stringAdapter = moshi.adapter(String.class);
        this.longAdapter = moshi.adapter(long.class);
        // Types.newParameterizedType builds the List<String> type at runtime so that Moshi can
        // pick a list adapter whose elements go through String handling.
        this.listOfStringAdapter = moshi.adapter(com.squareup.moshi.Types.newParameterizedType(List.class, String.class));
    }

    public LogFile.AppInfo fromJson(JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        // Each local starts as null, which marks a key as not seen yet for the checks after the
        // loop; the int and long values are boxed so that null can carry that meaning.
        Integer versionCode = null;
        String versionName = null;
        Long firstInstallTime = null;
        Long lastUpdateTime = null;
        String packageName = null;
        List<String> permissions = null;
        // Keys may come in any order, and a key that appears twice keeps the value from its last
        // occurrence; a null on that second occurrence still fails.
        while (reader.hasNext()) {
            switch (reader.selectName(this.options)) {
                // selectName returns -1 for a key outside the table; the name and its whole value,
                // including any nested object or array, are skipped.
                case -1:
                    reader.skipName();
                    reader.skipValue();
                    break;
                case 0:
                    // Only an explicit null is rejected here. Absence is caught after the loop,
                    // where a different error (Util.missingProperty rather than unexpectedNull) is thrown.
                    Integer parsedVersionCode = this.intAdapter.fromJson(reader);
                    if (parsedVersionCode != null) {
                        versionCode = Integer.valueOf(parsedVersionCode.intValue());
                        break;
                    } else {
                        throw Util.unexpectedNull("versionCode", "versionCode", reader);
                    }
                case 1:
                    versionName = this.stringAdapter.fromJson(reader);
                    if (versionName == null) {
                        throw Util.unexpectedNull("versionName", "versionName", reader);
                    }
                    break;
                case 2:
                    Long parsedFirstInstallTime = this.longAdapter.fromJson(reader);
                    firstInstallTime = parsedFirstInstallTime;
                    if (parsedFirstInstallTime != null) {
                        break;
                    } else {
                        throw Util.unexpectedNull("firstInstallTime", "firstInstallTime", reader);
                    }
                case 3:
                    Long parsedLastUpdateTime = this.longAdapter.fromJson(reader);
                    lastUpdateTime = parsedLastUpdateTime;
                    if (parsedLastUpdateTime != null) {
                        break;
                    } else {
                        throw Util.unexpectedNull("lastUpdateTime", "lastUpdateTime", reader);
                    }
                case 4:
                    packageName = this.stringAdapter.fromJson(reader);
                    if (packageName != null) {
                        break;
                    } else {
                        throw Util.unexpectedNull("packageName", "packageName", reader);
                    }
                case 5:
                    // Only the list itself is checked for null; its elements are not inspected
                    // here.
                    List<String> parsedPermissions = this.listOfStringAdapter.fromJson(reader);
                    permissions = parsedPermissions;
                    if (permissions != null) {
                        break;
                    } else {
                        throw Util.unexpectedNull("permissions", "permissions", reader);
                    }
            }
        }
        // Consumes the closing brace, so a structural error in the rest of the object surfaces
        // before the missing-key checks run.
        reader.endObject();
        // Missing keys are checked in declaration order and only the first one is reported. For
        // example, with {"versionCode":3,"packageName":"x"} the versionCode check passes and the
        // error names versionName, although four keys are absent.
        Integer versionCodeValue = versionCode;
        if (versionCodeValue == null) {
            throw Util.missingProperty("versionCode", "versionCode", reader);
        } else if (versionName != null) {
            String versionNameValue = versionName;
            Long firstInstallTimeValue = firstInstallTime;
            if (firstInstallTimeValue == null) {
                throw Util.missingProperty("firstInstallTime", "firstInstallTime", reader);
            } else if (lastUpdateTime != null) {
                Long lastUpdateTimeValue = lastUpdateTime;
                if (packageName == null) {
                    throw Util.missingProperty("packageName", "packageName", reader);
                } else if (permissions != null) {
                    // All six locals are non-null here because each branch above either returned
                    // or threw; the boxed int and long values are unboxed for the constructor.
                    return new LogFile.AppInfo(versionCodeValue.intValue(), versionNameValue, firstInstallTimeValue.longValue(), lastUpdateTimeValue.longValue(), packageName, permissions);
                } else {
                    throw Util.missingProperty("permissions", "permissions", reader);
                }
            } else {
                throw Util.missingProperty("lastUpdateTime", "lastUpdateTime", reader);
            }
        } else {
            throw Util.missingProperty("versionName", "versionName", reader);
        }
    }

    /**
     * Always writes all six keys. A null value throws NullPointerException instead of being
     * written as JSON null.
     */
    public void toJson(JsonWriter writer, LogFile.AppInfo value_) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        if (value_ != null) {
            writer.beginObject();
            writer.name("versionCode");
            this.intAdapter.toJson(writer, Integer.valueOf(value_.getVersionCode()));
            writer.name("versionName");
            this.stringAdapter.toJson(writer, value_.getVersionName());
            writer.name("firstInstallTime");
            this.longAdapter.toJson(writer, Long.valueOf(value_.getFirstInstallTime()));
            writer.name("lastUpdateTime");
            this.longAdapter.toJson(writer, Long.valueOf(value_.getLastUpdateTime()));
            writer.name("packageName");
            this.stringAdapter.toJson(writer, value_.getPackageName());
            writer.name("permissions");
            this.listOfStringAdapter.toJson(writer, value_.getPermissions());
            writer.endObject();
            return;
        }
        throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
    }

    public String toString() {
        // Capacity 37 is the exact final length: 21 characters for the prefix, 15 for the type
        // name and 1 for the parenthesis, giving GeneratedJsonAdapter(LogFile.AppInfo).
        StringBuilder sb = new StringBuilder(37);
        sb.append("GeneratedJsonAdapter(");
        sb.append("LogFile.AppInfo");
        sb.append(')');
        String sb2 = sb.toString();
        Intrinsics.checkNotNullExpressionValue(sb2, "StringBuilder(capacity).\u2026builderAction).toString()");
        return sb2;
    }
}
