/*
 * Plain constants; COMBINATION as the session's previous selection blocks automatic end of
 * transport.
 */
package com.renravik.drivers.agr.model;

/** What the driver selected to load: the semi-trailer, the trailer, or the combination of both. */
public enum LoadSelectionType {
    OPLEGGER,
    AANHANGWAGEN,
    COMBINATION
}
