package app.core3;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.camera2.CameraCharacteristics;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.f0_2;
import androidx.lifecycle.u1_2;
import androidx.lifecycle.v_2;

import app.bootstrap.ContentUriTrigger;
import app.bootstrap.NetworkTypeNames;
import app.db.sessions.ChatMessageDao;
import app.dialogs.AlertParams;
import app.dialogs.InputDialog;
import app.drivers.AppNotifications;
import app.ddd.FileNameFactory;
import app.events.SignatureFlags;
import app.events.StringConcat;
import app.storage.ChatMessageEntity;

import broadcast.LocalBroadcastManager;

import channels.ChannelSettings;

import closing.CloseUtils;

import colors.ColorResolver;

import com.bumptech.glide.e_2;
import com.renravik.drivers.activity.MainActivity;
import com.renravik.drivers.activity.UploadAppStateActivity;
import com.renravik.drivers.util.AppSettings;
import com.renravik.drivers.util.FileCallbackHolder;

import continuation.ForwardContinuation;

import dbutil.Logger2;

import deps.AppDependencies;

import fragment.ActivationTypeMapper;
import fragment.AppLog;
import fragment.BaseFragment;
import fragment.FragmentManager;

import functions.Function0;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.BufferUnderflowException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

import kotlin.NoWhenBranchMatchedException;

import lang.StringUtils;

import nl.filogic.drivers.R;

import notifications.LongTextStyle;
import notifications.NotificationBuilder;

import observer.LifecycleResultObserver;

import quirks.DeviceQuirks;
import quirks.FlashAvailabilityQuirk;

import reflect.TypeReference;

import room.RoomDatabase;
import room.RoomSqlQuery;

import support.BroadcastSender;
import support.CameraLogger;

import tuples.Pair2;

public abstract class NotificationHelper {
    public static AppDependencies appDependencies;
    public static boolean suppressLayoutSupported = true;

    /**
     * A zero-length array means an empty set. Fields must be read in the order serializeTriggers
     * writes them, uri before flag.
     */
    public static final LinkedHashSet deserializeTriggers(byte[] bytes) {
        StringUtils.checkNotNullParameter(bytes, "bytes");
        LinkedHashSet linkedHashSet = new LinkedHashSet();
        if (bytes.length == 0) {
            return linkedHashSet;
        }
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
        Throwable streamError = null;
        try {
            try {
                // The constructor reads the stream header, so bytes that did not come from
                // ObjectOutputStream fail here.
                ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
                Throwable readError = null;
                try {
                    // A negative count reads nothing.
                    int readInt = objectInputStream.readInt();
                    for (int index = 0; index < readInt; index++) {
                        Uri parse = Uri.parse(objectInputStream.readUTF());
                        boolean readBoolean = objectInputStream.readBoolean();
                        StringUtils.checkNotNullExpressionValue(parse, "uri");
                        linkedHashSet.add(new ContentUriTrigger(readBoolean, parse));
                    }
                } catch (Throwable th) {
                    readError = th;
                    throw th;
                } finally {
                    CloseUtils.closeFinally(objectInputStream, readError);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Throwable th) {
            streamError = th;
            throw th;
        } finally {
            CloseUtils.closeFinally(byteArrayInputStream, streamError);
        }
        return linkedHashSet;
    }

    public static final void showInputDialog(FragmentManager frameManager, LifecycleOwner lifecycleOwner, AlertParams params) {
        int noRequest = InputDialog.NO_REQUEST;
        Integer num = params.inputType;
        // A null input type is passed on as -1.
        int intValue = num != null ? num.intValue() : -1;
        String title = params.title;
        StringUtils.checkNotNullParameter(title, "title");
        InputDialog inputDialog = new InputDialog();
        Pair2[] pair2Arr = {new Pair2("title", title), new Pair2("positive_button", params.positiveButton), new Pair2("neutral_button", params.neutralButton), new Pair2("negative_button", params.negativeButton), new Pair2("input_type", Integer.valueOf(intValue))};
        inputDialog.setArguments(e_2.e(pair2Arr));
        inputDialog.show(frameManager, "InputDialogFragment");
        FileCallbackHolder fileCallbackHolder = new FileCallbackHolder(params, 1);
        Lifecycle lifecycle = lifecycleOwner.getLifecycle();
        // A destroyed owner gets no result listener, although the dialog has already been shown.
        if (((f0_2) lifecycle).d == v_2.DESTROYED) {
            return;
        }
        LifecycleResultObserver resultObserver = new LifecycleResultObserver(1, "_input_dialog_fragment_result", frameManager, fileCallbackHolder, lifecycle);
        AppLog appLog = new AppLog(lifecycle, fileCallbackHolder, resultObserver);
        // Every input dialog shares this key. A new call therefore replaces the earlier entry, and
        // the earlier entry's observer is passed to its own lifecycle first.
        AppLog previousAppLog = (AppLog) frameManager.l.put("_input_dialog_fragment_result", appLog);
        if (previousAppLog != null) {
            previousAppLog.lifecycle.b(previousAppLog.observer);
        }
        if (Log.isLoggable("FragmentManager", 2)) {
            Log.v("FragmentManager", "Setting FragmentResultListener with key _input_dialog_fragment_result lifecycleOwner " + lifecycle + " and listener " + fileCallbackHolder);
        }
        lifecycle.a(resultObserver);
    }

    /**
     * Writes a count, then per trigger the URI as UTF and the forDescendants flag, in the order
     * deserializeTriggers reads them. An empty set gives a zero-length array with no stream
     * header.
     */
    public static final byte[] serializeTriggers(Set uris) {
        StringUtils.checkNotNullParameter(uris, "triggers");
        if (uris.isEmpty()) {
            return new byte[0];
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        Throwable streamError = null;
        try {
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            Throwable writeError = null;
            try {
                objectOutputStream.writeInt(uris.size());
                Iterator it = uris.iterator();
                while (it.hasNext()) {
                    ContentUriTrigger contentUriTrigger = (ContentUriTrigger) it.next();
                    // writeUTF fails for a URI string longer than 65535 encoded bytes.
                    objectOutputStream.writeUTF(contentUriTrigger.uri.toString());
                    objectOutputStream.writeBoolean(contentUriTrigger.forDescendants);
                }
            } catch (Throwable th) {
                writeError = th;
                throw th;
            } finally {
                CloseUtils.closeFinally(objectOutputStream, writeError);
            }
        } catch (Throwable th) {
            streamError = th;
            // The IOException is rethrown unchecked, so callers need no throws clause.
            throw sneakyThrow(th);
        } finally {
            CloseUtils.closeFinally(byteArrayOutputStream, streamError);
        }
        // Only read the bytes after the object stream is closed above, because closing flushes its
        // buffered block data into the byte stream.
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        StringUtils.checkNotNullExpressionValue(byteArray, "outputStream.toByteArray()");
        return byteArray;
    }

    /**
     * Takes a 1-based value. 0 throws NullPointerException, 1..6 map to 0..6-1 (for example 3
     * gives 2), and anything else throws. This is the inverse of stateFromInt.
     */
    public static final int stateToInt(int value) {
        ActivationTypeMapper.checkNotNull(value, "state");
        if (value == 0) {
            throw new NullPointerException();
        }
        switch (value - 1) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Maps 0 to 1 and 1 to 2. Other values throw.
     */
    public static final int backoffPolicyFromInt(int value) {
        if (value != 0) {
            if (value == 1) {
                return 2;
            }
            throw new IllegalArgumentException(StringConcat.concat("Could not convert ", value, " to BackoffPolicy"));
        }
        return 1;
    }

    /**
     * Maps 0..4 to 1..5. 5 maps to 6 only on API 30 and above, and throws below it.
     */
    public static final int networkTypeFromInt(int value) {
        if (value != 0) {
            if (value != 1) {
                if (value != 2) {
                    if (value != 3) {
                        if (value != 4) {
                            if (Build.VERSION.SDK_INT >= 30 && value == 5) {
                                return 6;
                            }
                            throw new IllegalArgumentException(StringConcat.concat("Could not convert ", value, " to NetworkType"));
                        }
                        return 5;
                    }
                    return 4;
                }
                return 3;
            }
            return 2;
        }
        return 1;
    }

    /**
     * Inverse of networkTypeFromInt. 0 throws NullPointerException. 6 converts only on API 30 and
     * above, and it and out-of-range values otherwise throw.
     */
    public static final int networkTypeToInt(int value) {
        ActivationTypeMapper.checkNotNull(value, "networkType");
        if (value == 0) {
            throw new NullPointerException();
        }
        switch (value - 1) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                if (Build.VERSION.SDK_INT >= 30) {
                    return 5;
                }
                break;
        }
        throw new IllegalArgumentException("Could not convert " + NetworkTypeNames.nameOf(value) + " to int");
    }

    /**
     * Maps 0 to 1 and 1 to 2. Other values throw.
     */
    public static final int outOfQuotaPolicyFromInt(int value) {
        if (value != 0) {
            if (value == 1) {
                return 2;
            }
            throw new IllegalArgumentException(StringConcat.concat("Could not convert ", value, " to OutOfQuotaPolicy"));
        }
        return 1;
    }

    /**
     * Maps 0..5 to 1..6. Other values throw.
     */
    public static final int stateFromInt(int value) {
        if (value != 0) {
            if (value != 1) {
                if (value != 2) {
                    if (value != 3) {
                        if (value != 4) {
                            if (value == 5) {
                                return 6;
                            }
                            throw new IllegalArgumentException(StringConcat.concat("Could not convert ", value, " to State"));
                        }
                        return 5;
                    }
                    return 4;
                }
                return 3;
            }
            return 2;
        }
        return 1;
    }

    public static final u1_2 createWorkerParameters(BaseFragment baseFragment, TypeReference viewModelClass, Function0 storeProducer, Function0 extrasProducer, Function0 factoryProducer) {
        StringUtils.checkNotNullParameter(baseFragment, "<this>");
        // The constructor takes factoryProducer before extrasProducer, which is not this method's
        // parameter order. The fragment is only checked for null.
        return new u1_2(viewModelClass, storeProducer, factoryProducer, extrasProducer);
    }

    /**
     * Converts NMEA ddmm.mmmm to decimal degrees rounded to four places. For example "5212.3456"
     * gives 52 + 12.3456 / 60 = 52.2058. A null or non-numeric value throws from Double.valueOf.
     */
    public static Double parseNmeaCoordinate(String value) {
        DecimalFormatSymbols decimalFormatSymbols = DecimalFormatSymbols.getInstance();
        // The separator is forced to '.' so that Double.valueOf can parse the formatted text in
        // every locale.
        decimalFormatSymbols.setDecimalSeparator('.');
        Double coordinate = Double.valueOf(value);
        Double degrees = Double.valueOf(Math.floor(coordinate.doubleValue() / 100.0d));
        return Double.valueOf(new DecimalFormat("00.0000", decimalFormatSymbols).format(degrees.doubleValue() + ((coordinate.doubleValue() - (degrees.doubleValue() * 100.0d)) / 60.0d)));
    }

    public static String formatNmeaPosition(Double latitude, Double longitude) {
        DecimalFormatSymbols decimalFormatSymbols = DecimalFormatSymbols.getInstance();
        decimalFormatSymbols.setDecimalSeparator('.');
        Locale locale = Locale.ROOT;
        // The + joins the whole degrees with the minutes string rather than adding them, so
        // 52.2058 gives "52" + "12.35" = "5212.35". The "00.00" pattern keeps single-digit minutes
        // two wide, as in "03.00".
        String format = new DecimalFormat("0000.00", decimalFormatSymbols).format(Double.valueOf(latitude.intValue() + new DecimalFormat("00.00", decimalFormatSymbols).format((latitude.doubleValue() - latitude.intValue()) * 60.0d)));
        DecimalFormatSymbols decimalFormatSymbols2 = DecimalFormatSymbols.getInstance();
        decimalFormatSymbols2.setDecimalSeparator('.');
        Double valueOf = Double.valueOf(Math.abs(longitude.doubleValue()));
        // Longitude uses its absolute value and carries the sign only in the E/W letter. For
        // example 4.9 gives "4" + "54.00", which is then padded to "00454.00".
        String format2 = new DecimalFormat("00000.00", decimalFormatSymbols2).format(Double.valueOf(valueOf.intValue() + new DecimalFormat("00.00", decimalFormatSymbols2).format((valueOf.doubleValue() - valueOf.intValue()) * 60.0d)));
        String hemisphere = longitude.doubleValue() >= 0.0d ? "E" : "W";
        Object[] objArr = new Object[3];
        objArr[0] = format;
        objArr[1] = format2;
        objArr[2] = hemisphere;
        return String.format(locale, "%s,N,%s,%s", Arrays.copyOf(objArr, 3));
    }

    public static boolean isFlashAvailable(SignatureFlags signatureFlags) {
        Boolean bool;
        try {
            // Reading this key can throw BufferUnderflowException on some devices. That case, like
            // an absent key, counts as no flash.
            bool = (Boolean) signatureFlags.characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
        } catch (BufferUnderflowException e) {
            // Devices listed as a quirk are logged at info level. Any other device is logged as an
            // error.
            if (DeviceQuirks.quirks.get(FlashAvailabilityQuirk.class) != null) {
                CameraLogger.info("FlashAvailability", String.format("Device is known to throw an exception while checking flash availability. Flash is not available. [Manufacturer: %s, Model: %s, API Level: %d].", Build.MANUFACTURER, Build.MODEL, Integer.valueOf(Build.VERSION.SDK_INT)));
            } else {
                CameraLogger.error("FlashAvailability", String.format("Exception thrown while checking for flash availability on device not known to throw exceptions during this check. Please file an issue at https://issuetracker.google.com/issues/new?component=618491&template=1257717 with this error message [Manufacturer: %s, Model: %s, API Level: %d].\nFlash is not available.", Build.MANUFACTURER, Build.MODEL, Integer.valueOf(Build.VERSION.SDK_INT)), e);
            }
            bool = Boolean.FALSE;
        }
        if (bool == null) {
            CameraLogger.warn("FlashAvailability", "Characteristics did not contain key FLASH_INFO_AVAILABLE. Flash is not available.");
        }
        if (bool != null) {
            return bool.booleanValue();
        }
        return false;
    }

    /**
     * Below API 29 the call is tried once. After NoSuchMethodError the static flag stops all later
     * attempts for the life of the process.
     */
    public static void setLayoutSuppressed(ViewGroup viewGroup, boolean suppress) {
        if (Build.VERSION.SDK_INT >= 29) {
            viewGroup.suppressLayout(suppress);
        } else if (suppressLayoutSupported) {
            try {
                viewGroup.suppressLayout(suppress);
            } catch (NoSuchMethodError unused) {
                suppressLayoutSupported = false;
            }
        }
    }

    public static final void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? 0 : 8);
    }

    public static void show(UploadAppStateActivity uploadAppStateActivity, String message) {
        // Channel setup runs before posting, because on API 26 and above a notification for a
        // channel that does not exist is not shown.
        createAlertChannel(uploadAppStateActivity);
        // The application context must be an AppSettings, or this cast throws.
        AppSettings appSettings = (AppSettings) uploadAppStateActivity.getApplicationContext();
        Context applicationContext = uploadAppStateActivity.getApplicationContext();
        appSettings.getClass();
        new Intent(applicationContext, MainActivity.class).setFlags(536870912);
        PendingIntent activity = PendingIntent.getActivity(uploadAppStateActivity, 0, new Intent(), 134217728);
        NotificationManager notificationManager = (NotificationManager) uploadAppStateActivity.getSystemService("notification");
        NotificationBuilder builder = new NotificationBuilder(uploadAppStateActivity, "data2track_general");
        builder.setSound(RingtoneManager.getDefaultUri(2));
        LongTextStyle style = new LongTextStyle(0);
        style.bigText = NotificationBuilder.limitLength(message);
        builder.setStyle(style);
        Notification notification = builder.notification;
        notification.icon = R.drawable.ic_stat_msg;
        builder.contentTitle = NotificationBuilder.limitLength(uploadAppStateActivity.getString(R.string.dialog_upload_state_exception_title));
        builder.priority = 2;
        builder.color = ColorResolver.getColor(uploadAppStateActivity, R.color.primary);
        builder.setDefaults(-1);
        builder.setFlag(16, true);
        builder.contentIntent = activity;
        // Posting again with id 10004 replaces the previous upload notification instead of adding
        // another.
        notificationManager.notify(10004, builder.build());
    }

    public static void show(Context context, String title, String message) {
        createManifestsChannel(context);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
        NotificationBuilder builder = new NotificationBuilder(context, "data2track_manifests");
        builder.setSound(RingtoneManager.getDefaultUri(2));
        builder.notification.icon = R.drawable.ic_stat_msg;
        builder.contentTitle = NotificationBuilder.limitLength(title);
        builder.priority = 2;
        // The message is parsed as HTML, so markup in it is rendered and a literal '<' must be
        // escaped.
        builder.contentText = NotificationBuilder.limitLength(Html.fromHtml(message));
        builder.color = ColorResolver.getColor(context, R.color.primary);
        builder.setDefaults(-1);
        AppSettings appSettings = (AppSettings) context.getApplicationContext();
        Context applicationContext = context.getApplicationContext();
        appSettings.getClass();
        Intent intent = new Intent(applicationContext, MainActivity.class);
        intent.setAction("nl.filogic.drivers.ACTION_OPEN_MANIFEST");
        intent.setFlags(536870912);
        // Request code and notification id are both 10000. The flag value depends on whether the
        // API level is 23 or higher.
        builder.contentIntent = PendingIntent.getActivity(applicationContext, 10000, intent, Build.VERSION.SDK_INT >= 23 ? 201326592 : 134217728);
        notificationManager.notify(10000, builder.build());
        // Local listeners are told to refresh only after the notification has been posted.
        BroadcastSender.sendAction("nl.filogic.drivers.ACTION_FILTER", LocalBroadcastManager.getInstance(context));
    }

    /**
     * Does nothing below API 26 or without a NotificationManager. Creating an existing channel
     * again is allowed, but the platform keeps the settings it was first created with.
     */
    public static void createManifestsChannel(Context context) {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel createTripsChannel = AppNotifications.createTripsChannel();
            AppNotifications.setTripsDescription(createTripsChannel);
            ForwardContinuation.applyDefaults(createTripsChannel);
            ChannelSettings.enableLights(createTripsChannel);
            ChannelSettings.enableVibration(createTripsChannel);
            ChannelSettings.enableBadge(createTripsChannel);
            // The pattern starts with a pause, so this waits 2 s and then vibrates for 2 s.
            createTripsChannel.setVibrationPattern(new long[]{2000, 2000});
            AppNotifications.setHighImportance(createTripsChannel);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(createTripsChannel);
            }
        }
    }

    /**
     * Does nothing below API 26 or without a NotificationManager. Lights, vibration and badge stay
     * off for this channel.
     */
    public static void createChannel(Context context) {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel createServiceChannel = AppNotifications.createServiceChannel();
            AppNotifications.setBackgroundChannelDescription(createServiceChannel);
            ForwardContinuation.applyDefaults(createServiceChannel);
            ForwardContinuation.disableLights(createServiceChannel);
            ForwardContinuation.disableVibration(createServiceChannel);
            ForwardContinuation.disableBadge(createServiceChannel);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(createServiceChannel);
            }
        }
    }

    /**
     * Does nothing below API 26 or without a NotificationManager. Re-creating an existing channel
     * does not change its importance or vibration.
     */
    public static void createAlertChannel(Context context) {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel createGeneralChannel = AppNotifications.createGeneralChannel();
            AppNotifications.setAppChannelDescription(createGeneralChannel);
            ForwardContinuation.applyDefaults(createGeneralChannel);
            ChannelSettings.enableLights(createGeneralChannel);
            ChannelSettings.enableVibration(createGeneralChannel);
            ChannelSettings.enableBadge(createGeneralChannel);
            createGeneralChannel.setVibrationPattern(new long[]{2000, 2000});
            AppNotifications.setHighImportance(createGeneralChannel);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(createGeneralChannel);
            }
        }
    }

    public static ArrayList getMessageEntities(ChatMessageDao chatMessageDao, String driverNumber) {
        chatMessageDao.getClass();
        // Only rows with status 3 are returned. A null driverNumber binds NULL, and since "= NULL"
        // never matches in SQL, it yields an empty list.
        RoomSqlQuery query = RoomSqlQuery.acquire(2, "SELECT * FROM chat_message WHERE status = ? AND driver_number = ?");
        query.bindLong(1, 3);
        if (driverNumber == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, driverNumber);
        }
        ((RoomDatabase) chatMessageDao.database).b();
        Cursor cursor = Logger2.query((RoomDatabase) chatMessageDao.database, query, false);
        ArrayList arrayList;
        try {
            // Columns are looked up by name once before the loop. Each lookup throws if its column
            // is missing from the result.
            int columnIndexOrThrow = FileNameFactory.getColumnIndexOrThrow(cursor, "id");
            int columnIndexOrThrow2 = FileNameFactory.getColumnIndexOrThrow(cursor, "queued_message_id");
            int columnIndexOrThrow3 = FileNameFactory.getColumnIndexOrThrow(cursor, "external_id");
            int columnIndexOrThrow4 = FileNameFactory.getColumnIndexOrThrow(cursor, "driver_number");
            int columnIndexOrThrow5 = FileNameFactory.getColumnIndexOrThrow(cursor, "content");
            int columnIndexOrThrow6 = FileNameFactory.getColumnIndexOrThrow(cursor, "sender");
            int columnIndexOrThrow7 = FileNameFactory.getColumnIndexOrThrow(cursor, "time_sent");
            int columnIndexOrThrow8 = FileNameFactory.getColumnIndexOrThrow(cursor, "type");
            int columnIndexOrThrow9 = FileNameFactory.getColumnIndexOrThrow(cursor, "status");
            arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                long id = cursor.getLong(columnIndexOrThrow);
                Long queuedMessageId = cursor.isNull(columnIndexOrThrow2) ? null : Long.valueOf(cursor.getLong(columnIndexOrThrow2));
                String externalId = cursor.isNull(columnIndexOrThrow3) ? null : cursor.getString(columnIndexOrThrow3);
                String messageDriverNumber = cursor.isNull(columnIndexOrThrow4) ? null : cursor.getString(columnIndexOrThrow4);
                String content = cursor.isNull(columnIndexOrThrow5) ? null : cursor.getString(columnIndexOrThrow5);
                String sender = cursor.isNull(columnIndexOrThrow6) ? null : cursor.getString(columnIndexOrThrow6);
                arrayList.add(new ChatMessageEntity(id, queuedMessageId, externalId, messageDriverNumber, content, sender, cursor.getLong(columnIndexOrThrow7), cursor.getInt(columnIndexOrThrow8), cursor.getInt(columnIndexOrThrow9)));
            }
        } finally {
            // The cursor is closed and the query released even when reading a row throws.
            cursor.close();
            query.release();
        }
        return arrayList;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
