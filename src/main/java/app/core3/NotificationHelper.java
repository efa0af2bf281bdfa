/*
 * Static helpers for encoding WorkManager content-URI triggers to bytes and back, for translating
 * between two integer codings of work state, network type, backoff and quota policy, for routing
 * an input dialog's result to the caller's listeners, for converting NMEA coordinates, for
 * checking camera flash and suppressing layout, and for creating notification channels and posting
 * notifications. The only shared state is the suppressLayoutSupported flag, which
 * setLayoutSuppressed switches off after a failed call. Each show method creates its channel
 * before posting. serializeTriggers and deserializeTriggers must keep the same byte layout.
 */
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

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.os.BundleKt;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelLazy;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Constraints;

import app.db.sessions.ChatMessageDao;
import app.dialogs.AlertParams;
import app.dialogs.InputDialog;
import app.drivers.AppNotifications;
import app.storage.ChatMessageEntity;

import com.renravik.drivers.activity.MainActivity;
import com.renravik.drivers.activity.UploadAppStateActivity;
import com.renravik.drivers.util.AppSettings;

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
import kotlin.Pair;
import kotlin.Unit;
import kotlin.io.CloseableKt;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KClass;

import nl.filogic.drivers.R;

public abstract class NotificationHelper {
    /**
     * Starts true and is set to false on the first NoSuchMethodError in setLayoutSuppressed; after
     * that, devices below API 29 skip the call for the rest of the process.
     */
    public static boolean suppressLayoutSupported = true;

    /**
     * Reads the layout written by serializeTriggers: an int count, then for each trigger a
     * modified-UTF URI string and a descendants flag, rebuilt into ContentUriTrigger objects in
     * stream order.
     */
    public static final LinkedHashSet deserializeTriggers(byte[] bytes) {
        Intrinsics.checkNotNullParameter(bytes, "bytes");
        LinkedHashSet linkedHashSet = new LinkedHashSet();
        // An empty array means an empty set, and this check must come first because
        // ObjectInputStream fails reading its header from zero bytes.
        if (bytes.length == 0) {
            return linkedHashSet;
        }
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
        Throwable streamError = null;
        try {
            try {
                ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
                Throwable readError = null;
                try {
                    int readInt = objectInputStream.readInt();
                    // The count drives the loop, so a count larger than the entries present ends
                    // in an EOFException, caught below.
                    for (int index = 0; index < readInt; index++) {
                        Uri parse = Uri.parse(objectInputStream.readUTF());
                        boolean readBoolean = objectInputStream.readBoolean();
                        Intrinsics.checkNotNullExpressionValue(parse, "uri");
                        linkedHashSet.add(new Constraints.ContentUriTrigger(parse, readBoolean));
                    }
                } catch (Throwable th) {
                    // Kept so closeFinally can attach a close failure to this one as suppressed
                    // instead of hiding it.
                    readError = th;
                    throw th;
                } finally {
                    CloseableKt.closeFinally(objectInputStream, readError);
                }
            } catch (IOException e) {
                // An IOException is logged, not thrown, so the caller gets whatever triggers were
                // read before the failure, possibly an empty set.
                e.printStackTrace();
            }
        } catch (Throwable th) {
            // Only non-IO throwables reach here, and they are rethrown after the byte stream is
            // closed.
            streamError = th;
            throw th;
        } finally {
            CloseableKt.closeFinally(byteArrayInputStream, streamError);
        }
        return linkedHashSet;
    }

    /**
     * Builds the dialog's arguments from params, shows it under the tag InputDialogFragment, and
     * then, if the owner is still alive, registers the listener that maps the result back to
     * params' callbacks.
     */
    public static final void showInputDialog(FragmentManager frameManager, LifecycleOwner lifecycleOwner, AlertParams params) {
        Integer num = params.inputType;
        // A null input type is passed as -1, so the dialog always receives an int under
        // input_type.
        int intValue = num != null ? num.intValue() : -1;
        String title = params.title;
        // A null title throws here, before the dialog is built or shown.
        Intrinsics.checkNotNullParameter(title, "title");
        InputDialog inputDialog = new InputDialog();
        Pair[] pair2Arr = {new Pair("title", title), new Pair("positive_button", params.positiveButtonText), new Pair("neutral_button", params.neutralButtonText), new Pair("negative_button", params.negativeButtonText), new Pair("input_type", Integer.valueOf(intValue))};
        inputDialog.setArguments(BundleKt.bundleOf(pair2Arr));
        inputDialog.show(frameManager, "InputDialogFragment");
        // The dialog is already shown at this point; for a destroyed owner no listener is
        // registered, so its button presses reach no callback.
        if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        // Every input dialog shares this key, so a new call replaces the earlier listener. The
        // result holds the button ("which": -1 positive, -3 neutral, -2 negative) and the text.
        frameManager.setFragmentResultListener(InputDialog.RESULT_KEY, lifecycleOwner, (requestKey, result) -> {
            // getInt returns 0 when which is absent, and 0 matches no branch, so nothing is
            // invoked.
            int which = result.getInt("which");
            if (which == -1 && params.positiveButtonListener != null) {
                // Missing or null text becomes an empty string, so the positive listener never
                // receives null from this path.
                params.positiveButtonListener.invoke(result.getString("text", ""));
            } else if (which == -3 && params.neutralButtonListener != null) {
                params.neutralButtonListener.invoke();
            } else if (which == -2 && params.negativeButtonListener != null) {
                params.negativeButtonListener.invoke();
            }
        });
    }

    /**
     * Writes an int count followed by each URI string and descendants flag, the layout
     * deserializeTriggers reads back; the set's iteration order decides the entry order.
     */
    public static final byte[] serializeTriggers(Set uris) {
        Intrinsics.checkNotNullParameter(uris, "triggers");
        // An empty set becomes a zero-length array with no stream header, which
        // deserializeTriggers maps back to an empty set.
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
                    // Each element must be a ContentUriTrigger, or this cast throws
                    // ClassCastException.
                    Constraints.ContentUriTrigger contentUriTrigger = (Constraints.ContentUriTrigger) it.next();
                    // writeUTF throws UTFDataFormatException for a string over 65535 encoded
                    // bytes; that IOException reaches the outer catch and is rethrown unchecked.
                    objectOutputStream.writeUTF(contentUriTrigger.getUri().toString());
                    objectOutputStream.writeBoolean(contentUriTrigger.isTriggeredForDescendants());
                }
            } catch (Throwable th) {
                writeError = th;
                throw th;
            } finally {
                CloseableKt.closeFinally(objectOutputStream, writeError);
            }
        } catch (Throwable th) {
            streamError = th;
            // sneakyThrow lets a checked IOException leave a method that declares none.
            throw sneakyThrow(th);
        } finally {
            CloseableKt.closeFinally(byteArrayOutputStream, streamError);
        }
        // Read only after both streams are closed, so ObjectOutputStream has flushed its buffered
        // data into the byte array.
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        Intrinsics.checkNotNullExpressionValue(byteArray, "outputStream.toByteArray()");
        return byteArray;
    }

    /**
     * Subtracts one to turn a state code in 1..6 into the stored value 0..5, the inverse of
     * stateFromInt: stateFromInt(2) is 3 and stateToInt(3) is 2. Zero throws NullPointerException,
     * and values above 6 or below 0 throw NoWhenBranchMatchedException.
     */
    public static final int stateToInt(int value) {
        Intrinsics.checkNotNullParameter(Integer.valueOf(value), "state");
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
     * Maps stored 0 to 1 and 1 to 2; any other value, negatives included, throws
     * IllegalArgumentException.
     */
    public static final int backoffPolicyFromInt(int value) {
        if (value != 0) {
            if (value == 1) {
                return 2;
            }
            throw new IllegalArgumentException("Could not convert " + value + " to BackoffPolicy");
        }
        return 1;
    }

    /**
     * Maps stored 0..4 to 1..5 and 5 to 6; 5 is accepted only on API 30 and above, so on older
     * devices it throws like any other unknown value.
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
                            throw new IllegalArgumentException("Could not convert " + value + " to NetworkType");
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
     * Inverse of networkTypeFromInt: 1..5 map to 0..4, and 6 maps to 5 on API 30 and above, e.g. 4
     * gives 3, which networkTypeFromInt turns back into 4. Zero throws NullPointerException.
     */
    public static final int networkTypeToInt(int value) {
        Intrinsics.checkNotNullParameter(Integer.valueOf(value), "networkType");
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
                // Below API 30, code 6 falls through to the exception, as do values outside 1..6,
                // since the switch has no default.
                break;
        }
        throw new IllegalArgumentException("Could not convert network type " + value + " to int");
    }

    /**
     * Same mapping as backoffPolicyFromInt: 0 to 1, 1 to 2, and every other value throws.
     */
    public static final int outOfQuotaPolicyFromInt(int value) {
        if (value != 0) {
            if (value == 1) {
                return 2;
            }
            throw new IllegalArgumentException("Could not convert " + value + " to OutOfQuotaPolicy");
        }
        return 1;
    }

    /**
     * Maps stored 0..5 to 1..6, e.g. 4 gives 5; values outside 0..5 throw
     * IllegalArgumentException.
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
                            throw new IllegalArgumentException("Could not convert " + value + " to State");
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
     * Checks only that baseFragment is non-null. The producers are passed with the factory before
     * the extras, the order the ViewModelLazy constructor takes, and the ViewModel is created only
     * when the lazy value is first read.
     */
    public static final ViewModelLazy createWorkerParameters(Fragment baseFragment, KClass viewModelClass, Function0 storeProducer, Function0 extrasProducer, Function0 factoryProducer) {
        Intrinsics.checkNotNullParameter(baseFragment, "<this>");
        return new ViewModelLazy(viewModelClass, storeProducer, factoryProducer, extrasProducer);
    }

    /**
     * Converts an NMEA ddmm.mmmm value to decimal degrees rounded to four places: for 5212.3456,
     * degrees is floor(52.123456) = 52, minutes are 12.3456, and 52 + 12.3456 / 60 = 52.20576
     * formats as 52.2058.
     */
    public static Double parseNmeaCoordinate(String value) {
        DecimalFormatSymbols decimalFormatSymbols = DecimalFormatSymbols.getInstance();
        // The separator is forced to a dot so that the formatted text parses back with
        // Double.valueOf under any default locale.
        decimalFormatSymbols.setDecimalSeparator('.');
        Double coordinate = Double.valueOf(value);
        Double degrees = Double.valueOf(Math.floor(coordinate.doubleValue() / 100.0d));
        return Double.valueOf(new DecimalFormat("00.0000", decimalFormatSymbols).format(degrees.doubleValue() + ((coordinate.doubleValue() - (degrees.doubleValue() * 100.0d)) / 60.0d)));
    }

    /**
     * Builds ddmm.mm for latitude and dddmm.mm for longitude from the absolute values, with signs
     * turned into N/S and E/W letters, zero counting as N and E: 52.2058 and 4.5 give
     * 5212.35,N,00430.00,E.
     */
    public static String formatNmeaPosition(Double latitude, Double longitude) {
        DecimalFormatSymbols decimalFormatSymbols = DecimalFormatSymbols.getInstance();
        decimalFormatSymbols.setDecimalSeparator('.');
        Locale locale = Locale.ROOT;
        Double latitudeAbs = Double.valueOf(Math.abs(latitude.doubleValue()));
        // Whole degrees are joined as text to the minutes, so 52 and 12.35 give the string
        // 5212.35, which is parsed and padded to four integer digits; the 00.00 pattern keeps
        // minutes below 10 two digits wide, so 4.1 gives 406.00 and then 0406.00.
        String latitudeText = new DecimalFormat("0000.00", decimalFormatSymbols).format(Double.valueOf(latitudeAbs.intValue() + new DecimalFormat("00.00", decimalFormatSymbols).format((latitudeAbs.doubleValue() - latitudeAbs.intValue()) * 60.0d)));
        DecimalFormatSymbols decimalFormatSymbols2 = DecimalFormatSymbols.getInstance();
        decimalFormatSymbols2.setDecimalSeparator('.');
        Double longitudeAbs = Double.valueOf(Math.abs(longitude.doubleValue()));
        // Same construction as the latitude, padded to five integer digits.
        String longitudeText = new DecimalFormat("00000.00", decimalFormatSymbols2).format(Double.valueOf(longitudeAbs.intValue() + new DecimalFormat("00.00", decimalFormatSymbols2).format((longitudeAbs.doubleValue() - longitudeAbs.intValue()) * 60.0d)));
        String hemisphere = longitude.doubleValue() >= 0.0d ? "E" : "W";
        Object[] objArr = new Object[3];
        objArr[0] = latitudeText + (latitude.doubleValue() >= 0.0d ? ",N" : ",S");
        objArr[1] = longitudeText;
        objArr[2] = hemisphere;
        return String.format(locale, "%s,%s,%s", Arrays.copyOf(objArr, 3));
    }

    /**
     * Reads FLASH_INFO_AVAILABLE and reports false, not an exception, when the read fails or the
     * key is absent.
     */
    public static boolean isFlashAvailable(androidx.camera.camera2.internal.compat.CameraCharacteristicsCompat signatureFlags) {
        Boolean bool;
        try {
            bool = (Boolean) signatureFlags.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
        } catch (BufferUnderflowException e) {
            // The quirk check only picks the log level: a device known to fail logs at info, any
            // other device logs at error with the exception, and both report no flash.
            if (androidx.camera.camera2.internal.compat.quirk.DeviceQuirks.get(androidx.camera.camera2.internal.compat.quirk.FlashAvailabilityBufferUnderflowQuirk.class) != null) {
                androidx.camera.core.Logger.i("FlashAvailability", String.format("Device is known to throw an exception while checking flash availability. Flash is not available. [Manufacturer: %s, Model: %s, API Level: %d].", Build.MANUFACTURER, Build.MODEL, Integer.valueOf(Build.VERSION.SDK_INT)));
            } else {
                androidx.camera.core.Logger.e("FlashAvailability", String.format("Exception thrown while checking for flash availability on device not known to throw exceptions during this check. Please file an issue at https://issuetracker.google.com/issues/new?component=618491&template=1257717 with this error message [Manufacturer: %s, Model: %s, API Level: %d].\nFlash is not available.", Build.MANUFACTURER, Build.MODEL, Integer.valueOf(Build.VERSION.SDK_INT)), e);
            }
            bool = Boolean.FALSE;
        }
        // A missing key yields null, which is logged as a warning and then reported as false
        // below.
        if (bool == null) {
            androidx.camera.core.Logger.w("FlashAvailability", "Characteristics did not contain key FLASH_INFO_AVAILABLE. Flash is not available.");
        }
        if (bool != null) {
            return bool.booleanValue();
        }
        return false;
    }

    /**
     * ViewGroup.suppressLayout is public from API 29 and may be missing at run time below that, so
     * one failed call clears suppressLayoutSupported, and every later call on such a device does
     * nothing.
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
        // GONE rather than INVISIBLE, so a hidden view also gives up its space in the layout.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Posts a high-priority notification with the message as expandable big text; tapping it opens
     * MainActivity and dismisses the notification.
     */
    public static void show(UploadAppStateActivity uploadAppStateActivity, String message) {
        // The channel is created first because from API 26 a notification posted to a channel that
        // does not exist is not shown.
        createAlertChannel(uploadAppStateActivity);
        // The application context must be an AppSettings, or this cast throws ClassCastException.
        AppSettings appSettings = (AppSettings) uploadAppStateActivity.getApplicationContext();
        Context applicationContext = uploadAppStateActivity.getApplicationContext();
        appSettings.getClass();
        // SINGLE_TOP reuses a MainActivity already at the top of the task instead of starting
        // another.
        Intent intent = new Intent(applicationContext, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_IMMUTABLE is added only from API 23, where it exists; FLAG_UPDATE_CURRENT makes a
        // matching earlier PendingIntent take this intent's extras.
        PendingIntent activity = PendingIntent.getActivity(uploadAppStateActivity, 0, intent, Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notificationManager = (NotificationManager) uploadAppStateActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(uploadAppStateActivity, "data2track_general");
        // From API 26 the channel's sound, vibration and lights apply instead of these
        // per-notification settings.
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        builder.setSmallIcon(R.drawable.ic_stat_msg);
        builder.setContentTitle(uploadAppStateActivity.getString(R.string.dialog_upload_state_exception_title));
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        builder.setColor(ContextCompat.getColor(uploadAppStateActivity, R.color.primary));
        builder.setDefaults(NotificationCompat.DEFAULT_ALL);
        builder.setAutoCancel(true);
        builder.setContentIntent(activity);
        // The fixed id 10004 means each new call replaces the previous notification of this kind
        // instead of adding another.
        notificationManager.notify(10004, builder.build());
    }

    /**
     * Posts a notification that opens MainActivity with the ACTION_OPEN_MANIFEST action when
     * tapped, and then broadcasts ACTION_FILTER inside the app.
     */
    public static void show(Context context, String title, String message) {
        createManifestsChannel(context);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "data2track_manifests");
        builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        builder.setSmallIcon(R.drawable.ic_stat_msg);
        builder.setContentTitle(title);
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        // message is read as HTML, so tags style the text and entities such as &amp; are decoded.
        builder.setContentText(Html.fromHtml(message));
        builder.setColor(ContextCompat.getColor(context, R.color.primary));
        builder.setDefaults(NotificationCompat.DEFAULT_ALL);
        AppSettings appSettings = (AppSettings) context.getApplicationContext();
        Context applicationContext = context.getApplicationContext();
        appSettings.getClass();
        Intent intent = new Intent(applicationContext, MainActivity.class);
        intent.setAction("nl.filogic.drivers.ACTION_OPEN_MANIFEST");
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 10000 keeps this PendingIntent apart from the one in the other show method,
        // which uses 0, and FLAG_UPDATE_CURRENT makes a later call update it rather than create
        // another.
        builder.setContentIntent(PendingIntent.getActivity(applicationContext, 10000, intent, Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT));
        // Every call uses notification id 10000, so a new message replaces the one shown.
        notificationManager.notify(10000, builder.build());
        // The broadcast reaches only receivers registered with LocalBroadcastManager in this
        // process, and it is sent after the notification is posted.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("nl.filogic.drivers.ACTION_FILTER"));
    }

    /**
     * Channels exist only from API 26, so older devices skip this. Creating a channel that already
     * exists does not reset its vibration, lights or badge, so changes to these settings take
     * effect only where the channel is new.
     */
    public static void createManifestsChannel(Context context) {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel createTripsChannel = AppNotifications.createTripsChannel();
            AppNotifications.setTripsDescription(createTripsChannel);
            applyChannelDefaults(createTripsChannel);
            createTripsChannel.enableLights(true);
            createTripsChannel.enableVibration(true);
            createTripsChannel.setShowBadge(true);
            // The pattern waits 2000 ms and then vibrates for 2000 ms.
            createTripsChannel.setVibrationPattern(new long[]{2000, 2000});
            AppNotifications.setHighImportance(createTripsChannel);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // getSystemService can return null, and then no channel is created and the method
            // returns quietly.
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(createTripsChannel);
            }
        }
    }

    /**
     * Same steps as createManifestsChannel, but for the service channel, with lights, vibration
     * and badge off and no importance call, so the channel keeps whatever importance
     * createServiceChannel gave it.
     */
    public static void createChannel(Context context) {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel createServiceChannel = AppNotifications.createServiceChannel();
            AppNotifications.setBackgroundChannelDescription(createServiceChannel);
            applyChannelDefaults(createServiceChannel);
            createServiceChannel.enableLights(false);
            createServiceChannel.enableVibration(false);
            createServiceChannel.setShowBadge(false);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(createServiceChannel);
            }
        }
    }

    /**
     * Called by show(UploadAppStateActivity, String) before it posts; the settings match
     * createManifestsChannel but apply to the general channel.
     */
    public static void createAlertChannel(Context context) {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel createGeneralChannel = AppNotifications.createGeneralChannel();
            AppNotifications.setAppChannelDescription(createGeneralChannel);
            applyChannelDefaults(createGeneralChannel);
            createGeneralChannel.enableLights(true);
            createGeneralChannel.enableVibration(true);
            createGeneralChannel.setShowBadge(true);
            createGeneralChannel.setVibrationPattern(new long[]{2000, 2000});
            AppNotifications.setHighImportance(createGeneralChannel);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(createGeneralChannel);
            }
        }
    }

    /**
     * Returns a new ArrayList copy, so the caller can add or remove items without touching the
     * collection from the DAO.
     */
    public static ArrayList getMessageEntities(ChatMessageDao chatMessageDao, String driverNumber) {
        // Only rows with status 3 (received, not yet read) are returned. A null driverNumber never
        // matches, so it yields an empty list.
        return new ArrayList<ChatMessageEntity>(chatMessageDao.getByStatus(3, driverNumber));
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased and unchecked, so the throwable leaves unchanged; the
        // RuntimeException return type lets callers write throw sneakyThrow(th) so the compiler
        // sees the path end.
        throw (T) thrown;
    }

    /** The settings every app channel starts from: shown on the lock screen, default sound. */
    private static void applyChannelDefaults(android.app.NotificationChannel channel) {
        // VISIBILITY_PUBLIC shows the full notification content on the lock screen; this runs
        // before each caller's own channel settings.
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
    }
}
