/*
 * Converts LogFile.DeviceInfo.VersionInfo to and from a two-key JSON object with Moshi, mapping
 * the JSON key sdk to sdkVersion and release to androidVersion. The constructor prepares the key
 * table and the int and string delegates. fromJson reads the keys in any order into locals and
 * builds the object only when both are present and non-null. toJson writes both keys back under
 * their JSON names.
 */
package com.renravik.drivers.logging.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.internal.Util;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

public final class LogFile_DeviceInfo_VersionInfoJsonAdapter extends JsonAdapter<LogFile.DeviceInfo.VersionInfo> {
    private JsonAdapter<Integer> intAdapter;
    private JsonReader.Options options;
    private JsonAdapter<String> stringAdapter;

    public LogFile_DeviceInfo_VersionInfoJsonAdapter(Moshi moshi) {
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        // sdk is index 0 and release is index 1, matching the branches in fromJson.
        JsonReader.Options of = JsonReader.Options.of("sdk", "release");
        Intrinsics.checkNotNullExpressionValue(of, "of(\"sdk\", \"release\")");
        this.options = of;
        this.intAdapter = moshi.adapter(int.class);
        this.stringAdapter = moshi.adapter(String.class);
    }

    public LogFile.DeviceInfo.VersionInfo fromJson(JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        reader.beginObject();
        Integer sdkVersion = null;
        String androidVersion = null;
        while (reader.hasNext()) {
            // -1 means a key outside the table, whose name and full value are skipped; with a
            // two-entry table, no index other than 0 or 1 can come back.
            int index = reader.selectName(this.options);
            if (index != -1) {
                if (index != 0) {
                    if (index == 1) {
                        androidVersion = this.stringAdapter.fromJson(reader);
                        if (androidVersion == null) {
                            // The property name goes first and the JSON key second, so the error
                            // can mention both androidVersion and release. A repeated key keeps
                            // its last value.
                            throw Util.unexpectedNull("androidVersion", "release", reader);
                        }
                    }
                } else {
                    // An explicit null fails immediately with Util.unexpectedNull. A key missing entirely
                    // fails later with Util.missingProperty.
                    Integer parsedSdkVersion = this.intAdapter.fromJson(reader);
                    if (parsedSdkVersion != null) {
                        sdkVersion = Integer.valueOf(parsedSdkVersion.intValue());
                    } else {
                        throw Util.unexpectedNull("sdkVersion", "sdk", reader);
                    }
                }
            } else {
                reader.skipName();
                reader.skipValue();
            }
        }
        reader.endObject();
        // sdk is checked before release, so when both keys are missing only sdkVersion is
        // reported.
        Integer sdkVersionValue = sdkVersion;
        if (sdkVersionValue == null) {
            throw Util.missingProperty("sdkVersion", "sdk", reader);
        } else if (androidVersion != null) {
            return new LogFile.DeviceInfo.VersionInfo(sdkVersionValue.intValue(), androidVersion);
        } else {
            throw Util.missingProperty("androidVersion", "release", reader);
        }
    }

    /**
     * A null versionInfo throws NullPointerException; otherwise both keys are always written, sdk
     * first.
     */
    public void toJson(JsonWriter writer, LogFile.DeviceInfo.VersionInfo versionInfo) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        if (versionInfo != null) {
            writer.beginObject();
            writer.name("sdk");
            this.intAdapter.toJson(writer, Integer.valueOf(versionInfo.getSdkVersion()));
            writer.name("release");
            this.stringAdapter.toJson(writer, versionInfo.getAndroidVersion());
            writer.endObject();
            return;
        }
        throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
    }

    public String toString() {
        // 52 is the exact final length: 21 for the prefix, 30 for the type name and 1 for the
        // parenthesis.
        StringBuilder sb = new StringBuilder(52);
        sb.append("GeneratedJsonAdapter(");
        sb.append("LogFile.DeviceInfo.VersionInfo");
        sb.append(')');
        String sb2 = sb.toString();
        Intrinsics.checkNotNullExpressionValue(sb2, "StringBuilder(capacity).\u2026builderAction).toString()");
        return sb2;
    }
}
