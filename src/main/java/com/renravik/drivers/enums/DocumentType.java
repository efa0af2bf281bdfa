/*
 * Defines the document categories and works out where each category's files live under the app's
 * files directory. Each constant pairs a folder name and a display string resource with an
 * optional preference key. getFolderPath reads that preference at call time, so the path follows
 * the current driver, truck or trailer; folderName returns the same path.
 */
package com.renravik.drivers.enums;

import android.content.Context;

import com.renravik.drivers.util.PreferencesUtil;

import java.util.Arrays;
import java.util.List;

import nl.filogic.drivers.R;

/**
 * The kind of a document, which picks its folder under files/documents: general documents for
 * everyone, the driver's own, and those of the current truck or trailer (one sub-folder per
 * driver, truck licence or trailer id).
 */
public enum DocumentType {
    GENERAL("general", R.string.document_type_general, null),
    EMPLOYEE("employee", R.string.document_type_employee, "PREF_DRIVER_NR"),
    VEHICLE("vehicle", R.string.document_type_vehicle, "pref_license_truck"),
    TRAILER("trailer", R.string.document_type_trailer, "PREF_TRAILER_ID");

    /** Every type, in the order the document screens list them. */
    public static final List<DocumentType> allTypes = Arrays.asList(values());

    public final String folder;
    public final int displayNameRes;
    /**
     * Null only for GENERAL, whose documents share one folder with no owner sub-folder.
     */
    private final String ownerPreference;

    DocumentType(String folder, int displayNameRes, String ownerPreference) {
        this.folder = folder;
        this.displayNameRes = displayNameRes;
        this.ownerPreference = ownerPreference;
    }

    public static List<DocumentType> getAllTypes() {
        return allTypes;
    }

    public String getDisplayName(Context context) {
        return context.getString(displayNameRes);
    }

    /**
     * The folder, relative to the app's files dir, that holds this type's documents for the
     * current driver, truck or trailer, e.g. "documents/vehicle/AB-12-CD/".
     */
    public String getFolderPath(Context context) {
        if (ownerPreference == null) {
            return "documents/" + folder + "/";
        }
        // The preference is read on every call, so a change of driver, truck or trailer takes
        // effect at once. An unset value is treated as an empty owner name.
        String owner = PreferencesUtil.getString(context, ownerPreference);
        return "documents/" + folder + "/" + (owner == null ? "" : owner) + "/";
    }

    public String folderName(Context context) {
        return getFolderPath(context);
    }
}
