package com.renravik.drivers.logging.model;

import hg.c_2;
import hg.d_2;
import hg.f_2;
import hg.l_2;
import hg.q_2;

import java.lang.reflect.InvocationTargetException;

import y8.b_2;

/**
 * Adapter for LogFile.DeviceInfo.VersionInfo. Both sdkVersion and androidVersion are required and
 * non-null.
 */
public final class LogFile_DeviceInfo_VersionInfoJsonAdapter extends c_2<LogFile.DeviceInfo.VersionInfo> {
    private c_2<Integer> intAdapter;
    private d_2 options;
    private c_2<String> stringAdapter;

    public LogFile_DeviceInfo_VersionInfoJsonAdapter(q_2 moshi) {
        b_2.j(moshi, "moshi");
        // Index 0 is sdkVersion and index 1 is androidVersion, as tested in the branches of
        // fromJson.
        d_2 of = d_2.of("sdkVersion", "androidVersion");
        b_2.i(of, "of(\"sdkVersion\", \"androidVersion\")");
        this.options = of;
    }

    public LogFile.DeviceInfo.VersionInfo fromJson(f_2 reader) throws IllegalAccessException,
            InstantiationException, NoSuchMethodException, InvocationTargetException {
        b_2.j(reader, "reader");
        reader.a();
        Integer sdkVersion = null;
        String androidVersion = null;
        while (reader.d()) {
            int index = reader.I(this.options);
            // -1 marks a name outside options, and that entry is passed over. Any index other than
            // 0 or 1 falls through without reading a value.
            if (index != -1) {
                if (index != 0) {
                    if (index == 1) {
                        androidVersion = this.stringAdapter.fromJson(reader);
                        if (androidVersion == null) {
                            throw ig.c_2.b("androidVersion", "androidVersion", reader);
                        }
                    }
                } else {
                    // An explicit null fails immediately with ig.c_2.b. A key missing entirely
                    // fails later with ig.c_2.a.
                    Integer parsedSdkVersion = this.intAdapter.fromJson(reader);
                    if (parsedSdkVersion != null) {
                        sdkVersion = Integer.valueOf(parsedSdkVersion.intValue());
                    } else {
                        throw ig.c_2.b("sdkVersion", "sdkVersion", reader);
                    }
                }
            } else {
                reader.M();
                reader.N();
            }
        }
        // The checks run sdkVersion first, so when both are absent the error names sdkVersion.
        reader.c();
        Integer sdkVersionValue = sdkVersion;
        if (sdkVersionValue == null) {
            throw ig.c_2.a("sdkVersion", "sdkVersion", reader);
        } else if (androidVersion != null) {
            return new LogFile.DeviceInfo.VersionInfo(sdkVersionValue.intValue(), androidVersion);
        } else {
            throw ig.c_2.a("androidVersion", "androidVersion", reader);
        }
    }

    /**
     * As in the other generated adapters, null is not written. Wrap with nullSafe() for nullable
     * values.
     */
    public void toJson(l_2 writer, LogFile.DeviceInfo.VersionInfo versionInfo) {
        b_2.j(writer, "writer");
        if (versionInfo != null) {
            writer.a();
            writer.j("sdkVersion");
            this.intAdapter.toJson(writer, Integer.valueOf(versionInfo.getSdkVersion()));
            writer.j("androidVersion");
            this.stringAdapter.toJson(writer, versionInfo.getAndroidVersion());
            writer.d();
            return;
        }
        throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
    }

    public String toString() {
        // 52 = 21 + 30 + 1, the exact length of the resulting string.
        StringBuilder sb = new StringBuilder(52);
        sb.append("GeneratedJsonAdapter(");
        sb.append("LogFile.DeviceInfo.VersionInfo");
        sb.append(')');
        String sb2 = sb.toString();
        b_2.i(sb2, "StringBuilder(capacity).\u2026builderAction).toString()");
        return sb2;
    }
}
