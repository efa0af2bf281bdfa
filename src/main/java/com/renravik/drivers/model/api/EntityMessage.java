/*
 * Builds the JSON messages that report an entity's stored answers and hands them to
 * ServerQueueService. The build methods load the entity's values from AppSettings.preferenceStore
 * and turn them into a questionnaire map with getQuestionnaireData. They wrap that map in a Data
 * with a stop or manifest checkout, serialize it through Message, and append one
 * EntityAttachmentMessage per photo from buildAttachmentMessages. The setting
 * d2tMessageFormatAttachmentMessages decides where photos go: inline in the questionnaire when
 * off, as separate attachment messages when on. A non-empty cameraKeys list narrows both the
 * questionnaire and the attachments to those answer keys, and the send variants queue each message
 * in list order.
 */
package com.renravik.drivers.model.api;

import android.content.Context;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.collection.ArrayMap;

import com.renravik.drivers.model.Entity;
import com.renravik.drivers.model.ProcessedBase64;
import com.renravik.drivers.server.ServerQueueService;
import com.renravik.drivers.util.AppLog;
import com.renravik.drivers.util.AppSettings;
import com.renravik.drivers.util.GlobalHelper;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;


import kotlin.jvm.internal.Intrinsics;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import com.google.gson.JsonParser;

import com.renravik.drivers.enums.DiffType;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class EntityMessage extends Message {

    /**
     * Written by Gson next to the fields inherited from Message; final with an initializer, so it
     * is serialized on every instance.
     */
    private final String type = MessageType.ENTITY.toString();
    /**
     * Declared as Object, so Gson serializes it by its runtime type and the Data fields appear
     * under "data".
     */
    private final Object data;
    /**
     * Answer keys starting with this prefix are skipped when building attachment messages and left
     * out of the questionnaire's plain answers.
     */
    public static final String EXCLUDE_QUESTION_KEY_PREFIX = "$";
    /**
     * Same rule as the prefix, but the character may appear anywhere in the key.
     */
    public static final String EXCLUDE_QUESTION_KEY_CHARACTER = "~";

    /**
     * setBaseData runs at construction, so location, vehicle, origin and messageTime reflect the
     * moment the message is built, not when it is sent.
     */
    public EntityMessage(Context context, Data data) {
        this.data = data;
        setBaseData(context);
    }

    public static List<JsonObject> build(Context context, Entity entity) {
        return build(context, entity, new ArrayList<>());
    }

    /**
     * Stop variant: arrival and signoff come from the stored values, and a malformed timestamp
     * there makes DateTime.parse throw out of this method.
     */
    public static List<JsonObject> build(Context context, Entity entity, List<String> cameraKeys) {
        List<JsonObject> trips = new ArrayList<>();

        Map<String, String> questionnaireValues =
                AppSettings.preferenceStore.loadEntityValues(entity.getForeignId(), entity.getFlag(), false);
        ArrayMap<String, Object> parsedValues = getQuestionnaireData(context, questionnaireValues, cameraKeys);

        Data data = new Data.Builder()
                .entity(entity)
                .checkout(
                        new Data.StopCheckOut.Builder()
                           .arrival(questionnaireValues.get("arrival"))
                           .signOff(questionnaireValues.get("signoff"))
                           .questionnaire(parsedValues)
                           .build())
                .build();
        EntityMessage entityMessage = new EntityMessage(context, data);
        // The entity message is always first, followed by any attachment messages, and the send
        // loops keep that order.
        trips.add(entityMessage.toJsonObject());
        trips.addAll(buildAttachmentMessages(context, entity, cameraKeys));
        return trips;
    }

    public static void buildAndSend(Context context, Entity entity) {
        buildAndSend(context, entity, DiffType.BLOB_AND_QUEUE_TRIGGER);
    }

    public static void buildAndSend(Context context, Entity entity, DiffType diffType) {
        List<JsonObject> entityMessage = build(context, entity);

        // Each message is queued on its own with the same foreign id and diff type.
        for (JsonObject data : entityMessage) {
            ServerQueueService.sendTripReturnData(context, data.toString(), entity.getForeignId(), diffType);
        }
    }

    public static void buildAndSendManifest(Context context, Entity entity) {
        buildAndSendManifest(context, entity, DiffType.BLOB_AND_QUEUE_TRIGGER);
    }

    public static void buildAndSendManifest(Context context, Entity entity, DiffType diffType) {
        // Same flow as the stop variant, but with the manifest checkout that carries start_time
        // and end_time.
        List<JsonObject> manifestMessages = buildManifest(context, entity);
        for (JsonObject data : manifestMessages) {
            ServerQueueService.sendTripReturnData(context, data.toString(), entity.getForeignId(), diffType);
        }
    }

    /**
     * Builds one attachment message and queues it immediately, instead of collecting it in a list.
     */
    private static void buildAndSendAttachmentMessage(Context context, Entity entity, int attachmentNumber, String mimeType,
                                                      String key, String base64, ArrayMap<String, String> values, DiffType diffType){
        JsonObject entityAttachmentMessage =
                buildAttachmentMessage(context, entity, attachmentNumber, mimeType, key, base64, values);
        ServerQueueService.sendTripReturnData(context, entityAttachmentMessage.toString(), entity.getForeignId(), diffType);
    }

    /**
     * Merges two optional JSON maps into additionalContext: the general one first, then the one
     * for this key, so on a duplicate name the key's value wins. For example, a general
     * {"a":1,"b":2} and a per-key {"b":3} give a=1, b=3.
     */
    private static JsonObject buildAttachmentMessage(Context context, Entity entity, int attachmentNumber, String mimeType,
                                                      String key, String base64, Map<String, String> values) {

        ArrayMap<String, Object> additionalContextData = new ArrayMap<>();
        String additionalContext = values.get("additionalContextForAttachments");
        // Empty or missing context is skipped, and unparsable JSON is recorded to Crashlytics and
        // ignored, so the attachment is still built.
        if (!android.text.TextUtils.isEmpty(additionalContext)) {
            try {
                Type type = new TypeToken<ArrayMap<String, Object>>(){}.getType();
                ArrayMap<String, Object> data = AppSettings.gson.fromJson(additionalContext, type);
                if (data != null) {
                    data.forEach(additionalContextData::put);
                }
            } catch (Exception e){
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
        // The per-key map is read from the entry named "additionalContextForAttachments_" followed
        // by the answer key.
        String additionalContextForKey = values.get("additionalContextForAttachments_" + key);
        if (!android.text.TextUtils.isEmpty(additionalContextForKey)) {
            try {
                Type type = new TypeToken<ArrayMap<String, Object>>(){}.getType();
                ArrayMap<String, Object> data = AppSettings.gson.fromJson(additionalContextForKey, type);
                if (data != null) {
                    data.forEach(additionalContextData::put);
                }
            } catch (Exception e){
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        EntityAttachmentMessage.Data data = new EntityAttachmentMessage.Data.Builder()
                .entity(entity)
                .attachment(new EntityAttachmentMessage.Data.Attachment.Builder()
                        .number(attachmentNumber)
                        .mimeType(mimeType)
                        .key(key)
                        .base64(base64)
                        .build())
                .additionalContext(additionalContextData)
                .build();

        EntityAttachmentMessage entityAttachmentMessage = new EntityAttachmentMessage(context, data);
        return entityAttachmentMessage.toJsonObject();
    }

    /**
     * Builds attachment messages for a single answer key without checking
     * d2tMessageFormatAttachmentMessages. It returns an empty list when the value is null or is
     * neither a photo array nor base64.
     */
    public static List<JsonObject> buildAttachmentMessageForKeyValue(Context context, Entity entity, ArrayMap<String, String> values, String key){
        List<JsonObject> messages = new ArrayList<>();
        String value = values.get(key);
        if (value != null) {
            // Values containing "absolutePath" are treated as a JSON array of stored photo files.
            if (value.contains("absolutePath")) {
                List<ProcessedBase64> images = getPhotoList(context, values, key);
                ArrayList<String> imagePaths = GlobalHelper.getPhotoPaths(values.get(key));
                for (int i = 0; i < images.size(); i++) {
                    ProcessedBase64 processedBase64 = images.get(i);
                    String name = imagePaths.get(i);
                    // The MIME type comes from the file extension of the path at the same index.
                    // MimeTypeMap returns null for an unknown extension, and that null is passed
                    // on as the type.
                    String extension = MimeTypeMap.getFileExtensionFromUrl(name);
                    String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                    // The stored "number" wins over the list index; the setting then adds one. For
                    // example, a photo at index 2 without a number becomes 3 when numbering starts
                    // from one, and a photo with number 0 becomes 1.
                    int number = processedBase64.getNumber() != null ? processedBase64.getNumber() : i;
                    messages.add(buildAttachmentMessage(context, entity, number + (AppSettings.messageSettings.d2tMessageFormatAttachmentNumberStartFromOne() ? 1 : 0), type, key, processedBase64.getBase64(), values));
                }
            } else if (GlobalHelper.isBase64String(value)) {
                // A bare base64 value is a single image, so it gets number 0 or 1 and a fixed
                // image/jpeg type.
                messages.add(buildAttachmentMessage(context, entity, (AppSettings.messageSettings.d2tMessageFormatAttachmentNumberStartFromOne() ? 1 : 0), "image/jpeg", key, value, values));
            }
        }

        return messages;
    }

    /**
     * Queues each message from buildAttachmentMessageForKeyValue separately, in list order.
     */
    public static void sendAttachmentMessagesForKeyValue(Context context, Entity entity, ArrayMap<String, String> values, String key, DiffType diffType){
        List<JsonObject> messageList = buildAttachmentMessageForKeyValue(context, entity, values, key);
        for(JsonObject message : messageList){
            ServerQueueService.sendTripReturnData(context, message.toString(), entity.getForeignId(), diffType);
        }
    }

    private static List<JsonObject> buildAttachmentMessages(Context context, Entity entity) {
        return buildAttachmentMessages(context, entity, new ArrayList<>());
    }

    /**
     * Returns an empty list unless d2tMessageFormatAttachmentMessages is on; in that case
     * getQuestionnaireData leaves photos out of the questionnaire, so each one is sent here
     * instead.
     */
    private static List<JsonObject> buildAttachmentMessages(Context context, Entity entity, List<String> cameraKyes) {
        List<JsonObject> trips = new ArrayList<>();

        // Loads the stored values with the last argument true, unlike the questionnaire path,
        // which passes false.
        Map<String, String> entityValues = AppSettings.preferenceStore.loadEntityValues(entity.getForeignId(), entity.getFlag(), true);
        Map<String, String> filteredValues = entityValues;
        // An empty cameraKeys list means no narrowing; otherwise only answers under those keys
        // become attachments.
        if (!cameraKyes.isEmpty()) {
            filteredValues = onlyKeys(cameraKyes, entityValues);
        }

        if (AppSettings.messageSettings.d2tMessageFormatAttachmentMessages()) {
            for(Map.Entry<String, String> filteredValue : filteredValues.entrySet()){
                String key = filteredValue.getKey();
                String value = filteredValue.getValue();

                // Excluded keys and null values produce no attachment.
                if (key.startsWith(EXCLUDE_QUESTION_KEY_PREFIX) || key.contains(EXCLUDE_QUESTION_KEY_CHARACTER) || value == null){
                    continue;
                }

                if (value.contains("absolutePath")) {
                    List<ProcessedBase64> images = getPhotoList(context, filteredValues, key);
                    ArrayList<String> imagePaths = GlobalHelper.getPhotoPaths((filteredValues.get(filteredValue.getKey())));
                    for (int i = 0; i < images.size(); i++) {
                        ProcessedBase64 processedBase64 = images.get(i);
                        String name = imagePaths.get(i);
                        String extension = MimeTypeMap.getFileExtensionFromUrl(name);
                        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                        int number = processedBase64.getNumber() != null ? processedBase64.getNumber() : i;
                        // photo attachments read their additional context from the unfiltered values
                        trips.add(buildAttachmentMessage(context, entity, number + (AppSettings.messageSettings.d2tMessageFormatAttachmentNumberStartFromOne() ? 1 : 0), type, key, processedBase64.getBase64(), entityValues));
                    }
                } else if(GlobalHelper.isBase64String(value)) {
                    trips.add(buildAttachmentMessage(context, entity, (AppSettings.messageSettings.d2tMessageFormatAttachmentNumberStartFromOne() ? 1 : 0), "image/jpeg", key, value, entityValues));
                }
            }
        }

        return trips;
    }

    /**
     * Parses the value under key as a JSON array of objects with "absolutePath" and an optional
     * "number", and base64-encodes each file that exists. When getMaxPhotoSizeInPixels is
     * positive, images are scaled to that size; otherwise loadSampledImageBase64 is called with 4.
     * Any exception stops the loop, and the photos encoded before it are still returned.
     */
    public static List<ProcessedBase64> getPhotoList(Context context, Map<String, String> values, String key) {

        List<ProcessedBase64> images;

        // In this branch a missing value makes the JSONArray constructor throw inside the try, so
        // the result is an empty list.
        if (AppSettings.messageSettings.getMaxPhotoSizeInPixels() > 0) {
            String photoString = values.get(key);

            int resizeImageSize = AppSettings.messageSettings.getMaxPhotoSizeInPixels();
            int counter = GlobalHelper.UNSET;

            images = new ArrayList<>();
            try {
                JSONArray jArray = new JSONArray(photoString);
                String path;
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jObject = jArray.getJSONObject(i);
                    path = jObject.getString("absolutePath");
                    // The number stays null when absent, and callers then fall back to the list
                    // index.
                    Integer number = jObject.has("number") ? Integer.valueOf(jObject.getInt("number")) : null;
                    File file = new File(path);
                    // Files that no longer exist are skipped, so the result can be shorter than
                    // the stored array.
                    if (file.exists()) {
                        String img = GlobalHelper.encodeScaledImageBase64(resizeImageSize, file.getAbsolutePath());
                        images.add(new ProcessedBase64(img, number));
                    }
                }
            } catch (Exception exception) {
                Log.e("resizePicturesAndToBase", exception.getMessage());
            }

        } else {
            String photoString = values.get(key);
            int counter = GlobalHelper.UNSET;
            images = new ArrayList<>();
            // A missing or empty value returns an empty list without parsing.
            if (!android.text.TextUtils.isEmpty(photoString)) {
                try {
                    JSONArray jArray = new JSONArray(photoString);
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jObject = jArray.getJSONObject(i);
                        String path = jObject.getString("absolutePath");
                        Integer number = jObject.has("number") ? Integer.valueOf(jObject.getInt("number")) : null;
                        File file = new File(path);
                        if (file.exists()) {
                            String base64 = GlobalHelper.loadSampledImageBase64(4, file.getAbsolutePath());
                            images.add(new ProcessedBase64(base64, number));
                        } else {
                            AppLog.warn("GLOBAL_HELPER", String.format("photo with path %s doesn't exist", path));
                        }
                    }
                } catch (Exception e) {
                    AppLog.errorWithException("GLOBAL_HELPER", "failed converting photo answer to path base64 array", e, true);
                }
            }
        }
        return images;
    }

    /**
     * Manifest variant: start_time and end_time are parsed into the checkout, and DateTime.parse
     * throws on a malformed value.
     */
    public static List<JsonObject> buildManifest(Context context, Entity entity, List<String> cameraKeys) {
        List<JsonObject> messages = new ArrayList<>();
        Map<String, String> checkoutData = AppSettings.preferenceStore.loadEntityValues(entity.getForeignId(), entity.getFlag(), false);

        ArrayMap<String, Object> questionnaireData = getQuestionnaireData(context, checkoutData, cameraKeys);

        Data data = new Data.Builder()
                .entity(entity)
                .checkout(
                        new Data.ManifestCheckOut.Builder()
                                .start(checkoutData.get("start_time"))
                                .end(checkoutData.get("end_time"))
                                .questionnaire(questionnaireData)
                                .build())
                .build();
        EntityMessage entityMessage = new EntityMessage(context, data);
        messages.add(entityMessage.toJsonObject());
        messages.addAll(buildAttachmentMessages(context, entity, cameraKeys));
        return messages;
    }

    public static List<JsonObject> buildManifest(Context context, Entity entity) {
        return buildManifest(context, entity, new ArrayList<>());
    }

    /**
     * The caller supplies the checkout, and attachments are built for every stored key because no
     * camera keys are passed.
     */
    public static List<JsonObject> buildWithGivenCheckOut(Context context, Entity entity, Data.CheckOut checkOut) {
        List<JsonObject> data = new ArrayList<>();
        Data entityData = new Data.Builder()
                .entity(entity)
                .checkout(checkOut)
                .build();
        EntityMessage entityMessage = new EntityMessage(context, entityData);
        data.add(entityMessage.toJsonObject());
        data.addAll(buildAttachmentMessages(context, entity));
        return data;
    }

    public static void buildWithGivenCheckOutAndSend(Context context, Entity entity, Data.CheckOut checkOut) {
        buildWithGivenCheckOutAndSend(context, entity, checkOut, DiffType.BLOB_AND_QUEUE_TRIGGER);
    }

    public static void buildWithGivenCheckOutAndSend(Context context, Entity entity, Data.CheckOut checkOut, DiffType diffType) {
        List<JsonObject> messages = buildWithGivenCheckOut(context, entity, checkOut);
        for (JsonObject data: messages) {
            ServerQueueService.sendTripReturnData(context, data.toString(), entity.getForeignId(), diffType);
        }
    }

    public static ArrayMap<String, Object> getQuestionnaireData(Context context, Map<String, String> checkoutData) {
        return getQuestionnaireData(context, checkoutData, new ArrayList<>());
    }

    /**
     * Turns stored answers into the questionnaire map. Each entry goes through the checks below in
     * order, and the first matching check decides whether the entry is dropped, inlined, parsed as
     * JSON or copied as a string.
     */
    public static ArrayMap<String, Object> getQuestionnaireData(Context context, Map<String, String> checkoutData, List<String> cameraKeys) {
        ArrayMap<String, Object> parsedValues = new ArrayMap<>();

        // Narrowing happens before the loop, so getPhotoList below also reads from the narrowed
        // map.
        if (!cameraKeys.isEmpty()) {
            checkoutData = onlyKeys(cameraKeys, checkoutData);
        }

        for (Map.Entry<String, String> entry : checkoutData.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();

            // The attachment context map is only used for attachment messages, never as an answer.
            if (Intrinsics.areEqual(key, "additionalContextForAttachments")) continue;

            JsonArray barcodes = new JsonArray();
            // Photo arrays are inlined as a JSON array of base64 strings only when attachment
            // messages are off. When they are on, the entry is dropped here, because
            // buildAttachmentMessages sends it instead.
            if (value != null && value.startsWith("[{\"absolutePath\"")) {
                if (!AppSettings.messageSettings.d2tMessageFormatAttachmentMessages()) {
                    List<ProcessedBase64> images = getPhotoList(context, checkoutData, key);
                    for (ProcessedBase64 image : images) {
                        // Line breaks are stripped so each image is one continuous base64 string.
                        barcodes.add(image.getBase64().replaceAll("\n", ""));
                    }
                    parsedValues.put(entry.getKey(), barcodes);
                }
                continue;
            }

            // With attachment messages on, the signature is dropped from the questionnaire; with
            // them off it passes on to the checks below.
            if (key.equals("signature") && AppSettings.messageSettings.d2tMessageFormatAttachmentMessages()) {
                continue;
            } else if (key.startsWith(EXCLUDE_QUESTION_KEY_PREFIX) || key.contains(EXCLUDE_QUESTION_KEY_CHARACTER)) {
                continue;
            } else if (key.startsWith("!")) {
                continue;
            }

            // Values starting with this fixed prefix are treated as inline base64 images, with the
            // same attachment-setting rule as photo arrays.
            if (value != null && value.startsWith("/9j/4AAQSkZJRg")) {
                if (!AppSettings.messageSettings.d2tMessageFormatAttachmentMessages()) {
                    parsedValues.put(entry.getKey(), value.replaceAll("\n", ""));
                }
                continue;
            }

            // These keys are never copied into the questionnaire; arrival, signoff, start_time and
            // end_time are read directly from the stored values when the checkout timestamps are
            // built.
            if (key.equals("start_time") ||
                    key.equals("end_time") ||
                    key.equals("arrival") ||
                    key.equals("signoff") ||
                    key.equals("code")) {
                continue;
            }

            // Valid JSON is stored as a JsonElement so it nests as JSON rather than as a quoted
            // string. If parsing throws, the value falls through and is stored as a plain string.
            if (GlobalHelper.isValidJson(value)) {
                try {
                    JsonElement answerOption = JsonParser.parseString(value);
                    parsedValues.put(entry.getKey(), answerOption);
                    continue;
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
            if(value != null && value.startsWith("content://")){
                continue;
            }
            parsedValues.put(entry.getKey(), entry.getValue());
        }

        return parsedValues;
    }

    /**
     * Payload under "data"; Gson writes foreignId, flag and checkout.
     */
    public static class Data {
        private final String foreignId;
        private final String flag;
        private final CheckOut checkout;

        public Data(String foreignId, String flag, CheckOut checkout){
            this.foreignId = foreignId;
            this.flag = flag;
            this.checkout = checkout;
        }

        public static class Builder {
            private String flag;
            private String foreignId;
            private CheckOut checkout;

            public Data build() {
                return new Data(foreignId, flag, checkout);
            }

            /**
             * Copies flag and foreign id from the entity; without this call both stay null.
             */
            public Builder entity(Entity entity) {
                this.flag = entity.getFlag();
                this.foreignId = entity.getForeignId();
                return this;
            }

            public Builder checkout(CheckOut checkout) {
                this.checkout = checkout;
                return this;
            }
        }

        /**
         * Base checkout with only the questionnaire. When a subclass instance is assigned to
         * Data.checkout, Gson writes the subclass fields as well.
         */
        public static class CheckOut {
            private final ArrayMap<String, Object> questionnaire;

            public CheckOut(ArrayMap<String, Object> questionnaire) {
                this.questionnaire = questionnaire;
            }

            public static class Builder {
                protected ArrayMap<String, Object> questionnaire;

                public CheckOut build() {
                    return new CheckOut(questionnaire);
                }

                public Builder questionnaire(ArrayMap<String, Object> questionnaire) {
                    this.questionnaire = questionnaire;
                    return this;
                }
            }
        }

        public static class ManifestCheckOut extends CheckOut {
            private final DateTime start;
            private final DateTime end;

            public ManifestCheckOut(DateTime start, DateTime end, ArrayMap<String, Object> questionnaire) {
                super(questionnaire);
                this.start = start;
                this.end = end;
            }

            /**
             * Separate from CheckOut.Builder, so its own questionnaire is the one passed to the
             * constructor.
             */
            public static class Builder {
                private DateTime start;
                private DateTime end;
                private ArrayMap<String, Object> questionnaire;

                public ManifestCheckOut build() {
                    return new ManifestCheckOut(start, end, questionnaire);
                }

                /**
                 * A null string leaves the field null. Otherwise the parsed time is converted to
                 * UTC; for example, a value with offset +02:00 is shifted back two hours.
                 */
                public Builder end(String end) {
                    if (end != null) {
                        this.end = DateTime.parse(end).withZone(DateTimeZone.UTC);
                    }
                    return this;
                }

                /**
                 * Same rule as end: null is ignored and parsed values are converted to UTC.
                 */
                public Builder start(String start) {
                    if (start != null) {
                        this.start = DateTime.parse(start).withZone(DateTimeZone.UTC);
                    }
                    return this;
                }

                public Builder questionnaire(ArrayMap<String, Object> questionnaire) {
                    this.questionnaire = questionnaire;
                    return this;
                }
            }
        }

        public static class StopCheckOut extends CheckOut {
            private final DateTime arrival;
            private final DateTime signOff;

            public StopCheckOut(DateTime arrival, DateTime signOffTime, ArrayMap<String, Object> questionnaireData) {
                super(questionnaireData);
                this.arrival = arrival;
                this.signOff = signOffTime;
            }

            public static class Builder {
                private DateTime arrival;
                private DateTime signOff;
                private ArrayMap<String, Object> questionnaire;

                /**
                 * Null is ignored; a parsed arrival is converted to UTC.
                 */
                public Builder arrival(String arrival) {
                    if (arrival != null) {
                        this.arrival = DateTime.parse(arrival).withZone(DateTimeZone.UTC);
                    }
                    return this;
                }

                public StopCheckOut build() {
                    return new StopCheckOut(arrival, signOff, questionnaire);
                }

                /**
                 * Same handling as arrival for the sign-off time.
                 */
                public Builder signOff(String signOff) {
                    if (signOff != null) {
                        this.signOff = DateTime.parse(signOff).withZone(DateTimeZone.UTC);
                    }
                    return this;
                }

                public Builder questionnaire(ArrayMap<String, Object> questionnaire) {
                    this.questionnaire = questionnaire;
                    return this;
                }
            }
        }

    }


    /** The entries of the map whose key is one of the given keys. */
    private static Map<String, String> onlyKeys(List<String> keys, Map<String, String> values) {
        // The result follows the iteration order of values. Keys that have no entry in values are
        // simply absent, so the result can be empty.
        Map<String, String> result = new ArrayMap<>();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            if (keys.contains(entry.getKey())) {
                result.put(entry.getKey(), entry.getValue());
            }
        }
        return result;
    }
}
