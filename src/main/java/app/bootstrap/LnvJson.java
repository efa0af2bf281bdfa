/*
 * Static helpers that gather device and network readings, build the JSON messages the app sends,
 * and handle low-level binary, Parcel and file chores. Each reading (identifier, battery, cell,
 * operator, SIM, roaming, GPS quality) catches its own failures and falls back to a fixed default
 * instead of throwing. Device identifiers are cached in the shared preference PREF_IMEI, so the
 * first successful read decides what later cached reads return. The Parcel writers share one field
 * layout: beginParcelField writes a header and a size placeholder that endParcelField fills in
 * afterwards, so the two are always called as a pair around a field's payload. The trip report
 * reads a stored start time, subtracts break time taken from the activity log, enqueues the
 * message and then clears that start time.
 */
package app.bootstrap;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;

import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;

import app.ralbevan.FleetControlRalbeVanRepository;
import app.core3.NotificationHelper;
import android.database.Cursor;
import android.location.Location;

import com.google.gson.JsonObject;
import com.renravik.drivers.dao.ActivityLogDao;
import com.renravik.drivers.net.model.RealizationDataType;
import org.joda.time.format.DateTimeFormatter;

import com.renravik.drivers.agr.model.AgrLnv;
import com.renravik.drivers.dao.EntityDao;
import com.renravik.drivers.model.Entity;
import com.renravik.drivers.service.LocationService;
import com.renravik.drivers.util.AppLogger;
import com.renravik.drivers.util.AppPreferences;
import com.renravik.drivers.util.AppSettings;
import com.renravik.drivers.util.PreferencesUtil;
import com.google.common.base.Strings;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.protobuf.Timestamp;

import java.time.Instant;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;

import nl.filogic.drivers.R;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import org.json.JSONObject;

/**
 * Holds only static members; being abstract keeps it from being instantiated directly.
 */
public abstract class LnvJson {

    /**
     * Appends a percent sign to integer property 4 of the battery service, e.g. 87 becomes "87%";
     * any failure, including a missing service, is reported to Crashlytics and yields the fixed
     * text "DD".
     */
    public static String getBatteryLevel(Context context) {
        try {
            return ((BatteryManager) context.getSystemService("batterymanager")).getIntProperty(4) + "%";
        } catch (Exception exception) {
            FirebaseCrashlytics.getInstance().recordException(exception);
            return "DD";
        }
    }

    public static int getCellId(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            // Returns -1 when neither location permission is granted, because the cell location is
            // only read with one of them.
            if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") != 0 && ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
                return -1;
            }
            // Only a GSM cell location carries a cell id; any other location type makes this cast
            // throw, and the catch turns that into -1.
            GsmCellLocation gsmCellLocation = (GsmCellLocation) telephonyManager.getCellLocation();
            if (gsmCellLocation != null) {
                return gsmCellLocation.getCid();
            }
            return -1;
        } catch (Exception exception) {
            FirebaseCrashlytics.getInstance().recordException(exception);
            exception.printStackTrace();
            return -1;
        }
    }

    /**
     * Returns the identifier cached in PREF_IMEI, re-reading it when nothing is cached or
     * useCached is false; a fresh value is stored before it is returned, so later cached calls see
     * it.
     */
    public static String getDeviceImei(Context context, boolean useCached) {
        // From API 29 the Android id from Settings.Secure is used in place of the telephony device
        // id.
        if (Build.VERSION.SDK_INT >= 29) {
            if (PreferencesUtil.getString2(context, "PREF_IMEI") == null || !useCached) {
                PreferencesUtil.putString(context, "PREF_IMEI", Settings.Secure.getString(context.getContentResolver(), "android_id"));
            }
            String androidId = PreferencesUtil.getString2(context, "PREF_IMEI");
            if (androidId == null) {
                AppLogger.errorMessage("ANDROID_ID", "ANDROID_ID == null");
            }
            return androidId;
        }
        String imei = PreferencesUtil.getString2(context, "PREF_IMEI");
        if (imei == null || !useCached) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            // Without READ_PHONE_STATE nothing is written, so a forced refresh then returns
            // whatever was cached before, or null.
            if (telephonyManager != null && ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == 0) {
                PreferencesUtil.putString(context, "PREF_IMEI", telephonyManager.getDeviceId());
            }
            imei = PreferencesUtil.getString2(context, "PREF_IMEI");
            if (imei == null) {
                AppLogger.errorMessage("IMEI", "IMEI == null");
            }
        }
        return imei;
    }

    /**
     * X: GPS disabled, A: accurate fix, V: inaccurate fix, O: fix older than a minute, M: mock location.
     */
    public static String getGpsQuality(Context context, float accuracy, long fixElapsedRealtime) {
        // Starting value: X when the GPS provider is off, otherwise A for an accuracy in (0, 50]
        // and V for anything else, including 0; e.g. 30.0 gives A, while 0.0 and 75.0 give V.
        String quality = !((LocationManager) context.getSystemService("location")).isProviderEnabled("gps") ? "X"
                : accuracy > 0.0f && accuracy <= 50.0f ? "A" : "V";
        // Checked after the provider test, so a stale fix reports O even with GPS off;
        // fixElapsedRealtime must come from the same clock, e.g. a fix taken 90,000 ms ago gives
        // O.
        if (SystemClock.elapsedRealtime() - fixElapsedRealtime > 60000L) {
            quality = "O";
        }
        // This test looks at LocationService's last location rather than the fix described by the
        // arguments, and it overrides every earlier result.
        if (LocationService.getLastLocation() != null && LocationService.getLastLocation().isFromMockProvider()) {
            AppLogger.info("MOCK", "Sending mock location");
            quality = "M";
        }
        return quality;
    }

    /**
     * Below API 26 this returns null without touching preferences; from 26 it stores the Android
     * id in PREF_IMEI on first use and never refreshes it afterwards.
     */
    public static String getImei(Context context) {
        if (Build.VERSION.SDK_INT >= 26) {
            if (PreferencesUtil.getString2(context, "PREF_IMEI") == null) {
                PreferencesUtil.putString(context, "PREF_IMEI", Settings.Secure.getString(context.getContentResolver(), "android_id"));
            }
            String androidId = PreferencesUtil.getString2(context, "PREF_IMEI");
            if (androidId == null) {
                AppLogger.errorMessage("ANDROID_ID", "ANDROID_ID == null");
            }
            return androidId;
        }
        return null;
    }

    /**
     * Unlike getDeviceImei, this never refreshes a cached PREF_IMEI; below API 29 it reads the
     * telephony device id only when nothing is cached yet.
     */
    public static String getImeiCompat(Context context) {
        if (Build.VERSION.SDK_INT >= 29) {
            return getImei(context);
        }
        String imei = PreferencesUtil.getString2(context, "PREF_IMEI");
        if (imei == null) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            if (telephonyManager != null && ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == 0) {
                String deviceId = telephonyManager.getDeviceId();
                // Non-numeric device ids fall back to the Android id
                if (deviceId != null && !deviceId.matches("[+-]?\\d*(\\.\\d+)?")) {
                    return getImei(context);
                }
                // A null deviceId is stored as it is, so the read below stays null and logs the
                // error.
                PreferencesUtil.putString(context, "PREF_IMEI", deviceId);
            }
            imei = PreferencesUtil.getString2(context, "PREF_IMEI");
            if (imei == null) {
                AppLogger.errorMessage("IMEI", "IMEI == null");
            }
        }
        return imei;
    }

    /**
     * Returns false both when the telephony service is missing and when the query throws.
     */
    public static boolean isNetworkRoaming(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            if (telephonyManager != null) {
                return telephonyManager.isNetworkRoaming();
            }
        } catch (Exception exception) {
            FirebaseCrashlytics.getInstance().recordException(exception);
            AppLogger.info("TelephonyManager", exception.getMessage());
        }
        return false;
    }

    /**
     * Maps an index to its one-based code; 15 and unknown values map to 0.
     */
    public static int mapIdToNext(int id) {
        // Example: 3 gives 4 and 16 gives 17, while 15, negative values and anything above 16 fall
        // through to the default 0.
        switch (id) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
            case 4:
                return 5;
            case 5:
                return 6;
            case 6:
                return 7;
            case 7:
                return 8;
            case 8:
                return 9;
            case 9:
                return 10;
            case 10:
                return 11;
            case 11:
                return 12;
            case 12:
                return 13;
            case 13:
                return 14;
            case 14:
                return 15;
            case 16:
                return 17;
            default:
                return 0;
        }
    }

    /**
     * Copies seconds and nanoseconds straight across; for instants before the epoch the seconds
     * are negative while the nanos stay within 0..999,999,999, which is the split both types use.
     */
    public static final Timestamp toProtoTimestamp(Instant instant) {
        Timestamp.Builder builder = Timestamp.newBuilder();
        long epochSecond = instant.getEpochSecond();
        builder.setSeconds(epochSecond);
        int nano = instant.getNano();
        builder.setNanos(nano);
        return builder.build();
    }

    /**
     * Loops because a single read may return fewer bytes than requested; a stream that ends first
     * raises IllegalStateException instead of returning a short array, and a length of 0 returns
     * an empty array without reading.
     */
    public static byte[] readFully(InputStream inputStream, int length) throws IOException {
        byte[] buffer = new byte[length];
        int offset = 0;
        while (offset < length) {
            int read = inputStream.read(buffer, offset, length - offset);
            if (read >= 0) {
                offset += read;
            } else {
                throw new IllegalStateException("Not enough bytes to read: " + length);
            }
        }
        return buffer;
    }

    /**
     * Reads length bytes, least significant first, e.g. bytes 0x34, 0x12 with length 2 give 0x1234
     * = 4660. The & 255 stops bytes above 0x7F from sign-extending, and lengths from 1 to 8 fill a
     * long without overlapping shifts.
     */
    public static long readLittleEndianLong(InputStream inputStream, int length) throws IOException {
        byte[] bytes = readFully(inputStream, length);
        long value = 0;
        for (int index = 0; index < length; index++) {
            value += ((long) (bytes[index] & 255)) << (index * 8);
        }
        return value;
    }

    /**
     * Sends at most one report per stored start time: PREF_LAST_NON_TASK_REALIZATION_MESSAGE_START
     * is cleared on both branches, so a second call returns false until a new start is stored.
     */
    public static boolean sendPendingTripReport(Context context) {
        DateTime start = PreferencesUtil.getDateTime(context, "PREF_LAST_NON_TASK_REALIZATION_MESSAGE_START");
        boolean sent;
        if (start != null) {
            DateTime end = new DateTime();
            sent = true;
            JsonObject message = new JsonObject();
            JsonObject event = buildEvent(context);
            message.add("Event", event);
            // Replaces the MessageType 101 that buildEvent set on this same event object.
            event.addProperty("MessageType", "103");
            event.addProperty("BeginTijd", start.toString("dd-MM-yyyy HH:mm:ss"));
            event.addProperty("EindTijd", end.toString("dd-MM-yyyy HH:mm:ss"));
            // Example: start 08:00:00, end 10:00:00 and a 30-minute break give a total of
            // 7,200,000 ms, Pauze 1,800,000 and TotaleTijd 5,400,000; both numbers are
            // milliseconds, while the begin and end times are formatted text.
            long total = end.getMillis() - start.getMillis();
            long pause = calculatePause(context, start, end);
            event.addProperty("Pauze", pause);
            event.addProperty("TotaleTijd", total - pause);
            // The true returned below only means the message was handed to enqueue as TRIP_DATA.
            FleetControlRalbeVanRepository.getInstance(context).enqueue(context, RealizationDataType.TRIP_DATA, message, null, null);
        } else {
            sent = false;
        }
        PreferencesUtil.putDateTime(context, "PREF_LAST_NON_TASK_REALIZATION_MESSAGE_START", null);
        return sent;
    }

    /**
     * A null bundle writes nothing at all, not even the header, so a reader sees the field as
     * absent; each write...Field helper here follows the same rule for null.
     */
    public static void writeBundleField(Parcel parcel, int fieldId, Bundle bundle) {
        if (bundle != null) {
            int beginParcelField = beginParcelField(fieldId, parcel);
            parcel.writeBundle(bundle);
            endParcelField(beginParcelField, parcel);
        }
    }

    /**
     * Parcel.writeByteArray adds the array's own length inside the field, on top of the field size
     * that endParcelField fills in.
     */
    public static void writeByteArrayField(Parcel parcel, int fieldId, byte[] bytes) {
        if (bytes != null) {
            int beginParcelField = beginParcelField(fieldId, parcel);
            parcel.writeByteArray(bytes);
            endParcelField(beginParcelField, parcel);
        }
    }

    public static void writeIntArrayField(Parcel parcel, int fieldId, int[] values) {
        if (values != null) {
            int beginParcelField = beginParcelField(fieldId, parcel);
            parcel.writeIntArray(values);
            endParcelField(beginParcelField, parcel);
        }
    }

    public static void writeLittleEndianLong(ByteArrayOutputStream byteArrayOutputStream, long value, int length) throws IOException {
        byte[] bytes = new byte[length];
        for (int index = 0; index < length; index++) {
            bytes[index] = (byte) ((int) ((value >> (index * 8)) & 255));
        }
        byteArrayOutputStream.write(bytes);
    }

    /**
     * Writes the element count, then for each element either 0 for null or a size followed by the
     * element's own data.
     */
    public static void writeParcelableArrayField(Parcel parcel, int fieldId, Parcelable[] parcelables, int flags) {
        if (parcelables != null) {
            int beginParcelField = beginParcelField(fieldId, parcel);
            int length = parcelables.length;
            parcel.writeInt(length);
            for (int index = 0; index < length; index++) {
                Parcelable parcelable = parcelables[index];
                if (parcelable == null) {
                    parcel.writeInt(0);
                } else {
                    // Each element is prefixed with its size, written after the element itself
                    int dataPosition = parcel.dataPosition();
                    parcel.writeInt(1);
                    int startPosition = parcel.dataPosition();
                    // The caller's flags are passed through to each element's writeToParcel.
                    parcelable.writeToParcel(parcel, flags);
                    int endPosition = parcel.dataPosition();
                    // Jumps back to the reserved slot and writes the byte length, then returns to
                    // the end so that later writes append, e.g. a slot at 100 and an element from
                    // 104 to 140 store 36 at 100.
                    parcel.setDataPosition(dataPosition);
                    // An element that writes no data gets size 0, the same value written for a
                    // null element.
                    parcel.writeInt(endPosition - startPosition);
                    parcel.setDataPosition(endPosition);
                }
            }
            endParcelField(beginParcelField, parcel);
        }
    }

    /**
     * Same layout as writeParcelableArrayField, but elements are written with flags 0, and each
     * must be a Parcelable or the cast throws ClassCastException.
     */
    public static void writeParcelableListField(Parcel parcel, int fieldId, List list) {
        if (list != null) {
            int beginParcelField = beginParcelField(fieldId, parcel);
            int size = list.size();
            parcel.writeInt(size);
            for (int index = 0; index < size; index++) {
                Parcelable parcelable = (Parcelable) list.get(index);
                if (parcelable == null) {
                    parcel.writeInt(0);
                } else {
                    int dataPosition = parcel.dataPosition();
                    parcel.writeInt(1);
                    int startPosition = parcel.dataPosition();
                    parcelable.writeToParcel(parcel, 0);
                    int endPosition = parcel.dataPosition();
                    parcel.setDataPosition(dataPosition);
                    parcel.writeInt(endPosition - startPosition);
                    parcel.setDataPosition(endPosition);
                }
            }
            endParcelField(beginParcelField, parcel);
        }
    }

    public static void writeStringArrayField(Parcel parcel, int fieldId, String[] values) {
        if (values != null) {
            int beginParcelField = beginParcelField(fieldId, parcel);
            parcel.writeStringArray(values);
            endParcelField(beginParcelField, parcel);
        }
    }

    public static void writeStringField(Parcel parcel, int fieldId, String value) {
        if (value != null) {
            int beginParcelField = beginParcelField(fieldId, parcel);
            parcel.writeString(value);
            endParcelField(beginParcelField, parcel);
        }
    }

    /**
     * writeStringList puts the list's own count ahead of the strings, inside the sized field.
     */
    public static void writeStringListField(Parcel parcel, int fieldId, List list) {
        if (list != null) {
            int beginParcelField = beginParcelField(fieldId, parcel);
            parcel.writeStringList(list);
            endParcelField(beginParcelField, parcel);
        }
    }

    /**
     * Only the low 16 bits survive, e.g. 70,000 is written as 4,464 (70,000 − 65,536).
     */
    public static void writeUnsignedShort(ByteArrayOutputStream byteArrayOutputStream, int value) throws IOException {
        writeLittleEndianLong(byteArrayOutputStream, (long) value, 2);
    }

    /**
     * Compresses with zlib framing at level 1, the fastest Deflater level.
     */
    public static byte[] deflate(byte[] bytes) throws IOException {
        Deflater deflater = new Deflater(1);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Closing the stream through try-with-resources finishes the compressed data before
        // toByteArray reads it.
        try (DeflaterOutputStream deflaterOutputStream = new DeflaterOutputStream(byteArrayOutputStream, deflater)) {
            deflaterOutputStream.write(bytes);
        } finally {
            // DeflaterOutputStream does not end a Deflater it was handed, so its native memory is
            // released here, even when the write fails.
            deflater.end();
        }
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Keys each JsonObject by its "id" string; a later entry with the same id replaces an earlier
     * one, e.g. ids a, b, a give two entries with the second a kept. An element that is not a
     * JsonObject throws ClassCastException, which is not caught.
     */
    public static ArrayMap toMapById(ArrayList arrayList) {
        ArrayMap arrayMap = new ArrayMap();
        Iterator iterator = arrayList.iterator();
        while (iterator.hasNext()) {
            JsonObject answerOptions = (JsonObject) iterator.next();
            String id = null;
            try {
                // get returns null for a missing key, so the NullPointerException from getAsString
                // also lands in the catch, and such entries are put under a null key.
                id = answerOptions.get("id").getAsString();
            } catch (Exception ignored) {
            }
            arrayMap.put(id, answerOptions);
        }
        return arrayMap;
    }

    /**
     * Feeds exactly compressedSize bytes from the stream into a result of uncompressedSize bytes,
     * leaving the stream just past the compressed data; an early end of stream, malformed data, a
     * dictionary request or incomplete output all end in IllegalStateException.
     */
    public static byte[] inflateStream(FileInputStream fileInputStream, int compressedSize, int uncompressedSize) throws IOException {
        Inflater inflater = new Inflater();
        try {
            byte[] result = new byte[uncompressedSize];
            byte[] buffer = new byte[2048];
            int inflated = 0;
            int totalRead = 0;
            // Stops when the inflater reports the end of the data, asks for a dictionary, or has
            // been fed every compressed byte; each read is capped so it never consumes bytes past
            // compressedSize.
            while (!inflater.finished() && !inflater.needsDictionary() && totalRead < compressedSize) {
                int read = fileInputStream.read(buffer, 0, Math.min(buffer.length, compressedSize - totalRead));
                if (read >= 0) {
                    inflater.setInput(buffer, 0, read);
                    try {
                        // Output goes straight into result at the running offset, and the
                        // remaining capacity stops it from writing past the array.
                        inflated += inflater.inflate(result, inflated, uncompressedSize - inflated);
                        totalRead += read;
                    } catch (DataFormatException exception) {
                        throw new IllegalStateException(exception.getMessage());
                    }
                } else {
                    throw new IllegalStateException("Invalid zip data. Stream ended after " + totalRead + " bytes. Expected " + compressedSize + " bytes");
                }
            }
            // Compressed data that ends before compressedSize bytes were read still fails here,
            // because the loop exited with totalRead short.
            if (totalRead != compressedSize) {
                throw new IllegalStateException("Didn't read enough bytes during decompression. expected=" + compressedSize + " actual=" + totalRead);
            } else if (inflater.finished()) {
                return result;
            } else {
                throw new IllegalStateException("Inflater did not finish");
            }
        } finally {
            // Frees the inflater's native memory on both the success and the failure paths.
            inflater.end();
        }
    }

    /**
     * Builds the message in two passes: first a template with fixed header values and every
     * llrgegevens entry set to JSON null, then the values from agrLnv. Each pass catches and logs
     * its own exception, so a failure in the second pass leaves the remaining fields at their
     * template values and the root is still returned.
     */
    public static JSONObject toAgrJson(AgrLnv agrLnv) {
        JSONObject root = new JSONObject();
        try {
            JSONObject opgave = new JSONObject();
            root.put("Opgave", opgave);
            JSONObject identificerendDeel = new JSONObject();
            opgave.put("identificerendDeel", identificerendDeel);
            identificerendDeel.put("gegevensvragerCode", "DR");
            identificerendDeel.put("berichtsoortCode", "LLR01");
            identificerendDeel.put("berichtsoortVersie", "1.0");
            JSONObject dataDeel = new JSONObject();
            opgave.put("dataDeel", dataDeel);
            // Fixed values; pincode is the only one of these four that the second pass replaces.
            dataDeel.put("datum-ondertekening", "00000000");
            dataDeel.put("verzender-pid", "00000");
            dataDeel.put("ontvanger-pid", "00000");
            dataDeel.put("pincode", "0000");
            JSONObject llrgegevens = new JSONObject();
            dataDeel.put("llrgegevens", llrgegevens);
            llrgegevens.put("DataTestbericht", JSONObject.NULL);
            llrgegevens.put("AgrIdentificatie", JSONObject.NULL);
            llrgegevens.put("Combinatienummer", JSONObject.NULL);
            llrgegevens.put("Storingsindicatie", JSONObject.NULL);
            llrgegevens.put("VdmNummer", JSONObject.NULL);
            llrgegevens.put("DataCompleet", JSONObject.NULL);
            llrgegevens.put("VdmIdentificatieMonsterDeksel", JSONObject.NULL);
            llrgegevens.put("VdmIdentificatieMonsterPot", JSONObject.NULL);
            llrgegevens.put("InlezenFormulierGpsLocatie", JSONObject.NULL);
            llrgegevens.put("InlezenFormulierGpsDatum", JSONObject.NULL);
            llrgegevens.put("InlezenFormulierGpsTijd", JSONObject.NULL);
            llrgegevens.put("BemonsteringsGpsLocatie", JSONObject.NULL);
            llrgegevens.put("BemonsteringsGpsDatum", JSONObject.NULL);
            llrgegevens.put("BemonsteringsGpsTijd", JSONObject.NULL);
            llrgegevens.put("LadenGpsLocatie", JSONObject.NULL);
            llrgegevens.put("LadenGpsDatum", JSONObject.NULL);
            llrgegevens.put("LadenGpsTijd", JSONObject.NULL);
            llrgegevens.put("LossenGpsLocatie", JSONObject.NULL);
            llrgegevens.put("LossenGpsDatum", JSONObject.NULL);
            llrgegevens.put("LossenGpsTijd", JSONObject.NULL);
            JSONObject statusDeel = new JSONObject();
            opgave.put("statusDeel", statusDeel);
            statusDeel.put("communicatieCode", "00");
            statusDeel.put("statusCode", "00");
            statusDeel.put("statusTijdsstempel", "00000");
            JSONObject aanleveraar = new JSONObject();
            opgave.put("gegevensaanleveraarCode", aanleveraar);
            aanleveraar.put("soortAangever", "intermediair");
            aanleveraar.put("typeDienstsleutel", "BRS");
            aanleveraar.put("dienstsleutel", "000000000");
            aanleveraar.put("Naam", "naam");
            aanleveraar.put("telefoonnummer", "0000000000");
            aanleveraar.put("soortOpgave", "AGRGPS");
        } catch (Exception exception) {
            AppLogger.error("AGR_LNV_JSON", exception.getMessage());
        }
        // Converts the caller's load and unload times to UTC in place, so agrLnv itself is changed
        // and every date and time written below is in UTC.
        agrLnv.setLoadDateTime(agrLnv.getLoadDateTime() != null ? agrLnv.getLoadDateTime().withZone(DateTimeZone.UTC) : null);
        agrLnv.setUnloadDateTime(agrLnv.getUnloadDateTime() != null ? agrLnv.getUnloadDateTime().withZone(DateTimeZone.UTC) : null);
        try {
            JSONObject dataDeel = root.getJSONObject("Opgave").getJSONObject("dataDeel");
            // Takes the last four characters of the id, e.g. "AB123456" gives "3456"; a null id or
            // one shorter than four characters throws here, so no llrgegevens value is filled and
            // pincode stays "0000".
            dataDeel.put("pincode", agrLnv.getId().substring(agrLnv.getId().length() - 4));
            JSONObject llrgegevens = dataDeel.getJSONObject("llrgegevens");
            llrgegevens.put("DataTestbericht", "N");
            llrgegevens.put("AgrIdentificatie", agrLnv.getId());
            llrgegevens.put("Combinatienummer", "");
            llrgegevens.put("Storingsindicatie", agrLnv.isDisturbance() ? "J" : "N");
            llrgegevens.put("VdmNummer", agrLnv.getVdm());
            // isLoaded true writes N, false writes J.
            llrgegevens.put("DataCompleet", agrLnv.isLoaded() ? "N" : "J");
            // Values longer than 7 characters are cut to their first 7, and null or empty values
            // become a single space, e.g. "ABCDEFGHIJ" gives "ABCDEFG".
            llrgegevens.put("VdmIdentificatieMonsterDeksel", (agrLnv.getLid() == null || agrLnv.getLid().length() <= 7) ? !Strings.isNullOrEmpty(agrLnv.getLid()) ? agrLnv.getLid() : " " : agrLnv.getLid().substring(0, 7));
            // Same rule for the pot, with a limit of 5 characters, e.g. "1234567" gives "12345".
            llrgegevens.put("VdmIdentificatieMonsterPot", (agrLnv.getPot() == null || agrLnv.getPot().length() <= 5) ? !Strings.isNullOrEmpty(agrLnv.getPot()) ? agrLnv.getPot() : " " : agrLnv.getPot().substring(0, 5));
            // The load location and load time fill the form-reading, sampling and loading groups
            // alike; a null load location or time throws, leaving this entry and every later one
            // at JSON null.
            llrgegevens.put("InlezenFormulierGpsLocatie", NotificationHelper.formatNmeaPosition(Double.valueOf(agrLnv.getLoadLocation().getLatitude()), Double.valueOf(agrLnv.getLoadLocation().getLongitude())));
            // ddMMyyyy gives day, month and year digits with no separators, and HHmm gives hours
            // and minutes on a 24-hour clock.
            llrgegevens.put("InlezenFormulierGpsDatum", agrLnv.getLoadDateTime().toString("ddMMyyyy"));
            llrgegevens.put("InlezenFormulierGpsTijd", agrLnv.getLoadDateTime().toString("HHmm"));
            llrgegevens.put("BemonsteringsGpsLocatie", NotificationHelper.formatNmeaPosition(Double.valueOf(agrLnv.getLoadLocation().getLatitude()), Double.valueOf(agrLnv.getLoadLocation().getLongitude())));
            llrgegevens.put("BemonsteringsGpsDatum", agrLnv.getLoadDateTime().toString("ddMMyyyy"));
            llrgegevens.put("BemonsteringsGpsTijd", agrLnv.getLoadDateTime().toString("HHmm"));
            llrgegevens.put("LadenGpsLocatie", NotificationHelper.formatNmeaPosition(Double.valueOf(agrLnv.getLoadLocation().getLatitude()), Double.valueOf(agrLnv.getLoadLocation().getLongitude())));
            llrgegevens.put("LadenGpsDatum", agrLnv.getLoadDateTime().toString("ddMMyyyy"));
            llrgegevens.put("LadenGpsTijd", agrLnv.getLoadDateTime().toString("HHmm"));
            // The unloading group is filled only when both a location and a time exist; otherwise
            // its three entries stay JSON null.
            if (agrLnv.getUnloadLocation() != null && agrLnv.getUnloadDateTime() != null) {
                llrgegevens.put("LossenGpsLocatie", NotificationHelper.formatNmeaPosition(Double.valueOf(agrLnv.getUnloadLocation().getLatitude()), Double.valueOf(agrLnv.getUnloadLocation().getLongitude())));
                llrgegevens.put("LossenGpsDatum", agrLnv.getUnloadDateTime().toString("ddMMyyyy"));
                llrgegevens.put("LossenGpsTijd", agrLnv.getUnloadDateTime().toString("HHmm"));
            }
        } catch (Exception exception) {
            AppLogger.error("AGR_LNV_JSON", exception.getMessage());
        }
        return root;
    }

    /**
     * Returns the first task of the entity, ordered by rank, that has no "code" value.
     */
    public static final Entity findFirstTask(Context context, Entity entity) {
        EntityDao entityDao = AppSettings.entityDao;
        DateTimeFormatter dateTimeFormat = AppPreferences.dateTimeFormat;
        String driverNr = PreferencesUtil.getString2(context, "PREF_DRIVER_NR");
        int clientId = AppPreferences.getClientId(context);
        // Loads the entity's Task children for the current client and for the owner resolved from
        // PREF_DRIVER_NR, matched on the entity's foreign id and flag and ordered by "rank".
        Iterator iterator = entityDao.getChildrenByFlag(clientId, entity.getForeignId(), entity.getFlag(), "Task",
                EntityDao.resolveOwner(driverNr), "rank").iterator();
        while (iterator.hasNext()) {
            Entity task = (Entity) iterator.next();
            // Returns null when the list is empty or every task already has a code.
            if (AppSettings.preferenceStore.getValueForEntity("code", task) == null) {
                return task;
            }
        }
        return null;
    }

    /**
     * Keeps "unknown" only when the service is missing or the call throws; an empty ISO string
     * from the telephony service is returned as it is.
     */
    public static String getNetworkCountryIso(Context context) {
        String countryIso = "unknown";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            if (telephonyManager != null) {
                countryIso = telephonyManager.getNetworkCountryIso();
            }
        } catch (Exception exception) {
            AppLogger.info("TelephonyManager", exception.getMessage());
        }
        return countryIso;
    }

    /**
     * Falls back to "99999" when the service is missing, when the operator string is empty, or
     * when the call throws.
     */
    public static String getNetworkOperatorId(Context context) {
        String operator = "99999";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            if (telephonyManager != null && !telephonyManager.getNetworkOperator().equals("")) {
                operator = telephonyManager.getNetworkOperator();
            }
        } catch (Exception exception) {
            AppLogger.info("TelephonyManager", exception.getMessage());
        }
        return operator;
    }

    /**
     * An empty operator name keeps "unknown"; failures are also reported to Crashlytics.
     */
    public static String getNetworkOperatorName(Context context) {
        String operatorName = "unknown";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            if (telephonyManager != null && !telephonyManager.getNetworkOperatorName().equals("")) {
                operatorName = telephonyManager.getNetworkOperatorName();
            }
        } catch (Exception exception) {
            FirebaseCrashlytics.getInstance().recordException(exception);
            AppLogger.info("TelephonyManager", exception.getMessage());
        }
        return operatorName;
    }

    /**
     * Gives the same result as getNetworkOperatorId; the one difference is that failures are also
     * reported to Crashlytics.
     */
    public static String getNetworkOperatorOrDefault(Context context) {
        String operator = "99999";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            if (telephonyManager != null && !telephonyManager.getNetworkOperator().equals("")) {
                operator = telephonyManager.getNetworkOperator();
            }
        } catch (Exception exception) {
            FirebaseCrashlytics.getInstance().recordException(exception);
            AppLogger.info("TelephonyManager", exception.getMessage());
        }
        return operator;
    }

    /**
     * Unlike the network getters, an empty SIM value is returned as it is; "unknown" only covers a
     * missing service or an exception, and the same holds for the two SIM getters below.
     */
    public static String getSimCountryIso(Context context) {
        String countryIso = "unknown";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            if (telephonyManager != null) {
                countryIso = telephonyManager.getSimCountryIso();
            }
        } catch (Exception exception) {
            AppLogger.info("TelephonyManager", exception.getMessage());
        }
        return countryIso;
    }

    public static String getSimOperator(Context context) {
        String operator = "unknown";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            if (telephonyManager != null) {
                operator = telephonyManager.getSimOperator();
            }
        } catch (Exception exception) {
            AppLogger.info("TelephonyManager", exception.getMessage());
        }
        return operator;
    }

    public static String getSimOperatorName(Context context) {
        String operatorName = "unknown";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            if (telephonyManager != null) {
                operatorName = telephonyManager.getSimOperatorName();
            }
        } catch (Exception exception) {
            AppLogger.info("TelephonyManager", exception.getMessage());
        }
        return operatorName;
    }

    /**
     * Creates the trips directory under the app's files directory when needed, then deletes every
     * entry in it; File.delete results are ignored, and a non-empty subdirectory would not be
     * removed.
     */
    public static void clearTripFiles(Context context) {
        File file = new File(context.getFilesDir(), "trips");
        if (file.mkdir()) {
            AppLogger.debug("QuestionnaireActivity", "created trips directory");
        }
        // listFiles returns null when the directory cannot be listed, and then nothing is deleted.
        File[] listFiles = file.listFiles();
        if (listFiles != null) {
            AppLogger.debug("ParseTripUtils", String.format(Locale.getDefault(), "deleting %d trip files", Integer.valueOf(listFiles.length)));
            for (int index = 0; index < listFiles.length; index++) {
                File tripFile = listFiles[index];
                AppLogger.debug("ParseTripUtils", String.format("deleting trip file %s", tripFile.getAbsolutePath()));
                tripFile.delete();
            }
        }
    }

    /**
     * Goes through getTripFile, so a call also creates the trips directory when it is absent.
     */
    public static void deleteTripFile(Context context, String tripId) {
        File tripFile = getTripFile(context, tripId);
        if (tripFile.exists()) {
            AppLogger.debug("ParseTripUtils", String.format("deleted file %s", tripFile.getAbsolutePath()));
            tripFile.delete();
        }
    }

    /**
     * Writes a field header with a size placeholder and returns the position after it.
     */
    public static int beginParcelField(int fieldId, Parcel parcel) {
        // OR-ing with -65536 sets all upper 16 bits of the header, which is where writeHeaderShort
        // packs a size; here the size goes into the next int instead, e.g. fieldId 2 gives
        // 0xFFFF0002.
        parcel.writeInt(fieldId | -65536);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    /**
     * Fills in the size placeholder written by {@link #beginParcelField(int, Parcel)}.
     */
    public static void endParcelField(int startPosition, Parcel parcel) {
        int dataPosition = parcel.dataPosition();
        // startPosition − 4 is the placeholder written just before startPosition, and the size
        // excludes the header, e.g. a field whose data runs from 8 to 20 stores 12 at offset 4.
        parcel.setDataPosition(startPosition - 4);
        parcel.writeInt(dataPosition - startPosition);
        // Restores the write position to the end, so the next field appends after this one.
        parcel.setDataPosition(dataPosition);
    }

    public static void writeHeaderShort(Parcel parcel, int fieldId, int size) {
        // Packs the size into the upper 16 bits with no separate size int, e.g. fieldId 3 and size
        // 8 give 0x00080003; fieldId has to fit in the lower 16 bits or it mixes with the size.
        parcel.writeInt(fieldId | (size << 16));
    }

    public static void writeLongField(Parcel parcel, int fieldId, Long value) {
        if (value != null) {
            // The packed header fits here because a long always takes 8 bytes.
            writeHeaderShort(parcel, fieldId, 8);
            parcel.writeLong(value.longValue());
        }
    }

    /**
     * The caller's flags go to writeToParcel, and the element sits inside a header and size like
     * the other variable-length fields.
     */
    public static void writeParcelableField(Parcel parcel, int fieldId, Parcelable parcelable, int flags) {
        if (parcelable != null) {
            int beginParcelField = beginParcelField(fieldId, parcel);
            parcelable.writeToParcel(parcel, flags);
            endParcelField(beginParcelField, parcel);
        }
    }

    /**
     * The binder is written with writeStrongBinder inside a sized field.
     */
    public static void writeBinderField(Parcel parcel, int fieldId, IBinder binder) {
        if (binder != null) {
            int beginParcelField = beginParcelField(fieldId, parcel);
            parcel.writeStrongBinder(binder);
            endParcelField(beginParcelField, parcel);
        }
    }

    /**
     * Resolves trips/<tripId>.json under the app's files directory and creates the trips directory
     * if it is missing, e.g. tripId "42" gives trips/42.json; the file itself is not created.
     */
    public static File getTripFile(Context context, String tripId) {
        File file = new File(context.getFilesDir(), "trips");
        if (file.mkdir()) {
            AppLogger.debug("QuestionnaireActivity", "created trips directory");
        }
        return new File(file, String.format("%s.json", tripId));
    }
    // The names the callers use for the readings above: device id, battery, cell, network, SIM,
    // GPS quality, the AGR JSON, the map by id and the first task of a work order.

    public static String getDeviceId(Context context) {
        // The one-argument forms go through getImeiCompat, which never refreshes the cache, while
        // the forms taking useCached go through getDeviceImei.
        return getImeiCompat(context);
    }

    public static String getDeviceId(Context context, boolean useCached) {
        // With useCached false, a fresh read is forced before the value is returned.
        return getDeviceImei(context, useCached);
    }

    public static String getDeviceIdentifier(Context context) {
        return getImeiCompat(context);
    }

    public static String getDeviceIdentifier(Context context, boolean useCached) {
        return getDeviceImei(context, useCached);
    }

    public static String getIdentifier(Context context, boolean useCached) {
        return getDeviceImei(context, useCached);
    }

    public static String getAndroidId(Context context, boolean useCached) {
        return getDeviceImei(context, useCached);
    }

    public static String build(Context context, boolean useCached) {
        return getDeviceImei(context, useCached);
    }

    public static String buildJson(Context context, boolean useCached) {
        return getDeviceImei(context, useCached);
    }

    public static String getBatteryPercentage(Context context) {
        return getBatteryLevel(context);
    }

    public static String getCountry(Context context) {
        return getNetworkCountryIso(context);
    }

    public static String getCounty(Context context) {
        return getNetworkCountryIso(context);
    }

    /**
     * Returns -1 when no GSM cell id is available or the permissions are missing.
     */
    public static int getLocationId(Context context) {
        return getCellId(context);
    }

    public static String getMccMnc(Context context) {
        return getNetworkOperatorId(context);
    }

    public static String getNetworkCode(Context context) {
        return getNetworkOperatorId(context);
    }

    public static String getNetworkName(Context context) {
        return getNetworkOperatorName(context);
    }

    public static String getProviderName(Context context) {
        return getNetworkOperatorName(context);
    }

    public static String getDeviceName(Context context) {
        // Delegates to getNetworkOperatorName, so it returns the operator's name or "unknown".
        return getNetworkOperatorName(context);
    }

    public static String getProviderNumber(Context context) {
        return getNetworkOperatorOrDefault(context);
    }

    public static String getOsVersion(Context context) {
        // Delegates to getNetworkOperatorOrDefault, so it returns the operator code or "99999".
        return getNetworkOperatorOrDefault(context);
    }

    public static boolean isRoaming(Context context) {
        return isNetworkRoaming(context);
    }

    public static String getSimCountry(Context context) {
        return getSimCountryIso(context);
    }

    public static String getSimMccMnc(Context context) {
        return getSimOperator(context);
    }

    public static String getSimCode(Context context) {
        return getSimOperator(context);
    }

    public static String getFixStatus(Context context, float accuracy, long fixElapsedRealtime) {
        return getGpsQuality(context, accuracy, fixElapsedRealtime);
    }

    public static String formatConfidence(Context context, float accuracy, long fixElapsedRealtime) {
        return getGpsQuality(context, accuracy, fixElapsedRealtime);
    }

    public static ArrayMap mapByKey(List list) {
        // Copies the list into a new ArrayList first; the id, null-key and duplicate rules of
        // toMapById still apply.
        return toMapById(new ArrayList(list));
    }

    public static JSONObject toJson(AgrLnv agrLnv) {
        return toAgrJson(agrLnv);
    }

    public static Entity getNextWorkOrder(Context context, Entity entity) {
        // Returns null when the entity has no task left without a code.
        return findFirstTask(context, entity);
    }

    /**
     * The "Event" of a FleetControl trip message: the last work order, the position (0.0 without
     * one) and the driver.
     */
    static JsonObject buildEvent(Context context) {
        JsonObject event = new JsonObject();
        event.addProperty("MessageType", "101");
        // Missing work order preferences become empty strings rather than JSON null.
        event.addProperty("WorkOrderId", PreferencesUtil.getStringWithDefault(context, "PREF_LAST_WORK_ORDER_ID", ""));
        event.addProperty("WorkOrderCode", PreferencesUtil.getStringWithDefault(context, "PREF_LAST_WORK_ORDER_CODE", ""));
        event.addProperty("AddressSequenceNumber", "");
        Location lastLocation = LocationService.getLastLocation();
        event.addProperty("Latitude", lastLocation != null ? lastLocation.getLatitude() : 0.0d);
        event.addProperty("Longitude", lastLocation != null ? lastLocation.getLongitude() : 0.0d);
        // If getString returns null here, Gson stores ChauffeurID as JSON null.
        event.addProperty("ChauffeurID", PreferencesUtil.getString(context, "PREF_DRIVER_NR"));
        return event;
    }

    /**
     * The time spent on breaks (activity code 23) between start and end, in milliseconds: each
     * logged activity lasts until the next one starts, the last one until end.
     */
    static long calculatePause(Context context, DateTime start, DateTime end) {
        long pause = 0;
        String owner = PreferencesUtil.getString(context, "PREF_DRIVER_NR");
        // Selects this driver's activity log rows sorted by start; a missing driver number queries
        // owner "" so that null is never passed as a bind argument.
        try (Cursor cursor = ActivityLogDao.getInstance(context).getDatabase().query("activity_log", new String[]{"code", "start"},
                "owner = ?", new String[]{owner != null ? owner : ""}, null, null, "datetime(start) ASC")) {
            String code = null;
            DateTime from = null;
            // Example: rows at 08:00 code 10, 09:00 code 23 and 09:30 code 10, with start 08:00
            // and end 10:00, add 09:00–09:30 for a pause of 1,800,000 ms; had the 23 row been
            // last, it would run on to 10:00.
            while (cursor.moveToNext()) {
                DateTime next = ActivityLogDao.DATE_FORMAT.parseDateTime(cursor.getString(1));
                // Each row's start closes the period of the row before it, and only a closed
                // period whose code is "23" adds to the pause.
                if (from != null && "23".equals(code)) {
                    pause += overlap(from, next, start, end);
                }
                // The current row becomes the open period, so its code only counts once the next
                // start, or the end, is known.
                code = cursor.getString(0);
                from = next;
            }
            if (from != null && "23".equals(code)) {
                pause += overlap(from, end, start, end);
            }
        } catch (Exception e) {
            // Any failure, such as a start value the formatter cannot parse, is logged, and the
            // pause summed so far is returned.
            AppLogger.errorWithException("LnvJson", "failed calculating pause", e, false);
        }
        return pause;
    }

    static long overlap(DateTime from, DateTime to, DateTime start, DateTime end) {
        // Clips [from, to] to [start, end]; ranges that do not meet give 0 instead of a negative
        // length, e.g. 07:00–08:30 against 08:00–10:00 gives 1,800,000 ms.
        long begin = Math.max(from.getMillis(), start.getMillis());
        long finish = Math.min(to.getMillis(), end.getMillis());
        return Math.max(0, finish - begin);
    }

    /** A new, unique id for an AGR LNV message: the device's mobile id and the current time. */
    public static String newLnvId(Context context) {
        // Joins the two values with no separator, e.g. mobile id 12 and a clock reading of
        // 123456789 ms give "12123456789".
        return AppPreferences.getMobileIdNumber(context) + "" + System.currentTimeMillis();
    }
}
