/*
 * Value type for interface versions that decides whether a field is present in a parcel. The
 * one-argument isEligible checks against the version a field appeared in; the two-argument form
 * adds an upper bound for fields that later went away. equals, hashCode and compareTo all use
 * major and minor, so a Version built through from matches the constant of the same numbers.
 */
package com.obsatro.telematics.proconnectsdk.commons;

/**
 * A major.minor version of the PRO.connect SDK interface. A parcel carries the version it was
 * written with, and each field is read or written only when that version is eligible for the
 * version the field was introduced in.
 */
public final class Version implements Comparable<Version> {

    public static final Version V_1_0 = new Version(1, 0);
    public static final Version V_1_2 = new Version(1, 2);
    public static final Version V_1_3 = new Version(1, 3);
    public static final Version V_1_4 = new Version(1, 4);
    public static final Version V_1_5 = new Version(1, 5);

    /** The version this client is built for: the newest one its parcels know. */
    public static final Version CURRENT = V_1_5;

    public final int major;

    /** -1 stands for any minor version of the major. */
    public final int minor;

    private Version(int major, int minor) {
        this.major = major;
        this.minor = minor;
    }

    public static Version from(int major, int minor) {
        return new Version(major, minor);
    }

    /**
     * True when a field introduced in {@code since} exists in a parcel of this version: same
     * major, and a minor not below {@code since}'s (a minor of -1 on either side matches any).
     */
    public boolean isEligible(Version since) {
        // Different majors never share fields: 2.0 is not eligible for a 1.3 field, and 1.5 is not
        // eligible for a 2.0 one.
        if (major != since.major) {
            return false;
        }
        // Example: 1.5 checked against since 1.3 gives 5 >= 3, so true; 1.2 against 1.3 gives
        // false.
        return since.minor == -1 || minor == -1 || minor >= since.minor;
    }

    /**
     * True when a field existed from {@code min} up to and including {@code max}.
     */
    public boolean isEligible(Version min, Version max) {
        // The major is compared with max only when neither minor is -1. With min 1.2 and max 1.4,
        // version 1.3 passes, while 1.5 fails because 5 > 4.
        return isEligible(min) && (max.minor == -1 || minor == -1 || (major == max.major && minor <= max.minor));
    }

    @Override
    public int compareTo(Version other) {
        // Unlike isEligible, a minor of -1 gets no special handling here and sorts before minor 0
        // of the same major.
        return major != other.major ? Integer.compare(major, other.major) : Integer.compare(minor, other.minor);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Version)) {
            return false;
        }
        Version other = (Version) obj;
        return major == other.major && minor == other.minor;
    }

    @Override
    public int hashCode() {
        // Equal versions give equal hashes, as equals requires; 1.5 gives 36.
        return 31 * major + minor;
    }

    @Override
    public String toString() {
        return major + "." + minor;
    }
}
