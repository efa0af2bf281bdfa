/*
 * Holds the app's configuration and answers feature and behaviour questions from it. Typed fields
 * are returned as they are by plain getters, and a few setters change them in memory. Grouped
 * options (login, logout, dashboard, dorretro, artSystems and others) are JsonObject fields that
 * the accessors read again on every call: each looks up one key and falls back to a fixed default
 * when the group or the key is missing. Some defaults depend on other accessors. isDorretro
 * together with a login flag sets the vehicle binding, selection and logout-disconnect defaults,
 * and loginRememberTrailer follows disconnectTrailerOnLogout.
 */
package com.renravik.drivers.model;

import android.text.TextUtils;
import android.content.Context;

import com.renravik.drivers.enums.VehicleSource;
import com.renravik.drivers.tms.centric.model.CentricUnplannedActivity;
import com.renravik.drivers.util.AppPreferences;

import com.renravik.drivers.enums.DiffType;

import java.util.ArrayList;
import java.util.List;

import com.renravik.drivers.util.OptionsReader;




import com.google.gson.JsonObject;

/**
 * Defaults live in two places: field initializers for the typed settings, and literal fallbacks
 * inside each accessor for the option-group keys. To change a default, edit the place that
 * actually feeds the method in question.
 */
public class Config {

    /**
     * Boolean fields without an initializer start as false and int fields as 0, so a setting that
     * is never assigned reads as off or zero through its getter.
     */
    private boolean agr;
    private boolean agrEvdm;
    private boolean agrWeegbon;
    private boolean agrPrinter;
    private boolean charter;
    private boolean brilabex;
    /**
     * Starts as true, so isBrilabexEta reports true unless this field is assigned false.
     */
    private boolean brilabexEta = true;
    private boolean dorretroCharters = true;
    private boolean locationToRouteOptimizer;
    private boolean tripsFromServer = true;
    private boolean agrAutomaticDrive = false;
    private boolean centricSendPositions;
    private boolean centricSendActivitiesAsEvents = false;
    private boolean undoArrivalOption;
    private boolean arrivalConfirmDialog;
    private boolean signOffConfirmDialog;
    private boolean centricOrderCheck;
    private boolean centricBreakQuestion;
    private boolean sendActivitiesToExternalApi;
    private boolean sendLocationsToExternalApi;
    /**
     * Returned unchanged by getStandplaatsDelayInMs, and 0 when never assigned. The unit in the
     * name is milliseconds.
     */
    private int standplaatsDelayInMs;
    /**
     * Read by getUndoArrivalPeriodInMinutes; 0 when never assigned.
     */
    private int undoArrivalPeriodInMinutes;
    /**
     * May stay null; getQuestionnaire hides that by returning a new empty list.
     */
    private List<Question> questionnaire;
    private String questionnaireLockOrientation;
    private String centricCommissionerId;
    private String centricCommissionerName;
    private String centricAutoLogin;
    /**
     * Starts as an empty list, and getCentricUnplannedActivities returns this same list, so
     * changes a caller makes to it show up in this config.
     */
    private List<CentricUnplannedActivity> centricSendUnplannedActivities = new ArrayList<>();
    private List<DefectCategory> defectCategories;
    private String distributionCenterHash;
    /**
     * Exposed through getVersion.
     */
    private int _version;
    private boolean driveWithActiveStopNotification = false;
    private boolean tmsApiAuthenticatedByDefault = false;
    /**
     * Starts empty, and getUnauthenticatedRequestWhitelist also guards against a null assignment.
     */
    private List<String> unauthenticatedRequestWhitelist = new ArrayList<>();
    private boolean serverService = true;
    private int maxPhotoSizeInPixels;
    /**
     * Backs hasTenantId. It is a flag and unrelated to the numeric fiLogicTenantId.
     */
    private boolean tentantId = false;
    private String activityMessagesLocale = "en";
    private boolean sendFmsToExternalApi = false;
    private boolean locationToEventHub = false;
    private List<Code> activities;
    private String charterActivation;
    private boolean allowSignOffMultipleTimes = true;
    private boolean finishQuestionnaire = true;
    private boolean showTripStartStopStatusChangeToasts;
    private boolean irresponsibleSound = true;
    /**
     * Returned by getSelectActivityAfterArrivalTime; 180 when not reassigned.
     */
    private int selectActivityAfterArrivalTime = 180;
    private boolean allowTripFilter = true;
    private boolean fenvarenHoursExport = false;
    private boolean dorretroConnectBasedOnLicensePlate = true;
    private boolean activityScreenTripsShortcut = false;
    private boolean activityScreenWhenStopping;
    private boolean notificationWhenStopping;
    private boolean overrideActivityForeignKeyWithActiveStop = false;
    private boolean overrideActivityForeignKeyWithActiveManifest = false;
    /**
     * Null means no preference name is configured for overriding the activity foreign key.
     */
    private String overrideActivityForeignKeyWithPref = null;
    private boolean saveCheckoutDataForActivities = false;
    private boolean allowManualInputTrailerDialog = false;
    private String logo;
    /**
     * No initializer, so the d2tMessageFormat accessors must and do check for null before each
     * lookup.
     */
    private JsonObject d2tMessageFormat;
    private JsonObject newMessageFormat;
    private boolean useAppIdInDocumentsApi = true;
    private boolean returnMessageSerializeNullValues = true;
    private boolean checkDrivingOnArrival = true;
    private boolean saveCheckoutForDriver = true;
    private boolean driveAtStopWarning;
    private boolean fiLogicTalbeRia = false;
    private int fiLogicTenantId;
    private boolean questionnaireAllowActivityClick = false;
    private boolean dapOverlay = true;
    private boolean saveEntitiesForDriver = true;
    private boolean webFleetCustomerUsesFleetControl;
    private boolean overrideClientName = false;
    /**
     * Starts as an empty object rather than null, so the artSystems accessors find no keys and
     * return their fallbacks. Their null checks still cover a null assignment.
     */
    private JsonObject artSystems = new JsonObject();
    private JsonObject mail;
    private boolean navigationAddressInOverlay = false;
    /**
     * Starts as an empty object, so isSendChatMessageReadStatus and isShowAllChatMessages get
     * their fallbacks of true and false when no chat options are given.
     */
    private JsonObject chat = new JsonObject();
    /**
     * Boxed so that null can mean not configured, which is different from false.
     * getAutoRotateDefault passes the null through, so callers must not unbox it blindly.
     */
    private Boolean autoRotateDefault = null;
    private boolean driveWithoutActiveManifestPopUp;
    private boolean replaceIrrepponsibleOnArrival = true;
    private List<Contact> contacts;
    /**
     * The JsonObject groups from here down have no initializer and may be null. Every accessor
     * that reads them checks for null or passes them to OptionsReader.
     */
    private JsonObject startUp;
    private JsonObject login;
    private JsonObject dashboard;
    /**
     * The main screen options are typed rather than raw JSON; mainFirstFragment and
     * mainMenuButtons delegate to them.
     */
    private MainOptions main;
    private JsonObject dorretro;
    private JsonObject locationService;
    private JsonObject logout;
    private JsonObject permissions;
    private JsonObject cleanup;
    private JsonObject documents;
    private JsonObject formatters;
    private JsonObject ropeSolutions;
    private JsonObject ptv;
    private boolean driveDebugActivity = false;
    private boolean handleEmptyTripAsCancel = true;
    private boolean tripDialogOutsideApp = false;
    private boolean forceTripDialogOverlay = false;
    private boolean sendPhoneNumberToFC = false;
    private boolean scanApp = false;
    private int hideMessageInputAtKmH = -1;
    private boolean disableIrresponsible = false;
    private boolean requestedOrientationToUnspecified = false;
    /**
     * Returned by getIrresponsibleTimerDuration; 60 when not reassigned.
     */
    private int irresponsibleTimerDuration = 60;
    private boolean scanAppPopUp = true;
    /**
     * Null means no default predefined image effect.
     */
    private String defaultPredefinedImageEffect = null;
    private boolean deleteTripsButton = false;
    private boolean driverCardCheck = true;
    private boolean allowSelectNoTrailer = true;

    /**
     * Reads the "apiErrorLogs" entry of the cleanup group with getAsInt and falls back to 30 when
     * the group or the key is missing. For example, {"apiErrorLogs": 14} gives 14, and no cleanup
     * group gives 30.
     */
    public int apiErrorLogsCleanupRetention() {
        return (cleanup != null && cleanup.get("apiErrorLogs") != null) ? cleanup.get("apiErrorLogs").getAsInt() : 30;
    }

    public boolean artSystemsHidePackagingReferenceInTrace() {
        // The ternary binds loosest, so this reads as (group missing or key missing) ? false :
        // stored value. {"hidePackagingReferenceInTrace": true} gives true, and an empty
        // artSystems object gives false.
        return artSystems == null || artSystems.get("hidePackagingReferenceInTrace") == null ? false : artSystems.get("hidePackagingReferenceInTrace").getAsBoolean();
    }

    public boolean artSystemsSaveTripForPlannedDriver() {
        return artSystems == null || artSystems.get("saveTripForPlannedDriver") == null ? false : artSystems.get("saveTripForPlannedDriver").getAsBoolean();
    }

    public boolean artSystemsSendActivityTraces() {
        // The && chain short-circuits, so getAsBoolean is only reached when the group exists and
        // the key is present. Any missing piece gives false.
        return artSystems != null && artSystems.get("sendActivityTraces") != null && artSystems.get("sendActivityTraces").getAsBoolean();
    }

    public boolean artSystemsSendLocationTraces() {
        return artSystems != null && artSystems.get("sendLocationTraces") != null && artSystems.get("sendLocationTraces").getAsBoolean();
    }

    public boolean artSystemsSendReadTripTraces() {
        return artSystems != null && artSystems.get("sendReadTripTraces") != null && artSystems.get("sendReadTripTraces").getAsBoolean();
    }

    public boolean artSystemsSendReceiveTripTraces() {
        return artSystems != null && artSystems.get("sendReceiveTripTraces") != null && artSystems.get("sendReceiveTripTraces").getAsBoolean();
    }

    public boolean artSystemsShowRouteInPopUp() {
        // This one defaults to true: a missing group or key returns true through the first two
        // operands, and only an explicit false turns the route pop-up off.
        return artSystems == null || artSystems.get("showRouteInPopUp") == null || artSystems.get("showRouteInPopUp").getAsBoolean();
    }

    public String artSystemsSignaturePhotoType() {
        // Delegates to OptionsReader with "1" as the fallback, so callers get a string here, not a
        // number.
        return OptionsReader.getString(artSystems, "signaturePhotoType", "1");
    }

    public boolean artSystemsSortTripsByStartTime() {
        return artSystems != null && artSystems.get("sortTripsByStartTime") != null && artSystems.get("sortTripsByStartTime").getAsBoolean();
    }

    public int artSystemsTraceDiffType() {
        // A missing group or key yields 4. Otherwise the stored value is read with getAsInt, so it
        // must be numeric.
        return artSystems == null || artSystems.get("traceDiffType") == null ? 4 : artSystems.get("traceDiffType").getAsInt();
    }

    public int d2tMessageFormatActivityMessageDiffType() {
        // Same pattern and same fallback of 4 as artSystemsTraceDiffType, but read from the
        // d2tMessageFormat group.
        return d2tMessageFormat == null || d2tMessageFormat.get("activityMessageDiffType") == null ? 4 : d2tMessageFormat.get("activityMessageDiffType").getAsInt();
    }

    public boolean d2tMessageFormatAttachmentMessages() {
        return d2tMessageFormat != null && d2tMessageFormat.get("attachmentMessages") != null && d2tMessageFormat.get("attachmentMessages").getAsBoolean();
    }

    public boolean d2tMessageFormatAttachmentNumberStartFromOne() {
        return d2tMessageFormat != null && d2tMessageFormat.get("attachmentNumberStartFromOne") != null && d2tMessageFormat.get("attachmentNumberStartFromOne").getAsBoolean();
    }

    public String d2tMessageFormatDateTimeFormat() {
        // Returns null when no format is configured, so callers must supply their own format in
        // that case.
        return d2tMessageFormat == null || d2tMessageFormat.get("dateTimeFormat") == null ? null : d2tMessageFormat.get("dateTimeFormat").getAsString();
    }

    public boolean d2tMessageFormatOneActivityMessageForStartEndShift() {
        return d2tMessageFormat != null && d2tMessageFormat.get("oneActivityMessageForStartEndShift") != null && d2tMessageFormat.get("oneActivityMessageForStartEndShift").getAsBoolean();
    }

    public boolean d2tMessageFormatUseRealizationDataApi() {
        return d2tMessageFormat != null && d2tMessageFormat.get("useRealizationDataApi") != null && d2tMessageFormat.get("useRealizationDataApi").getAsBoolean();
    }

    public int daConfigSecondsBeforeCountedAsStop() {
        // The threshold sits one level down, in the "soldaRaDataConfig" group inside the
        // Dorretro options. 300 seconds is the fallback passed for it.
        JsonObject daConfig = OptionsReader.getOptions(dorretro, "soldaRaDataConfig");
        return OptionsReader.getInt(daConfig, "secondsBeforeCountedAsStop", 300);
    }

    public boolean dashboardActiveTrip() {
        // Several dashboard items default differently: driverName, editIrresponsible and
        // startStopStatus give true when missing, while activeTrip, manifestUpdateBadge,
        // trailerLicense and vehicleLicense give false.
        return dashboard == null || dashboard.get("activeTrip") == null ? false : dashboard.get("activeTrip").getAsBoolean();
    }

    public boolean dashboardDriverName() {
        return dashboard == null || dashboard.get("driverName") == null ? true : dashboard.get("driverName").getAsBoolean();
    }

    public boolean dashboardEditIrresponsible() {
        return dashboard == null || dashboard.get("editIrresponsible") == null ? true : dashboard.get("editIrresponsible").getAsBoolean();
    }

    public String dashboardLogoutDescription() {
        // The fallback text "@menu_sign_out" is returned exactly as written, and a configured
        // value replaces it exactly as written too.
        return dashboard == null || dashboard.get("logoutDescription") == null ? "@menu_sign_out" : dashboard.get("logoutDescription").getAsString();
    }

    public boolean dashboardManifestUpdateBadge() {
        return dashboard == null || dashboard.get("manifestUpdateBadge") == null ? false : dashboard.get("manifestUpdateBadge").getAsBoolean();
    }

    public boolean dashboardStartStopStatus() {
        return dashboard == null || dashboard.get("startStopStatus") == null ? true : dashboard.get("startStopStatus").getAsBoolean();
    }

    public boolean dashboardTrailerLicense() {
        return dashboard != null && dashboard.get("trailerLicense") != null && dashboard.get("trailerLicense").getAsBoolean();
    }

    public boolean dashboardVehicleLicense() {
        return dashboard != null && dashboard.get("vehicleLicense") != null && dashboard.get("vehicleLicense").getAsBoolean();
    }

    public String defectsModuleRecipient() {
        // Reads the "defectsModule" entry of the mail group. It is null when nothing is
        // configured, so the caller has no recipient to send to.
        return (mail == null || mail.get("defectsModule") == null) ? null : mail.get("defectsModule").getAsString();
    }

    public boolean disableRemoteDownloadNeededCheck() {
        // The key read is "disableRemoteDownloadCheck", which is shorter than the method name. It
        // comes from the dorretro group with false as the fallback.
        return OptionsReader.getBoolean(dorretro, "disableRemoteDownloadCheck", false);
    }

    public boolean disconnectCoDriverOnLogout() {
        // Reads the logout group directly with the same present-or-default logic as
        // getLogoutBoolean, here with a fallback of true.
        JsonObject logoutOptions = logout;
        if (logoutOptions != null && logoutOptions.get("disconnectCoDriver") != null) {
            return logoutOptions.get("disconnectCoDriver").getAsBoolean();
        } else {
            // default value: true
            return true;
        }
    }

    public boolean disconnectDriverOnLogout() {
        JsonObject logoutOptions = logout;
        if (logoutOptions != null && logoutOptions.get("disconnectDriver") != null) {
            return logoutOptions.get("disconnectDriver").getAsBoolean();
        } else {
            // default value: true
            return true;
        }
    }

    public boolean disconnectTrailerOnLogout() {
        // The fallback of false matters beyond logout: loginRememberTrailer uses the negation of
        // this result as its own default, so changing it also changes whether trailers are
        // remembered.
        JsonObject logoutOptions = logout;
        if (logoutOptions != null && logoutOptions.get("disconnectTrailer") != null) {
            return logoutOptions.get("disconnectTrailer").getAsBoolean();
        } else {
            // default value: false
            return false;
        }
    }

    public boolean disconnectVehicleOnLogout() {
        // An explicit "disconnectVehicle" in the logout options always wins. Otherwise the vehicle
        // is disconnected unless Dorretro is enabled and the login flag is not set. This default
        // matches loginAllowSelectBoundVehicle, so change both together.
        Boolean result = OptionsReader.getBooleanOrNull("disconnectVehicle", logout);
        if (result == null) {
            // Examples: Dorretro disabled gives true whatever the login flag. Dorretro enabled
            // with the login flag set gives true. Dorretro enabled with the flag unset gives
            // false.
            return !isDorretro() || OptionsReader.isFlagSet(login);
        } else {
            return result;
        }
    }

    /**
     * Shared helper for boolean keys in the logout group: an explicit value wins, otherwise the
     * given default. In this class shouldOpenLoginActivityAfterLogout goes through it.
     */
    private boolean getLogoutBoolean(String optionsKey, boolean defaultValue) {
        if (logout != null && logout.get(optionsKey) != null) {
            return logout.get(optionsKey).getAsBoolean();
        } else {
            return defaultValue;
        }
    }

    public List<Question> getQuestionnaire() {
        // A new empty list is returned for null, so adding to it does not change the config. A
        // non-null questionnaire is returned as the stored list itself.
        if (questionnaire == null) {
            return new ArrayList<>();
        }

        return questionnaire;
    }

    public boolean getShowAllTrailerDocuments() {
        // has checks only that the key is present. A key whose value is JSON null counts as
        // present here, and getAsBoolean is then called on a JsonNull.
        return documents != null && documents.has("showAllTrailerDocuments") && documents.get("showAllTrailerDocuments").getAsBoolean();
    }

    public boolean getShowAllVehicleDocuments() {
        return documents != null && documents.has("showAllVehicleDocuments") && documents.get("showAllVehicleDocuments").getAsBoolean();
    }

    public String getTrailerFormatter() {
        // Null when the formatters group or the key is missing; getVehicleFormatter follows the
        // same rule for its own key.
        return formatters != null && formatters.has("trailerFormatter") ? formatters.get("trailerFormatter").getAsString() : null;
    }

    public List<String> getUnauthenticatedRequestWhitelist() {
        // Same null-to-empty guard as getQuestionnaire. The non-null whitelist is handed out as
        // the stored list.
        if (unauthenticatedRequestWhitelist == null) {
            return new ArrayList<>();
        }

        return unauthenticatedRequestWhitelist;
    }

    public String getVehicleFormatter() {
        return formatters != null && formatters.has("vehicleFormatter") ? formatters.get("vehicleFormatter").getAsString() : null;
    }

    public boolean hasCustomDorretroThresholds() {
        // Thresholds count as custom only when the "thresholds" value in the Dorretro options is a
        // non-empty string. Otherwise dorretroThresholds falls back to its built-in list.
        return !TextUtils.isEmpty(OptionsReader.getValue("thresholds", dorretro));
    }

    public int hideMessageInputAtKmH() {
        // Reads the locationService group and returns -1 when the group or the key is absent.
        return locationService == null || !locationService.has("hideMessageInputAtKmH") ? -1 : locationService.get("hideMessageInputAtKmH").getAsInt();
    }

    public boolean isDapOverlayEnabled() {
        // Read from the dorretro group with a fallback of true.
        return OptionsReader.getBoolean(dorretro, "dapOverlay", true);
    }

    public boolean isSoldaRaData() {
        return OptionsReader.getBoolean(dorretro, "soldaRaData", false);
    }

    public boolean isLoginSyncTripsEnabled() {
        return login != null && login.get("syncTrips") != null && login.get("syncTrips").getAsBoolean();
    }

    public boolean isNewActivityMessageFormat() {
        // Reads the "activity" entry of the newMessageFormat group; false when missing.
        return OptionsReader.getBoolean(newMessageFormat, "activity", false);
    }

    public boolean isSendChatMessageReadStatus() {
        // Because chat starts as an empty object, this returns its fallback of true until a
        // "sendReadStatus" value is configured.
        return OptionsReader.getBoolean(chat, "sendReadStatus", true);
    }

    public boolean isShowAllChatMessages() {
        return OptionsReader.getBoolean(chat, "showAll", false);
    }

    /**
     * Central switch for the Dorretro integration. loginAllowSelectBoundVehicle,
     * loginBoundToVehicle, disconnectVehicleOnLogout and loginVehicleList all consult it.
     */
    public boolean isDorretro() { return OptionsReader.getBoolean(dorretro, "enabled", false); }

    public boolean loginAllowSelectBoundVehicle() {
        // getBooleanOrNull takes the key first and the object second, the reverse of
        // OptionsReader.getBoolean. Its null result is what lets the computed default apply.
        Boolean result = OptionsReader.getBooleanOrNull("selectBoundVehicle", login);
        if (result == null) {
            // This default is the exact negation of loginBoundToVehicle's default. With no
            // explicit keys, a login is either bound to its vehicle or allowed to select one,
            // never both. For example, Dorretro enabled and the login flag unset gives bound =
            // true and select = false.
            return !isDorretro() || OptionsReader.isFlagSet(login);
        } else {
            return result;
        }
    }

    public boolean loginBoundToVehicle() {
        Boolean result = OptionsReader.getBooleanOrNull("boundToVehicle", login);
        if (result == null) {
            // A login is bound only when Dorretro is enabled and the login flag is not set. Keep
            // this the inverse of the default in loginAllowSelectBoundVehicle.
            return isDorretro() && !OptionsReader.isFlagSet(login);
        } else {
            return result;
        }
    }

    public boolean loginChangeVehicleWithoutAppStateSync() {
        return OptionsReader.getBoolean(login, "changeVehicleWithoutAppStateSync", false);
    }

    public DiffType loginDiffType() {
        // The string value goes through DiffType.parse. With no login group or no "diffType" key
        // the result is JSON_IN_TABLE.
        return login != null && login.has("diffType") ? DiffType.parse(login.get("diffType").getAsString()) : DiffType.JSON_IN_TABLE;
    }

    public boolean loginDriverList() {
        // A missing login group returns false before any key lookup. A missing "driverList" key
        // also gives false.
        if (login == null) {
            return false;
        } else {
            return login.get("driverList") != null && login.get("driverList").getAsBoolean();
        }
    }

    public JsonObject loginDriverNumberInputOptions() {
        // Hands back the nested "driverNumberInput" options object from the login group for the
        // caller to read its own keys.
        return OptionsReader.getOptions(login, "driverNumberInput");
    }

    public boolean loginPassword() {
        return login != null && login.get("password") != null && login.get("password").getAsBoolean();
    }

    public boolean loginPreviewButton() {
        return login != null && login.get("previewButton") != null && login.get("previewButton").getAsBoolean();
    }

    public boolean loginRememberCredentials() {
        return login != null && login.get("rememberCredentials") != null && login.get("rememberCredentials").getAsBoolean();
    }

    public boolean loginRememberDriver() {
        return OptionsReader.getBoolean(login, "rememberDriver", true);
    }

    public boolean loginRememberTrailer() {
        // The fallback is computed: with no logout options disconnectTrailerOnLogout is false, so
        // trailers are remembered. A logout "disconnectTrailer": true gives false here unless
        // "rememberTrailer" is set explicitly.
        return OptionsReader.getBoolean(login, "rememberTrailer", !disconnectTrailerOnLogout());
    }

    public boolean loginRememberVehicle() {
        return OptionsReader.getBoolean(login, "rememberVehicle", true);
    }

    public boolean loginSecondaryDriver() {
        return login != null && login.get("secondaryDriver") != null && login.get("secondaryDriver").getAsBoolean();
    }

    public boolean loginSpinnerStatusIcon() {
        // Uses has rather than a null get; false when the login group or the "statusIcon" key is
        // missing.
        return login == null || !login.has("statusIcon") ? false : login.get("statusIcon").getAsBoolean();
    }

    public int loginSwitchVehicleMaxDurationMinutes() {
        // 0 when not configured. Otherwise the value is read with getAsInt.
        return login == null || login.get("switchVehicleMaxDurationMinutes") == null ? 0 : login.get("switchVehicleMaxDurationMinutes").getAsInt();
    }

    public boolean loginTachoAutoLogin() {
        return login != null && login.get("tachoAutoLogin") != null && login.get("tachoAutoLogin").getAsBoolean();
    }

    public boolean loginTrailerList() {
        return login != null && login.get("trailerList") != null &&  login.get("trailerList").getAsBoolean();
    }

    public boolean loginVehicleList() {
        // When Dorretro is enabled the vehicle list is always shown, whatever the "vehicleList"
        // login key says.
        return isDorretro() || (login != null && login.get("vehicleList") != null && login.get("vehicleList").getAsBoolean());
    }

    public boolean loginVehicleRequired() {
        return OptionsReader.getBoolean(login, "vehicleRequired", true);
    }

    public VehicleSource loginVehicleSource() {
        // The stored number goes through VehicleSource.parse. When the login group or the key is
        // missing the result is FLEET_CONTROL.
        return login != null && login.get("vehicleSource") != null ? VehicleSource.parse(login.get("vehicleSource").getAsInt()) : VehicleSource.FLEET_CONTROL;
    }

    public int logsCleanupRetention() {
        return (cleanup != null && cleanup.get("logs") != null) ? cleanup.get("logs").getAsInt() : 30;
    }

    public int mainFirstFragment() {
        // 0 when there are no main options. Otherwise the value comes from
        // MainOptions.getFirstFragment.
        return main == null ? 0 : main.getFirstFragment();
    }

    public List<DashboardButton> mainMenuButtons() {
        // A new empty list when main is null, so callers can iterate without a null check.
        return main == null ? new ArrayList<>() : main.getButtons();
    }

    public double minStartDistanceFilter() {
        // The fallback is 4 and the stop filter's fallback is 6, both read as doubles from the
        // locationService group.
        return locationService == null || !locationService.has("startDistanceFilter") ? 4 : locationService.get("startDistanceFilter").getAsDouble();
    }

    public double minStopDistanceFilter() {
        return locationService == null || !locationService.has("stopDistanceFilter") ? 6 : locationService.get("stopDistanceFilter").getAsDouble();
    }

    public int photoCleanupRetention() {
        // Like the other cleanup retentions, the fallback is 30 when the "photos" entry is
        // missing.
        return (cleanup != null && cleanup.get("photos") != null) ? cleanup.get("photos").getAsInt() : 30;
    }

    public boolean ptvConsolidate() {
        return ptv != null && ptv.get("consolidate") != null && ptv.get("consolidate").getAsBoolean();
    }

    public boolean ptvDeleteAllBeforeProcessingNewTrip() {
        return ptv != null && ptv.get("deleteAllBeforeProcessingNewTrip") != null && ptv.get("deleteAllBeforeProcessingNewTrip").getAsBoolean();
    }

    public boolean ropeSolutionsOrderCheck() {
        return OptionsReader.getBoolean(ropeSolutions, "orderCheck", false);
    }

    public boolean ropeSolutionsWeightEntryAfterLoad() {
        return OptionsReader.getBoolean(ropeSolutions, "weightEntryAfterLoad", true);
    }

    public boolean shouldAskOverlayPermission() {
        // Defaults to true, so the overlay permission is requested unless the permissions group
        // sets "overlay" to false.
        return OptionsReader.getBoolean(permissions, "overlay", true);
    }

    public boolean shouldOpenLoginActivityAfterLogout() {
        // False unless the logout group sets "openLoginActivity" to true.
        return getLogoutBoolean("openLoginActivity", false);
    }

    public boolean showDifferentDriverDetectedPopup() {
        return login != null && login.get("differentDriverDetectedPopup") != null && login.get("differentDriverDetectedPopup").getAsBoolean();
    }

    public String dorretroThresholds() {
        // The literal list is returned unchanged when the dorretro group gives no thresholds.
        // hasCustomDorretroThresholds tells callers whether a non-empty configured value exists.
        return OptionsReader.getString(dorretro, "thresholds", "1.5,180,90,85.5,1500,1.5,0,0,0,0,0,0,0,0,0,0,0,0,0,0");
    }

    public boolean startAppAfterBoot() {
        return startUp != null && startUp.get("startAppAfterBoot") != null && startUp.get("startAppAfterBoot").getAsBoolean();
    }

    /**
     * Checks whether the app should start its services at the login screen.
     */
    public boolean startServicesAtLoginScreen(Context context) {
        // The stored preference is checked first with a fallback of false. If it is true, the
        // startUp group is not read at all. Otherwise the result is the startUp key, or false when
        // the group or the key is missing.
        return AppPreferences.getBoolean(context, "PREF_AGR_START_SERVICES_AT_LOGIN", false)
                || (startUp != null && startUp.get("startServicesAtLoginScreen") != null && startUp.get("startServicesAtLoginScreen").getAsBoolean());
    }

    public boolean useVehicleNameInsteadOfLicense() {
        return login != null && login.get("useVehicleNameInsteadOfLicense") != null && login.get("useVehicleNameInsteadOfLicense").getAsBoolean();
    }

    public String defaultPredefinedImageEffect() {
        // Null unless a default image effect was assigned.
        return this.defaultPredefinedImageEffect;
    }

    public boolean disableIrresponsible() {
        return this.disableIrresponsible;
    }

    public List<Code> getActivities() {
        return this.activities;
    }

    public String activityMessagesLocale() {
        return this.activityMessagesLocale;
    }

    public boolean activityScreenWhenStopping() {
        return activityScreenWhenStopping;
    }

    public Boolean getAutoRotateDefault() {
        // May return null; see the field for what null means.
        return autoRotateDefault;
    }

    public String getCentricAutoLogin() {
        return this.centricAutoLogin;
    }

    public String getCentricCommissionerId() {
        return this.centricCommissionerId;
    }

    public String getCentricCommissionerName() {
        return this.centricCommissionerName;
    }

    public List<CentricUnplannedActivity> getCentricUnplannedActivities() {
        // Returns the field itself, never a copy, so the list always reflects the stored one.
        return this.centricSendUnplannedActivities;
    }

    public String getCharterActivation() {
        return this.charterActivation;
    }

    public List<Contact> getContacts() {
        return contacts;
    }

    public List<DefectCategory> getDefectCategories(){
        return this.defectCategories;
    }

    public String getDistributionCenterHash() {
        return distributionCenterHash;
    }

    public int getFiLogicTenantId() {
        // 0 when never assigned. isFiLogicTalbeRiaClientApp treats 0 as no tenant.
        return fiLogicTenantId;
    }

    public int getIrresponsibleTimerDuration() {
        return irresponsibleTimerDuration;
    }

    public boolean getSendPhoneNumberToFC(){ return this.sendPhoneNumberToFC;}

    public String getLogo() {
        return this.logo;
    }

    public int getMaxPhotoSizeInPixels() {
        return maxPhotoSizeInPixels;
    }

    public String getOverrideActivityForeignKeyWithPref() {
        return overrideActivityForeignKeyWithPref;
    }

    public String getQuestionnaireLockOrientation() {
        return this.questionnaireLockOrientation;
    }

    public int getSelectActivityAfterArrivalTime() {
        return selectActivityAfterArrivalTime;
    }

    public int getStandplaatsDelayInMs() {
        return standplaatsDelayInMs;
    }

    public int getUndoArrivalPeriodInMinutes() {
        return undoArrivalPeriodInMinutes;
    }

    public int getVersion() {
        // The version is kept in the underscore-prefixed field.
        return this._version;
    }

    public boolean hasFinishQuestionnaire() {
        return finishQuestionnaire;
    }

    public boolean hasTenantId() {
        // Reports the tentantId flag. It does not look at fiLogicTenantId.
        return this.tentantId;
    }

    public boolean isActivityScreenTripsShortcut() {
        return activityScreenTripsShortcut;
    }

    public boolean isAgr() {
        return agr;
    }

    public boolean isAgrAutomaticDrive() {
        return agrAutomaticDrive;
    }

    public boolean isAgrEvdm() {
        return agrEvdm;
    }

    public boolean isAgrPrinter() {
        return this.agrPrinter;
    }

    public boolean isAgrWeegbon() {
        return agrWeegbon;
    }

    public boolean isAllowManualInputTrailerDialog() {
        return allowManualInputTrailerDialog;
    }

    /**
     * Starts true, and setAllowSelectNoTrailer can change it.
     */
    public boolean isAllowSelectNoTrailer() {
        return allowSelectNoTrailer;
    }

    public boolean isAllowSignOffMultipleTimes() {
        return allowSignOffMultipleTimes;
    }

    public boolean isAllowTripFilter() {
        return allowTripFilter;
    }

    public boolean isArrivalConfirmDialog() {
        return arrivalConfirmDialog;
    }

    public boolean isCentricBreakQuestion() {
        return centricBreakQuestion;
    }

    public boolean isCentricOrderCheck() {
        return centricOrderCheck;
    }

    public boolean isCentricSendActivitiesAsEvents() {
        return centricSendActivitiesAsEvents;
    }

    public boolean isCentricSendPositions() {
        return this.centricSendPositions;
    }

    public boolean isCharter() {
        return charter;
    }

    public boolean isCheckDrivingOnArrival() {
        return checkDrivingOnArrival;
    }

    public boolean isDeleteTripsButton() {
        return this.deleteTripsButton;
    }

    public boolean isDriveAtStopWarning() {
        return driveAtStopWarning;
    }

    public boolean isDriveDebugActivity() {
        return driveDebugActivity;
    }

    public boolean isDriveWithActiveStopNotification() {
        return this.driveWithActiveStopNotification;
    }

    public boolean isDriveWithoutActiveManifestPopUp() {
        return driveWithoutActiveManifestPopUp;
    }

    public boolean isDriverCardCheckEnabled() {
        return driverCardCheck;
    }

    public boolean isFiLogicTalbeRia() {
        return fiLogicTalbeRia;
    }

    public boolean isFiLogicTalbeRiaClientApp() {
        // A FiLogic TalbeRia client app needs both the flag and a tenant id. A tenant id of 0
        // counts as not set.
        return fiLogicTalbeRia && fiLogicTenantId != 0;
    }

    public boolean isForceTripDialogOverlay() {
        return forceTripDialogOverlay;
    }

    public boolean isHandleEmptyTripAsCancel() {
        return handleEmptyTripAsCancel;
    }

    public boolean isIrresponsibleSound() {
        return irresponsibleSound;
    }

    public boolean isLocationToEventHub() {
        return locationToEventHub;
    }

    public boolean isNavigationAddressInOverlay() {
        return navigationAddressInOverlay;
    }

    public boolean isOverrideActivityForeignKeyWithActiveManifest() {
        return overrideActivityForeignKeyWithActiveManifest;
    }

    public boolean isOverrideActivityForeignKeyWithActiveStop() {
        return overrideActivityForeignKeyWithActiveStop;
    }

    public boolean isOverrideClientName() {
        return overrideClientName;
    }

    public boolean isQuestionnaireAllowActivityClick() {
        return questionnaireAllowActivityClick;
    }

    public boolean isReplaceIrrepponsibleOnArrival() {
        return replaceIrrepponsibleOnArrival;
    }

    public boolean isRequestedOrientationToUnspecified() {
        return requestedOrientationToUnspecified;
    }

    public boolean isReturnMessageSerializeNullValues() {
        return returnMessageSerializeNullValues;
    }

    public boolean isSaveCheckoutDataForActivities() {
        return saveCheckoutDataForActivities;
    }

    public boolean isSaveCheckoutForDriver() {
        return saveCheckoutForDriver;
    }

    public boolean isSaveEntitiesForDriver() {
        return saveEntitiesForDriver;
    }

    public boolean isScanAppPopUp() {
        return scanAppPopUp;
    }

    public boolean isSendActivitiesToExternalApi() {
        return sendActivitiesToExternalApi;
    }

    public boolean isSendFmsToExternalApi() {
        return this.sendFmsToExternalApi;
    }

    public boolean isSendLocationsToExternalApi() {
        return sendLocationsToExternalApi;
    }

    public boolean isServerService() {
        return serverService;
    }

    public boolean isShowTripStartStopStatusChangeToasts() {
        return showTripStartStopStatusChangeToasts;
    }

    public boolean isSignOffConfirmDialog() {
        return signOffConfirmDialog;
    }

    public boolean isDorretroCharters() {
        return dorretroCharters;
    }

    public boolean isDorretroConnectBasedOnLicensePlate() {
        return dorretroConnectBasedOnLicensePlate;
    }

    public boolean isBrilabex() {
        return brilabex;
    }

    public boolean isBrilabexEta() {
        return brilabexEta;
    }

    public boolean isTmsApiAuthenticatedByDefault() {
        return this.tmsApiAuthenticatedByDefault;
    }

    public boolean isTripDialogOutsideApp() {
        return tripDialogOutsideApp;
    }

    public boolean isTripsFromServer() {
        return tripsFromServer;
    }

    public boolean isUndoArrivalOption() {
        return undoArrivalOption;
    }

    public boolean isUseAppIdInDocumentsApi() {
        return useAppIdInDocumentsApi;
    }

    public boolean isWebFleetCustomerUsesFleetControl() {
        return webFleetCustomerUsesFleetControl;
    }

    public boolean locationToRouteOptimizer() {
        return locationToRouteOptimizer;
    }

    public boolean fenvarenHoursExportEnabled() {
        return fenvarenHoursExport;
    }

    public boolean notificationWhenStopping() {
        return notificationWhenStopping;
    }

    /**
     * The setters only change this instance in memory. Getters see the new value on their next
     * call, and the JSON option groups are not affected.
     */
    public void setAllowSelectNoTrailer(boolean allowSelectNoTrailer) {
        this.allowSelectNoTrailer = allowSelectNoTrailer;
    }

    public void setCentricCommissionerId(String centricCommissionerId) {
        this.centricCommissionerId = centricCommissionerId;
    }

    public void setCentricCommissionerName(String centricCommissionerName) {
        this.centricCommissionerName = centricCommissionerName;
    }

    public void setCentricSendActivitiesAsEvents(boolean centricSendActivitiesAsEvents) {
        this.centricSendActivitiesAsEvents = centricSendActivitiesAsEvents;
    }

    public void setSendActivitiesToExternalApi(boolean sendActivitiesToExternalApi) {
        this.sendActivitiesToExternalApi = sendActivitiesToExternalApi;
    }

    public void setShowTripStartStopStatusChangeToasts(boolean showTripStartStopStatusChangeToasts) {
        this.showTripStartStopStatusChangeToasts = showTripStartStopStatusChangeToasts;
    }

    public void setWebFleetCustomerUsesFleetControl(boolean webFleetCustomerUsesFleetControl) {
        this.webFleetCustomerUsesFleetControl = webFleetCustomerUsesFleetControl;
    }

    public boolean useScanApp() {
        // Reports the scanApp flag. Whether a scan app pop-up is shown is a separate setting,
        // isScanAppPopUp, which defaults to true.
        return scanApp;
    }

}
