package com.renravik.drivers.logging.model;

import hg.c_2;
import hg.d_2;
import hg.f_2;
import hg.l_2;
import hg.q_2;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import y8.b_2;

/**
 * Moshi-style adapter for LogFile.AppInfo. All six fields are required: a JSON null for any of
 * them, or a missing key, raises an error rather than producing a partial object.
 */
public final class LogFile_AppInfoJsonAdapter extends c_2<LogFile.AppInfo> {
    private c_2<Integer> intAdapter;
    private c_2<List<String>> listOfStringAdapter;
    private c_2<Long> longAdapter;
    private d_2 options;
    private c_2<String> stringAdapter;

    public LogFile_AppInfoJsonAdapter(q_2 moshi) {
        b_2.j(moshi, "moshi");
        // The order of these names fixes the switch indexes in fromJson (0 = versionCode … 5 =
        // permissions). Reordering them means renumbering the cases.
        d_2 of = d_2.of("versionCode", "versionName", "firstInstallTime", "lastUpdateTime", "package", "permissions");
        b_2.i(of, "of(\"versionCode\", \"versi\u2026e\", \"package\", \"permissions\")");
        this.options = of;
    }

    /**
     * A key that appears more than once keeps its last value, because each case simply overwrites
     * its local variable.
     */
    public LogFile.AppInfo fromJson(f_2 reader) throws IllegalAccessException, InstantiationException,
            NoSuchMethodException, InvocationTargetException {
        b_2.j(reader, "reader");
        reader.a();
        Integer versionCode = null;
        String versionName = null;
        Long firstInstallTime = null;
        Long lastUpdateTime = null;
        String packageName = null;
        List<String> permissions = null;
        while (reader.d()) {
            // Names not in options come back as -1 and are passed over, so unknown keys are
            // tolerated.
            switch (reader.I(this.options)) {
                case -1:
                    reader.M();
                    reader.N();
                    break;
                case 0:
                    // Only an explicit null is rejected here. Absence is caught after the loop,
                    // where a different error (ig.c_2.a rather than b) is thrown.
                    Integer parsedVersionCode = this.intAdapter.fromJson(reader);
                    if (parsedVersionCode != null) {
                        versionCode = Integer.valueOf(parsedVersionCode.intValue());
                        break;
                    } else {
                        throw ig.c_2.b("versionCode", "versionCode", reader);
                    }
                case 1:
                    versionName = this.stringAdapter.fromJson(reader);
                    if (versionName == null) {
                        throw ig.c_2.b("versionName", "versionName", reader);
                    }
                    break;
                case 2:
                    Long parsedFirstInstallTime = this.longAdapter.fromJson(reader);
                    firstInstallTime = parsedFirstInstallTime;
                    if (parsedFirstInstallTime != null) {
                        break;
                    } else {
                        throw ig.c_2.b("firstInstallTime", "firstInstallTime", reader);
                    }
                case 3:
                    Long parsedLastUpdateTime = this.longAdapter.fromJson(reader);
                    lastUpdateTime = parsedLastUpdateTime;
                    if (parsedLastUpdateTime != null) {
                        break;
                    } else {
                        throw ig.c_2.b("lastUpdateTime", "lastUpdateTime", reader);
                    }
                case 4:
                    packageName = this.stringAdapter.fromJson(reader);
                    if (packageName != null) {
                        break;
                    } else {
                        // The first argument is the Java property name and the second is the JSON
                        // key, which differ only for package/packageName.
                        throw ig.c_2.b("packageName", "package", reader);
                    }
                case 5:
                    List<String> parsedPermissions = this.listOfStringAdapter.fromJson(reader);
                    permissions = parsedPermissions;
                    if (permissions != null) {
                        break;
                    } else {
                        throw ig.c_2.b("permissions", "permissions", reader);
                    }
            }
        }
        reader.c();
        // Each required field is checked in declaration order, so the error names the first
        // missing one.
        Integer versionCodeValue = versionCode;
        if (versionCodeValue == null) {
            throw ig.c_2.a("versionCode", "versionCode", reader);
        } else if (versionName != null) {
            String versionNameValue = versionName;
            Long firstInstallTimeValue = firstInstallTime;
            if (firstInstallTimeValue == null) {
                throw ig.c_2.a("firstInstallTime", "firstInstallTime", reader);
            } else if (lastUpdateTime != null) {
                Long lastUpdateTimeValue = lastUpdateTime;
                if (packageName == null) {
                    throw ig.c_2.a("packageName", "package", reader);
                } else if (permissions != null) {
                    return new LogFile.AppInfo(versionCodeValue.intValue(), versionNameValue, firstInstallTimeValue.longValue(), lastUpdateTimeValue.longValue(), packageName, permissions);
                } else {
                    throw ig.c_2.a("permissions", "permissions", reader);
                }
            } else {
                throw ig.c_2.a("lastUpdateTime", "lastUpdateTime", reader);
            }
        } else {
            throw ig.c_2.a("versionName", "versionName", reader);
        }
    }

    /**
     * A null value is refused rather than written as JSON null. Callers needing null must wrap the
     * adapter with nullSafe().
     */
    public void toJson(l_2 writer, LogFile.AppInfo value_) {
        b_2.j(writer, "writer");
        if (value_ != null) {
            writer.a();
            // Keys are written in the same order and spelling as options, so output read back
            // through fromJson hits the same cases.
            writer.j("versionCode");
            this.intAdapter.toJson(writer, Integer.valueOf(value_.getVersionCode()));
            writer.j("versionName");
            this.stringAdapter.toJson(writer, value_.getVersionName());
            writer.j("firstInstallTime");
            this.longAdapter.toJson(writer, Long.valueOf(value_.getFirstInstallTime()));
            writer.j("lastUpdateTime");
            this.longAdapter.toJson(writer, Long.valueOf(value_.getLastUpdateTime()));
            writer.j("package");
            this.stringAdapter.toJson(writer, value_.getPackageName());
            writer.j("permissions");
            this.listOfStringAdapter.toJson(writer, value_.getPermissions());
            writer.d();
            return;
        }
        throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
    }

    public String toString() {
        // The capacity of 37 is exactly 21 + 15 + 1 characters of the three appended parts.
        StringBuilder sb = new StringBuilder(37);
        sb.append("GeneratedJsonAdapter(");
        sb.append("LogFile.AppInfo");
        sb.append(')');
        String sb2 = sb.toString();
        b_2.i(sb2, "StringBuilder(capacity).\u2026builderAction).toString()");
        return sb2;
    }
}
