/*
 * Builds three lookup tables at class load that turn enum ordinals into small case numbers for
 * switch statements over the session state, the log level and the transfer request type. Each
 * table is indexed by ordinal() and stores numbers from 1 upward, in the order the constants
 * appear here. Any constant not listed keeps 0. Because the tables are filled through ordinal(),
 * reordering an enum does not change the case number its constants map to.
 */
package app.remotedownload;

import com.renravik.drivers.dorretro.download.model.DataTransferRequestType;
import com.renravik.drivers.dorretro.download.model.RemoteDownloadSession;

import app.log.LogLevel;

/**
 * Ordinal lookup tables used by switch statements over these enums.
 */
public abstract class RemoteDownloadSwitchMaps {
    public static final int[] $SwitchMap$com$data2track$drivers$dorretro$download$model$RemoteDownloadSession$State;
    public static final int[] $SwitchMap$app$logging$LogLevel;
    public static final int[] $SwitchMap$com$data2track$drivers$dorretro$download$model$DataTransferRequestType;

    static {
        // There is one slot per state. For example, DOWNLOADING always maps to 4, whatever its
        // ordinal is.
        int[] states = new int[RemoteDownloadSession.State.values().length];
        // If a constant is missing from the enum at run time, NoSuchFieldError is raised. Catching
        // it leaves that slot at 0 and lets the remaining entries still be filled.
        try {
            states[RemoteDownloadSession.State.ENQUEUED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            states[RemoteDownloadSession.State.WAITING_FOR_COMPANY_CARD.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            states[RemoteDownloadSession.State.AUTHENTICATING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            states[RemoteDownloadSession.State.DOWNLOADING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            states[RemoteDownloadSession.State.CONSTRUCTING_FILE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            states[RemoteDownloadSession.State.UPLOADING.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$data2track$drivers$dorretro$download$model$RemoteDownloadSession$State = states;
        // Six levels are numbered, from TRACE = 1 to FATAL = 6. A level that is not listed falls
        // through to a switch's default.
        int[] levels = new int[LogLevel.values().length];
        try {
            levels[LogLevel.TRACE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            levels[LogLevel.DEBUG.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            levels[LogLevel.INFO.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            levels[LogLevel.WARN.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            levels[LogLevel.ERROR.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            levels[LogLevel.FATAL.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$logging$LogLevel = levels;
        // Only two request types get case numbers, DOWNLOAD_INTERFACE_VERSION = 1 and ACTIVITIES =
        // 2; every other type maps to 0.
        int[] requestTypes = new int[DataTransferRequestType.values().length];
        try {
            requestTypes[DataTransferRequestType.DOWNLOAD_INTERFACE_VERSION.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            requestTypes[DataTransferRequestType.ACTIVITIES.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$data2track$drivers$dorretro$download$model$DataTransferRequestType = requestTypes;
    }
}
