/*
 * Holds the process-wide state that the rest of the app reads through static fields. It also wires
 * that state up once, when Android creates the Application. onCreate runs in a fixed order: it
 * sets the context, loads the configuration, opens the database helpers, starts the log writer and
 * then watches the process's foreground state. Many fields are aliases, one object stored under
 * several names. Chained assignments fill them, and setConfig fills the configuration names, so
 * every name points at the same instance. The activity-code methods share the cached currentCode
 * and the PREF_CURRENT_CODE preference, and most of the public entry points funnel into
 * startActivityAt or setActivityStart.
 */
package com.renravik.drivers.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.util.Pair;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.gson.Gson;
import com.renravik.drivers.dao.ActivityLogDao;
import com.renravik.drivers.dao.CheckoutDao;
import com.renravik.drivers.dao.DefectDao;
import com.renravik.drivers.dao.EmployeeDao;
import com.renravik.drivers.dao.EventhubQueuedMessageDAO;
import com.renravik.drivers.dao.EntityDao;
import com.renravik.drivers.dao.LogDao;
import com.renravik.drivers.dao.QueueDao;
import com.renravik.drivers.enums.VehicleSource;
import com.renravik.drivers.model.ChatMessage;
import com.renravik.drivers.model.Code;
import com.renravik.drivers.model.Config;
import com.renravik.drivers.model.Employee;
import com.renravik.drivers.server.ServerQueueService;

import android.content.Intent;
import android.database.Cursor;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.chat.ChatMessageRepository;
import app.chat.FleetControlChatRepository;
import app.chat.WebFleetChatRepository;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import java.util.LinkedList;

import kotlinx.coroutines.CoroutineScope;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

/**
 * The app-wide state that every part reads statically: the application context, the JSON
 * converter, the formatters, the timers and sound of the activity codes, and the flags that the
 * screens and services share. The Application (D2TBaseApplication) fills it in onCreate.
 */
public abstract class AppSettings extends AppContext {

    /** Default interval between two location messages, in milliseconds. */
    public static final long DEFAULT_LOCATION_INTERVAL = 60000L;

    /** The application context; set when the Application is created. */
    public static Context appContext;
    /**
     * Null until onCreate runs; getInstance returns this field, so callers that run before the
     * Application exists get null.
     */
    private static AppSettings application;


    /**
     * One Gson instance serves all three names, and Gson objects can be shared across threads, so
     * reader and writer need no copies of their own.
     */
    public static final Gson gson = new Gson();
    public static final Gson jsonParser = gson;
    public static final Gson jsonSerializer = gson;

    /** Dates as the app shows them (e.g. 24-12-2025 14:05). */
    public static final DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("dd-MM-yyyy HH:mm");
    /**
     * The same formatter under a second name, so dates printed through it include the hours and
     * minutes as well.
     */
    public static final DateTimeFormatter dateFormatter = dateTimeFormatter;
    /** Times as the messages to the servers carry them (ISO 8601 with offset). */
    public static final DateTimeFormatter dateTimePrinter = ISODateTimeFormat.dateTime();

    /** Interval of the location messages in milliseconds; the client settings overwrite it. */
    public static long locationInterval = DEFAULT_LOCATION_INTERVAL;
    /** Interval at which the scheduler sends the location, in milliseconds. */
    public static long sendLocationInterval = DEFAULT_LOCATION_INTERVAL;
    /** Interval of the location service's send alarm (EXTRA_GPS_INTERVAL), in milliseconds. */
    public static long sendInterval = DEFAULT_LOCATION_INTERVAL;
    /** Timers of the location service while standing still. */
    public static CountDownTimer stopTimer;
    public static CountDownTimer longTimer;

    /** Timers of the activity codes (timed codes, irresponsible driving, the active code). */
    public static CountDownTimer activeTimer;
    public static CountDownTimer activityTimer;
    public static CountDownTimer irresponsibleTimer;
    /** The looping alarm of irresponsible driving (soundPlayer for the main screen). */
    public static MediaPlayer mediaPlayer;
    public static MediaPlayer soundPlayer;

    /** The stop list's scroll state, kept across its screens. */
    public static int stopListScrollPosition;
    public static int stopListScrollTop;
    public static String lastSelectedForeignId;
    public static String lastForeignId;

    public static boolean hideGrid;
    public static boolean highlightCards;
    /** Unread chat messages, shown as the notification's number and the launcher badge. */
    public static int unreadCount;
    /**
     * The driver's messages (id, message) that the new-message notification and overlay show; one
     * list under the names its readers use, refilled in place.
     */
    public static final LinkedList<Pair<Long, ChatMessage>> pendingNotifications = new LinkedList<>();
    /**
     * The field is final and refers to the same list as pendingNotifications, so an add or clear
     * through either name is seen through the other.
     */
    public static final LinkedList<Pair<Long, ChatMessage>> chatMessages = pendingNotifications;
    /** An activation is running. */
    public static boolean isActivating;
    public static boolean errorMode;
    public static boolean active;
    public static boolean loggedOut;
    /** An activity of the app is resumed (BaseActivity sets it). */
    public static boolean isResumed;
    /** A screen of the app is visible (the process is started); both names are kept in step. */
    public static boolean appInForeground;
    public static boolean isAppInForeground;
    public static boolean centricDisabled;
    /** While true, the scheduler and its receiver do nothing. */
    public static boolean servicesDisabled;
    public static boolean servicesStarted;
    public static boolean useSystemNotifications;

    /** The DAOs of the app's tables (one each), made when the Application is created. */
    public static DefectDao defectDao;
    public static EmployeeDao employeeDao;
    public static EventhubQueuedMessageDAO eventHubDao;
    /** The app log's table (d2t_logs.db), which the log writer fills and the clean-up trims. */
    public static LogDao logDao;

    /**
     * The app's configuration (assets/config.json), read when the Application is created. The other
     * names are the same object under the names its readers use; {@link #setConfig} keeps them in step.
     */
    public static Config config = new Config();
    /**
     * These fields are not final, so assigning one of them directly would leave the others on the
     * old object; setConfig is the only shown place that changes them all together.
     */
    public static Config CONFIG = config;
    public static Config CURRENT = config;
    public static Config INSTANCE = config;
    public static Config DRIVER_AWARENESS_SETTINGS = config;
    public static Config FeatureFlags = config;
    public static Config featureFlags = config;
    public static Config appConfig = config;
    public static Config appType = config;
    public static Config configuration = config;
    public static Config current = config;
    public static Config settings = config;
    public static Config instance = config;
    public static Config driverSettings = config;
    public static Config flavor = config;
    public static Config messageSettings = config;
    public static Config questionnaireSettings = config;
    public static Config tenantSettings = config;
    public static Config loginSettings = config;
    public static Config airConfigSettings = config;

    /**
     * The answers (checkout values) that the questionnaires, stops and shifts store per entity: one
     * store under the names its callers use.
     */
    public static CheckoutDao answerDao;
    /**
     * All of these names are null until onCreate assigns the single CheckoutDao instance to every
     * one of them.
     */
    public static CheckoutDao PreferenceStore;
    public static CheckoutDao preferenceStore;
    public static CheckoutDao Companion;
    public static CheckoutDao keyValueStore;
    public static CheckoutDao formStore;
    public static CheckoutDao shiftStore;
    public static CheckoutDao logState;
    public static CheckoutDao checkoutDao;
    public static CheckoutDao entityRepository;
    /** The trips, stops and tasks (entities) table. */
    public static EntityDao entityDao;
    public static EntityDao EntityStore;
    public static EntityDao entityStore;
    public static EntityDao tripDao;
    /** The activity log, under the names its readers and writers use. */
    public static ActivityLogDao activityLogDao;
    public static ActivityLogDao activityLogRepository;
    public static ActivityLogDao activityLogger;
    /** The queue of messages to the server. */
    public static QueueDao queueDao;
    public static QueueDao serverQueue;
    public static QueueDao messageQueue;
    public static EventhubQueuedMessageDAO eventhubMessageDao;
    public static EventhubQueuedMessageDAO queue;
    public static LogDao logDatabaseHelper;
    public static VehicleStore vehicleDao;
    public static VehicleStore vehicleCache;
    public static TrailerDao trailerDao;
    public static TrailerDao trailerRepository;
    public static TrailerDao trailers;
    public static DeviceStore deviceStore;
    public static EmployeeDao dbManager;
    public static AgrHistoryDao historyStore;
    /**
     * Created eagerly with the class and final, so every reader shares this one LastCalculation
     * for the whole process.
     */
    public static final com.renravik.drivers.soldara.LastCalculation lastCalculation = new com.renravik.drivers.soldara.LastCalculation();
    /** The activity code the driver is in; read from the preferences when null. */
    public static Code currentCode;
    /** The activity log entry (row id) that the current activity wrote; its actions are tied to it. */
    public static long currentActivityLogId;
    /**
     * Created on the first getController call and then kept for the life of the process.
     */
    private static ActivityActionController controller;
    /**
     * Chosen once, on the first getChatRepository call, from the configuration in force at that
     * moment; later configuration changes do not replace it.
     */
    private static ChatMessageRepository chatRepository;

    /** The app's own coroutine scope (a supervisor job on the background dispatcher). */
    public final CoroutineScope scope = appScope;
    public final CoroutineScope applicationScope = appScope;

    /**
     * The order matters: application and appContext are set first so static helpers called during
     * the rest of start-up can reach them, and the configuration is loaded before the stores and
     * the lifecycle observer that may read it.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        appContext = getApplicationContext();
        DateHelper.init(this);
        // FontAwesome ships no startup initializer of its own (the other two Iconics fonts register through the manifest)
        com.mikepenz.iconics.Iconics.registerFont(com.mikepenz.iconics.typeface.library.fontawesome.FontAwesome.INSTANCE);
        defectDao = DefectDao.getInstance2(this);
        employeeDao = new EmployeeDao(this);
        eventHubDao = EventhubQueuedMessageDAO.getInstance(this);
        logDao = LogDao.getInstance(this);
        setConfig(readConfig(this));
        // A chained assignment evaluates CheckoutDao.getInstance once and stores that one result
        // under every name.
        answerDao = PreferenceStore = preferenceStore = Companion = keyValueStore = formStore = shiftStore =
                logState = checkoutDao = entityRepository = CheckoutDao.getInstance(this);
        entityDao = EntityStore = entityStore = tripDao = EntityDao.getInstance(this);
        activityLogDao = activityLogRepository = activityLogger = ActivityLogDao.getInstance(this);
        queueDao = serverQueue = messageQueue = QueueDao.getInstance(this);
        // The queue names reuse the helper created a few lines above rather than calling
        // getInstance again.
        eventhubMessageDao = queue = eventHubDao;
        logDatabaseHelper = logDao;
        vehicleDao = vehicleCache = new VehicleStore(this);
        trailerDao = trailerRepository = trailers = new TrailerDao(this);
        deviceStore = new DeviceStore(this);
        dbManager = employeeDao;
        historyStore = new AgrHistoryDao(this);
        // The log writer stores what AppLogger queues in the log table, for as long as the app runs.
        kotlinx.coroutines.BuildersKt.launch(appScope, kotlinx.coroutines.Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT,
                (scope, continuation) -> LogEntryWriterKt.writeLogEntries(continuation));
        // ProcessLifecycleOwner reports the whole process rather than one activity: onStart fires
        // when the first activity becomes visible and onStop after the last one has stopped.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onStart(LifecycleOwner owner) {
                appInForeground = true;
                isAppInForeground = true;
            }

            @Override
            public void onStop(LifecycleOwner owner) {
                // Both flags are cleared together so code reading either name sees the same state.
                appInForeground = false;
                isAppInForeground = false;
                // the overlay icon leads back to the app; it checks pref_overlay itself, and BaseActivity.stopOverlay ends it
                startService(new Intent(AppSettings.this, com.renravik.drivers.service.OverlayIconService.class));
            }
        });
    }

    /**
     * A device activation succeeded (client stored, token in use): the connectivity service starts,
     * which starts the server link and the Event Hub when there is internet.
     */
    public void onActivated() {
        // The connectivity service is started only here, after activation, so a device that was
        // never activated does not open the server link from this method.
        startService(new Intent(this, com.renravik.drivers.connectivity.InternetService.class));
    }

    /** The Application object. */
    public static AppSettings getInstance() {
        return application;
    }

    /**
     * The setters only write the static flag; nothing is persisted, so the values reset when the
     * process restarts.
     */
    public static void setErrorMode(boolean on) {
        errorMode = on;
    }

    public static void setActive(boolean on) {
        active = on;
    }

    public static void setLoggedOut(boolean on) {
        loggedOut = on;
    }

    public static void setServicesStarted(boolean started) {
        servicesStarted = started;
    }

    /** Stops and releases the alarm sound, if any. */
    public static synchronized void releaseMediaPlayer() {
        // Works on a local copy of the field, then clears the field, so a second call finds null
        // and does nothing.
        MediaPlayer player = mediaPlayer;
        if (player != null) {
            // isPlaying throws IllegalStateException when the player is in an error or invalid
            // state; catching it lets release still run so the native resources are freed.
            try {
                if (player.isPlaying()) {
                    player.stop();
                }
            } catch (IllegalStateException ignored) {
            }
            player.release();
            mediaPlayer = null;
        }
    }

    /** Reads assets/config.json; a missing or unreadable file gives the defaults of Config. */
    static Config readConfig(Context context) {
        // try-with-resources closes the asset stream on success and on failure, and the file is
        // decoded as UTF-8 whatever the device's default charset is.
        try (Reader reader = new InputStreamReader(context.getAssets().open("config.json"), StandardCharsets.UTF_8)) {
            Config read = gson.fromJson(reader, Config.class);
            // Gson returns null for an empty document, so an empty config.json falls through to
            // the defaults instead of leaving a null configuration.
            if (read != null) {
                return read;
            }
        } catch (Exception e) {
            AppLog.errorWithException("AppSettings", "failed reading config.json", e, false);
        }
        return new Config();
    }

    /** Sets the configuration under all of its names. */
    public static void setConfig(Config value) {
        // One chained assignment points all twenty names at the same Config, so readers using any
        // alias see the new value at once.
        config = CONFIG = CURRENT = INSTANCE = DRIVER_AWARENESS_SETTINGS = FeatureFlags = featureFlags = appConfig =
                appType = configuration = current = settings = instance = driverSettings = flavor = messageSettings =
                questionnaireSettings = tenantSettings = loginSettings = airConfigSettings = value;
        // The trip parser of the configured TMS: TalbeRia serves its trips in the OTM format.
        com.renravik.drivers.service.MessageProcessService.tripParser = value.isFiLogicTalbeRia()
                ? new com.renravik.drivers.otm.net.OtmProcessTrip(com.renravik.drivers.enums.TripPlanningType.OTM) : null;
    }

    /**
     * These read the config field at call time, so they follow whatever setConfig last installed.
     */
    public static boolean loginDriverList() {
        return config.loginDriverList();
    }

    public static boolean loginVehicleList() {
        return config.loginVehicleList();
    }

    public static VehicleSource loginVehicleSource() {
        return config.loginVehicleSource();
    }

    public static VehicleStore getVehicleStore() {
        return vehicleCache;
    }

    /** The employees of the login list. */
    public static List<Employee> getEmployees() {
        ArrayList<Employee> employees = new ArrayList<>();
        // Passing only the table name with all nulls selects every row of employee in the
        // database's order; the cursor is closed by try-with-resources, and an empty table yields
        // an empty list.
        try (Cursor cursor = employeeDao.getDatabase().query("employee", null, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                employees.add(EmployeeDao.fromCursor(cursor));
            }
        }
        return employees;
    }

    /** The status answer (e.g. "code") of an entity, or null. */
    public static String getStatus(String foreignId, String entityFlag, String key) {
        // A lookup keyed on the three values together; the same key with a different entityFlag
        // gives a different answer.
        return answerDao.getValueFor(foreignId, entityFlag, key);
    }

    /** The chat of the telematics the client uses: Webfleet's, else FleetControl's (the app's server). */
    public static synchronized ChatMessageRepository getChatRepository(Context context) {
        if (chatRepository == null) {
            // The application context is kept because the repository is cached for the life of the
            // process and must not hold on to an activity.
            Context app = context.getApplicationContext();
            // A Webfleet client chats through Webfleet unless it is set to use FleetControl's chat.
            boolean webfleet = getTelematicsProvider(app) != null && !config.isWebFleetCustomerUsesFleetControl();
            chatRepository = webfleet ? new WebFleetChatRepository(app) : new FleetControlChatRepository(app);
        }
        return chatRepository;
    }

    /**
     * The telematics the client's vehicles come from: Webfleet's (the PRO.connect SDK) when the
     * login takes its vehicles from Webfleet, else none (FleetControl, the app's own server).
     */
    public static Object getTelematicsProvider(Context context) {
        // The result is non-null only for the WEB_FLEET vehicle source, which is what
        // getChatRepository's null check relies on.
        return config.loginVehicleSource() == VehicleSource.WEB_FLEET ? com.renravik.drivers.webfleet.WebfleetProvider.shared : null;
    }

    public static ChatMessageRepository getChatHandler(Context context) {
        return getChatRepository(context);
    }

    // --- activity codes

    /** The configured activity with this code (config.json), or null. */
    public static Code findCode(int code) {
        // A linear scan that returns the first match and skips null entries. Example: with
        // activities coded 1, 5 and 5, findCode(5) returns the first of the two entries with code
        // 5; a null list or no match gives null.
        List<Code> activities = config.getActivities();
        if (activities != null) {
            for (Code activity : activities) {
                if (activity != null && activity.getCode() == code) {
                    return activity;
                }
            }
        }
        return null;
    }

    public static Code findActivity(int code) {
        return findCode(code);
    }

    /**
     * The activity the driver is in: the cached one, else the one stored in the preferences, else
     * the start activity.
     */
    public static synchronized Code getCurrentCode(Context context) {
        // The cache is read first, so the preference is parsed at most once until resetSettings
        // clears currentCode; synchronized keeps two threads from parsing and assigning it at the
        // same time.
        if (currentCode == null) {
            String json = PreferencesUtil.getString2(context, "PREF_CURRENT_CODE");
            if (json != null && !json.isEmpty()) {
                try {
                    // Malformed JSON raises a RuntimeException here; it is logged and the method
                    // continues to the default code instead of failing.
                    currentCode = gson.fromJson(json, Code.class);
                } catch (RuntimeException e) {
                    AppLog.errorWithException("AppSettings", "failed reading current code", e, false);
                }
            }
            if (currentCode == null) {
                // The default is cached too, so later calls keep returning it until a real
                // activity is started or the settings are reset.
                currentCode = getDefaultCode(context);
            }
        }
        return currentCode;
    }

    public static Code getCurrentActivity(Context context) {
        return getCurrentCode(context);
    }

    public static Code getGridSetting(Context context) {
        return getCurrentCode(context);
    }

    /** The activity a new shift starts in. */
    public static Code getDefaultCode(Context context) {
        return Code.activityStart(context);
    }

    /**
     * Makes the code the current activity from the given start (now for null): caches and stores
     * it, writes the activity log and tells the screens. Returns false when the driver is in that
     * activity already.
     */
    public static synchronized boolean startActivityAt(Context context, Code code, DateTime start) {
        // The preference is checked first because getCurrentCode falls back to the start activity;
        // without this check, starting the start code on a fresh install would compare equal to
        // that fallback and be refused. Example: stored code 5 and a call with code 5 returns
        // false and changes nothing, while with nothing stored the call always goes ahead.
        Code current = PreferencesUtil.getString2(context, "PREF_CURRENT_CODE") != null ? getCurrentCode(context) : null;
        // Only the numeric code is compared, so a code with the same number but a different
        // foreign id or extra still counts as already active.
        if (current != null && current.getCode() == code.getCode()) {
            return false;
        }
        setActivityStart(context, code, start);
        return true;
    }

    /** Makes the code the current activity from the start (now for null), whatever the current one is. */
    public static synchronized void setActivityStart(Context context, Code code, DateTime start) {
        // One start time is used for the preference and the log row alike, so both record the same
        // moment.
        DateTime startTime = start != null ? start : new DateTime();
        // The cache, the preference, the log row and the broadcast are updated in that order, so a
        // receiver of the broadcast reads the new code from either place.
        currentCode = code;
        PreferencesUtil.putString(context, "PREF_CURRENT_CODE", gson.toJson(code));
        PreferencesUtil.putDateTime(context, "PREF_STARTTIME", startTime);
        // Before onCreate has created the store, no log row is written and currentActivityLogId
        // keeps its previous value.
        if (activityLogDao != null) {
            currentActivityLogId = activityLogDao.insertActivityLog(code.getDescription(context), code.getIcon(), startTime, code.getCodeString(),
                    code.getExtra(), code.getForeignId(), PreferencesUtil.getString2(context, "PREF_DRIVER_NR"),
                    AppPreferences.getClientId(context));
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("nl.filogic.drivers.ACTION_UPDATE_ACTIVITY"));
    }

    /**
     * These names all return startActivityAt's result unchanged: false when the driver is already
     * in that code.
     */
    public static boolean changeActivity(Context context, Code code, DateTime start) {
        return startActivityAt(context, code, start);
    }

    public static boolean startActivityForCode(Context context, Code code, DateTime start) {
        return startActivityAt(context, code, start);
    }

    public static boolean saveActivity(Context context, Code code, DateTime start) {
        return startActivityAt(context, code, start);
    }

    public static boolean saveToDatabase(Context context, Code code, DateTime start) {
        return startActivityAt(context, code, start);
    }

    public static boolean storeActivity(Context context, Code code, DateTime start) {
        return startActivityAt(context, code, start);
    }

    /**
     * This name and changeActivityAt skip the duplicate check and always overwrite the current
     * activity.
     */
    public static void setCurrentActivity(Context context, Code code, DateTime start) {
        setActivityStart(context, code, start);
    }

    /** An edit of the current activity: the code from the given start, sent by the caller. */
    public static void changeActivityAt(Context context, Code code, DateTime start) {
        setActivityStart(context, code, start);
    }

    /** Starts the code now and queues it for the server with the data (or foreign id). */
    public static boolean sendActivity(Context context, Code code, String foreignId, String data, DateTime start) {
        // The time is resolved here rather than inside startActivityAt, so the activity log and
        // the queued server message carry the same timestamp.
        DateTime startTime = start != null ? start : new DateTime();
        // When the code is already current, nothing is queued, so repeating a code sends the
        // server no duplicate message.
        if (!startActivityAt(context, code, startTime)) {
            return false;
        }
        ServerQueueService.queueActivity(context, code, foreignId, data, startTime);
        return true;
    }

    public static boolean sendActivity(Context context, Code code, String foreignId, DateTime start) {
        return sendActivity(context, code, foreignId, null, start);
    }

    public static boolean sendCode(Context context, Code code, DateTime start) {
        return sendActivity(context, code, null, null, start);
    }

    /**
     * This overload passes a null start, so the activity begins at the current time and carries
     * the given data with no foreign id.
     */
    public static boolean sendCode(Context context, Code code, String data) {
        return sendActivity(context, code, null, data, null);
    }

    public static boolean submitCode(Context context, Code code, DateTime start) {
        return sendCode(context, code, start);
    }

    /**
     * Starts the code now with no extra data; the result is false when the driver is already in
     * that code.
     */
    public static boolean startActivity(Context context, Code code, String foreignId) {
        return sendActivity(context, code, foreignId, null, null);
    }

    public static boolean startActivityCode(Context context, Code code, String foreignId) {
        return startActivity(context, code, foreignId);
    }

    public static boolean saveSelectedCode(Context context, Code code, String foreignId) {
        return startActivity(context, code, foreignId);
    }

    /** Starts the configured activity with this number (the start code with it when unknown). */
    public static boolean startActivityByCode(Context context, int code, String foreignId) {
        Code activity = findCode(code);
        // Example: startActivityByCode(context, 7, id) with no configured code 7 starts the object
        // that Code.activityStart builds for 7, so an unknown number still starts and queues an
        // activity.
        return startActivity(context, activity != null ? activity : Code.activityStart(context, code), foreignId);
    }

    public static boolean executeActivityCode(Context context, int code, String foreignId) {
        return startActivityByCode(context, code, foreignId);
    }

    public static boolean logEvent(Context context, int code, String foreignId) {
        return startActivityByCode(context, code, foreignId);
    }

    /** The application's controller of activity actions, made on first use. */
    public static synchronized ActivityActionController getController(D2TApplication application) {
        // The argument is used only on the first call; later calls return the existing controller
        // whatever application is passed.
        if (controller == null) {
            controller = new ActivityActionController(application);
        }
        return controller;
    }

    /** Drops the cached state, so it is read again from the (restored) preferences. */
    public static void resetSettings(Context context) {
        // The cache is cleared and then refilled at once, so the next reader gets the code from
        // the restored preference, or the start code when that preference is missing or
        // unreadable.
        currentCode = null;
        getCurrentCode(context);
    }
}
