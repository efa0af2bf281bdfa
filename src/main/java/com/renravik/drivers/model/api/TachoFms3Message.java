/*
 * Turns one raw FMS3 record into a Valrotix message and queues it for the server. buildAndSend
 * splits the record's comma-separated text into TachoFms3Data and wraps that object as the message
 * data. It then takes the message's string form as the payload and passes it to ServerQueueService
 * along with the active-stop preference. TachoFms3Data reads each field by fixed position, so
 * field 0 is the recognized-drive flag and field 18 is the second driver's country code.
 */
package com.renravik.drivers.model.api;

import android.content.Context;

import com.renravik.drivers.server.ServerQueueService;
import com.renravik.drivers.util.PreferencesUtil;

import app.message.Fms3Message;

import com.renravik.drivers.enums.DiffType;

/**
 * Valrotix message whose payload is built from one comma-separated FMS3 record.
 */
public class TachoFms3Message extends Message {
    public static class TachoFms3Data {
        private final Integer tachoRecognizedVehicleDrive;
        private final Integer tachoWorkStateDriver1;
        private final Integer tachoWorkStateDriver2;
        private final Integer overSpeedMeasuredByValrotix;
        private final Integer driverCard1PresentInValrotix;
        private final Integer driverCard2PresentInValrotix;
        private final Integer drivenTimeDriver1;
        private final Integer drivenTimeDriver2;
        private final Integer drivingDirection;
        private final Integer diagnoseTestPerformedByValrotix;
        private final Integer valrotixIsHandlingInformation;
        private final Integer systemEvent; // index = 11
        private final Integer speed;

        private final String identificationNumberDriver1; // string
        private final String identificationNumberDriver2; // string

        private final Long odometer;
        private final Long fuelUsed;
        private final String countryCodeDriver1;
        private final String countryCodeDriver2;

        /**
         * Positions are fixed, and missing or unparsable entries become null instead of failing.
         * For "1,,3" the second field is null, because an empty string is not a number.
         * String.split also drops trailing empty entries, so "1,2,,," yields only two values, and
         * every field from index 2 on is null.
         */
        public TachoFms3Data(String rawData) {
            String[] values = rawData.split(",");
            tachoRecognizedVehicleDrive = parseInt(values, 0);
            tachoWorkStateDriver1 = parseInt(values, 1);
            tachoWorkStateDriver2 = parseInt(values, 2);
            overSpeedMeasuredByValrotix = parseInt(values, 3);
            driverCard1PresentInValrotix = parseInt(values, 4);
            driverCard2PresentInValrotix = parseInt(values, 5);
            drivenTimeDriver1 = parseInt(values, 6);
            drivenTimeDriver2 = parseInt(values, 7);
            drivingDirection = parseInt(values, 8);
            diagnoseTestPerformedByValrotix = parseInt(values, 9);
            valrotixIsHandlingInformation = parseInt(values, 10);
            systemEvent = parseInt(values, 11);
            speed = parseInt(values, 12);
            identificationNumberDriver1 = parseString(values, 13);
            identificationNumberDriver2 = parseString(values, 14);
            odometer = parseLong(values, 15);
            fuelUsed = parseLong(values, 16);
            countryCodeDriver1 = parseString(values, 17);
            countryCodeDriver2 = parseString(values, 18);
        }

        /**
         * Every exception is caught, so text such as " 5" or "abc" yields null rather than
         * aborting construction.
         */
        public static Integer parseInt(String[] values, int index) {
            if (index < values.length) {
                try {
                    return Integer.parseInt(values[index]);
                } catch (Exception e) {
                }
            }
            return null;
        }

        /**
         * An index at or past the end and unparsable text both end as null; a value beyond the
         * long range fails parsing in the same way.
         */
        public static Long parseLong(String[] values, int index) {
            if (index <= values.length) {
                try {
                    return Long.parseLong(values[index]);
                } catch (Exception e) {
                    return null;
                }
            }
            return null;
        }

        /**
         * Unlike the number parsers, this returns an empty entry as an empty string, not null.
         */
        public static String parseString(String[] values, int index) {
            if (index < values.length) {
                return values[index];
            } else {
                return null;
            }
        }


    }

    /**
     * Uses the enum's description, "Valrotix", instead of the constant name.
     */
    private final String type = MessageType.VALROTIX.toString();
    private final Object data;

    public TachoFms3Message(Context context, Object data) {
        this.data = data;
        setBaseData(context);
    }

    /**
     * Each call reads the active stop from preferences at send time, so the message is tied to
     * whatever stop is active at that moment.
     */
    public static void buildAndSend(Context context, Fms3Message message) {
        TachoFms3Data data = new TachoFms3Data(message.message);
        TachoFms3Message tachoMessage = new TachoFms3Message(context, data);
        String json = tachoMessage.toString();
        ServerQueueService.sendTripReturnData(context, json, PreferencesUtil.getString(context, "PREF_ACTIVE_STOP"), DiffType.BLOB_AND_QUEUE_TRIGGER);
    }
}
