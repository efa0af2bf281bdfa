package com.renravik.drivers.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.util.Pair;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.gson.Gson;
import com.renravik.drivers.dao.DefectDao;
import com.renravik.drivers.dao.EmployeeDao;
import com.renravik.drivers.dao.EventhubQueuedMessageDAO;
import com.renravik.drivers.dao.LogDao;
import com.renravik.drivers.model.ChatMessage;

import java.util.LinkedList;

import kotlinx.coroutines.CoroutineScope;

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
    private static AppSettings application;


    public static final Gson gson = new Gson();
    public static final Gson jsonParser = gson;
    public static final Gson jsonSerializer = gson;

    /** Dates as the app shows them (e.g. 24-12-2025 14:05). */
    public static final DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("dd-MM-yyyy HH:mm");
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

    /** The app's own coroutine scope (a supervisor job on the background dispatcher). */
    public final CoroutineScope scope = appScope;
    public final CoroutineScope applicationScope = appScope;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        appContext = getApplicationContext();
        DateHelper.init(this);
        defectDao = DefectDao.getInstance2(this);
        employeeDao = new EmployeeDao(this);
        eventHubDao = EventhubQueuedMessageDAO.getInstance(this);
        logDao = LogDao.getInstance(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onStart(LifecycleOwner owner) {
                appInForeground = true;
                isAppInForeground = true;
            }

            @Override
            public void onStop(LifecycleOwner owner) {
                appInForeground = false;
                isAppInForeground = false;
            }
        });
    }

    /** The Application object. */
    public static AppSettings getInstance() {
        return application;
    }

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
        MediaPlayer player = mediaPlayer;
        if (player != null) {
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
}
