/*
 * Builds location-stamped trace records for trip, stop, login and depot events and serializes them
 * to JSON. The Trace constructor captures context at creation: source id, current time, last known
 * location, speed, driver number and mileage. The nested Builder holds the trip or stop Entity
 * plus maps from question types to stored answer keys. A build method then fills in ids, type,
 * event kind and timestamps, and resolves stored answers from AppSettings.PreferenceStore into
 * QuestionPath and Activities structures, with child entities read from AppSettings.entityDao. The
 * question maps must be filled before a build method is called, since they are only read during
 * it.
 */
package com.renravik.drivers.tms.artsystems.model.trace;

import android.content.Context;
import android.util.Log;

import androidx.collection.ArrayMap;
import androidx.collection.k_2;

import com.renravik.drivers.dao.EntityDao;
import com.renravik.drivers.model.DataMessage;
import com.renravik.drivers.model.Entity;
import com.renravik.drivers.model.Packaging;
import com.renravik.drivers.model.Question;
import com.renravik.drivers.server.ServerQueueService;
import com.renravik.drivers.service.LocationService;
import com.renravik.drivers.util.AppPreferences;
import com.renravik.drivers.util.AppSettings;
import com.renravik.drivers.util.GlobalHelper;
import com.renravik.drivers.util.PreferencesUtil;
import com.renravik.drivers.util.QuestionTypeAdapterFactory;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.bind.JsonTreeReader;
import com.google.gson.reflect.TypeToken;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import el.x_2;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import uc.d_2;

import ve.c_2;

import ye.n_2;

@Deprecated
public class Trace {
    /**
     * Shared by all Trace instances; getGsonInstance creates it on the first toString call and
     * reuses it after that.
     */
    private static Gson gson;

    /**
     * Reusable builder whose setters return this for chaining; each build method makes a new Trace
     * from the builder's state at that moment, so one configured Builder can produce several
     * traces.
     */
    public static class Builder {

        /**
         * Used only by build(); every other build method sets its own fixed type, and a builder
         * whose type was never set makes build() produce type 0.
         */
        private int type;
        private Entity manifest, stop;
        private boolean lorry;
        private Context context;
        /**
         * When null, getPacking falls back to the emballage answer key.
         */
        private String emballageQuestionKey;

        /**
         * Each map goes from a question type to the key its answer is stored under; adding the
         * same type twice keeps only the last key. ArrayMap iterates in its hash-ordered storage,
         * so question lines need not follow insertion order.
         */
        private final ArrayMap<ASQuestionType, String> loginQuestionsMap = new ArrayMap<>();
        private final ArrayMap<ASQuestionType, String> manifestQuestionsMap = new ArrayMap<>();
        private final ArrayMap<ASQuestionType, String> stopQuestionsMap = new ArrayMap<>();
        private final ArrayMap<ASQuestionType, String> activityQuestionsMap = new ArrayMap<>();
        private final ArrayMap<ASQuestionType, String> goodQuestionsMap = new ArrayMap<>();

        public Builder() {

        }

        public Builder addActivityQuestion(ASQuestionType questionType, String answerKey) {
            activityQuestionsMap.put(questionType, answerKey);
            return this;
        }

        public Builder addGoodQuestion(ASQuestionType questionType, String answerKey) {
            goodQuestionsMap.put(questionType, answerKey);
            return this;
        }

        public Builder addLoginQuestion(ASQuestionType questionType, String answerKey) {
            loginQuestionsMap.put(questionType, answerKey);
            return this;
        }

        public Builder addManifestQuestion(ASQuestionType questionType, String answerKey) {
            manifestQuestionsMap.put(questionType, answerKey);
            return this;
        }

        public Builder addStopQuestion(ASQuestionType questionType, String answerKey) {
            stopQuestionsMap.put(questionType, answerKey);
            return this;
        }

        /**
         * Needs stop to be set; manifest serves as the trip when given, otherwise the stop's
         * parent is looked up by id.
         */
        public Trace build() {
            Entity trip;
            if (manifest != null)
                trip = manifest;
            else
                trip = AppSettings.entityDao.findById(stop.getParentId());

            // Start and end times come from the stop's stored arrival and signoff answers; a
            // missing answer leaves the matching timestamp null.
            String starttime = AppSettings.PreferenceStore
                    .getAnswer(stop.getForeignId(), stop.getFlag(), "arrival");
            String endtime = AppSettings.PreferenceStore
                    .getAnswer(stop.getForeignId(), stop.getFlag(), "signoff");
            String eventId = AppSettings.PreferenceStore
                    .getAnswer(stop.getForeignId(), stop.getFlag(), "event_id");

            DateTime starttimeTs = null;
            DateTime endtimeTs = null;
            if (starttime != null)
                starttimeTs = x_2.e0.a(starttime);
            if (endtime != null)
                endtimeTs = x_2.e0.a(endtime);

            Trace trace = new Trace(context);
            // Both foreign ids must be numeric strings, or Integer.parseInt throws
            // NumberFormatException before any question is evaluated.
            trace.setTripId(Integer.parseInt(trip.getForeignId()));
            trace.setStopId(Integer.parseInt(stop.getForeignId()));
            trace.setType(type);
            trace.setStarttime(starttimeTs);
            trace.setEndtime(endtimeTs);
            trace.setEventId(eventId);
            trace.setLorry(lorry);
            // Stop questions become the trace's question path, while activity questions go into
            // activities and may overwrite eventKind with LD or LS.
            evaluateStopQuestions(trace);
            evaluateActivityQuestions(trace);

            return trace;
        }

        public Builder lorry(boolean isLorry) {
            this.lorry = isLorry;
            return this;
        }

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder emballageQuestionKey(String key) {
            this.emballageQuestionKey = key;
            return this;
        }

        /**
         * Login traces have trip id -1 and no stop, so stopId keeps its default 0; answers are
         * read under the key and flag passed in, not from a stop or manifest.
         */
        public Trace buildLogin(String key, String flag) {
            Trace trace = new Trace(context);
            trace.setTripId(-1);
            trace.setType(20); // login
            // The event id is the current epoch time in milliseconds as a decimal string.
            trace.setEventId(String.valueOf(new DateTime().getMillis())); // TODO clientId?
            trace.setEventKind("Login");
            evaluateLoginQuestions(trace, key, flag);
            return trace;
        }

        /**
         * Differs from buildLogin only in eventKind; both use type 20 and the login question map,
         * so eventKind alone tells them apart.
         */
        public Trace buildConnectTrailer(String key, String flag) {
            Trace trace = new Trace(context);
            trace.setTripId(-1);
            trace.setType(20); // connecttrailer
            trace.setEventId(String.valueOf(new DateTime().getMillis())); // TODO clientId?
            trace.setEventKind("ConnectTrailer");
            evaluateLoginQuestions(trace, key, flag);
            return trace;
        }

        /**
         * Like build, but fixes type 30 and eventKind DepotAction and evaluates only stop
         * questions, so activities stays null.
         */
        public Trace buildDepotAction() {
            Entity trip;
            if (manifest != null)
                trip = manifest;
            else
                trip = AppSettings.entityDao.findById(stop.getParentId());

            String starttime = AppSettings.PreferenceStore
                    .getAnswer(stop.getForeignId(), stop.getFlag(), "arrival");
            String endtime = AppSettings.PreferenceStore
                    .getAnswer(stop.getForeignId(), stop.getFlag(), "signoff");
            String eventId = AppSettings.PreferenceStore
                    .getAnswer(stop.getForeignId(), stop.getFlag(), "event_id");

            DateTime starttimeTs = null;
            DateTime endtimeTs = null;
            if (starttime != null)
                starttimeTs = x_2.e0.a(starttime);
            if (endtime != null)
                endtimeTs = x_2.e0.a(endtime);

            Trace trace = new Trace(context);
            trace.setTripId(Integer.parseInt(trip.getForeignId()));
            trace.setStopId(Integer.parseInt(stop.getForeignId()));
            trace.setType(30); // DepotAction
            trace.setStarttime(starttimeTs);
            trace.setEndtime(endtimeTs);
            trace.setEventId(eventId);
            trace.setLorry(lorry);
            trace.setEventKind("DepotAction");
            evaluateStopQuestions(trace);

            return trace;
        }

        public Trace buildEndTrip() {
            return buildEndTrip(4, "EndTrip");
        }

        /**
         * Needs manifest to be set; the trace carries only trip-level data and questions, with
         * stopId left 0 and no start or end time.
         */
        public Trace buildEndTrip(int tripType, String tripKind) {
            Trace trace = new Trace(context);
                trace.setTripId(Integer.parseInt(manifest.getForeignId()));
                trace.setType(tripType);
                trace.setEventKind(tripKind);
                evaluateTripQuestions(trace);

            return trace;
        }

        public Trace buildStartTrip() {
            // The no-argument start-trip trace uses type 1 and event kind StartRit.
            return buildStartTrip(1, "StartRit");
        }

        /**
         * Carries only the trip id, type 3 and its kind; no questions are evaluated, so
         * questionPath stays null.
         */
        public Trace buildReceivedTrip() {
            Trace trace = new Trace(context);
            trace.setTripId(Integer.parseInt(manifest.getForeignId()));
            trace.setType(3);
            trace.setEventKind("ReceivedTrip");
            return trace;
        }

        /**
         * Same shape as buildEndTrip(int, String); only the defaults of the no-argument overloads
         * differ.
         */
        public Trace buildStartTrip(int tripType, String tripKind) {
            Trace trace = new Trace(context);
                trace.setTripId(Integer.parseInt(manifest.getForeignId()));
                trace.setType(tripType);
                trace.setEventKind(tripKind);
                evaluateTripQuestions(trace);
            return trace;
        }

        public Builder stop(Entity stop) {
            this.stop = stop;
            return this;
        }

        public Builder manifest(Entity manifest) {
            this.manifest = manifest;
            return this;
        }

        public Builder type(int type) {
            this.type = type;
            return this;
        }

        /**
         * A mapped login question is kept only when its answer key has a non-null stored value,
         * and each kept question carries id -1 and scope login. No answers at all still sets an
         * empty QuestionPath rather than null.
         */
        private void evaluateLoginQuestions(Trace trace, String key, String flag) {
            k_2 answers
                    = AppSettings.PreferenceStore.getAnswers(key, flag, false);
            List<ASQuestion> questions = new ArrayList<>();

            for (Map.Entry<ASQuestionType, String> entry : loginQuestionsMap.entrySet()) {
               if (answers.get(entry.getValue()) != null) {
               questions.add(new ASQuestion.QuestionBuilder(-1, "login")
                       .question(entry.getKey())
                       .answer((String) answers.get(entry.getValue()))
                       .build());
               }
            }

            QuestionLine[] lines = new QuestionLine[questions.size()];
            for (int i = 0; i < questions.size(); i++)
                lines[i] = questions.get(i).toQuestionLine();

            trace.setQuestionPath(new QuestionPath(lines));
        }

        /**
         * Same filtering as evaluateLoginQuestions, but answers come from the stop, and each
         * question carries the stop's numeric foreign id with scope stop.
         */
        private void evaluateStopQuestions(Trace trace) {
            k_2 answers
                    = AppSettings.PreferenceStore.getAnswers(stop.getForeignId(), stop.getFlag(), false);
            List<ASQuestion> questions = new ArrayList<>();

            for (Map.Entry<ASQuestionType, String> entry : stopQuestionsMap.entrySet()) {
                if (answers.get(entry.getValue()) != null) {
                    questions.add(new ASQuestion.QuestionBuilder(Integer.parseInt(stop.getForeignId()), "stop")
                            .question(entry.getKey())
                            .answer((String) answers.get(entry.getValue()))
                            .build());
                }

            }

            QuestionLine[] lines = new QuestionLine[questions.size()];
            for (int i = 0; i < questions.size(); i++)
                lines[i] = questions.get(i).toQuestionLine();

            trace.setQuestionPath(new QuestionPath(lines));
        }

        /**
         * Trip variant: reads the manifest's answers and tags each kept question with the
         * manifest's numeric foreign id and scope trip.
         */
        private void evaluateTripQuestions(Trace trace) {
            k_2 answers
                    = AppSettings.PreferenceStore.getAnswers(manifest.getForeignId(), manifest.getFlag(), false);
            List<ASQuestion> questions = new ArrayList<>();
            for (Map.Entry<ASQuestionType, String> entry : manifestQuestionsMap.entrySet()) {
                if (answers.get(entry.getValue()) != null) {
                    questions.add(new ASQuestion.QuestionBuilder(Integer.parseInt(manifest.getForeignId()), "trip")
                            .question(entry.getKey())
                            .answer((String) answers.get(entry.getValue()))
                            .build());
                }
            }

            QuestionLine[] lines = new QuestionLine[questions.size()];
            for (int i = 0; i < questions.size(); i++)
                lines[i] = questions.get(i).toQuestionLine();

            trace.setQuestionPath(new QuestionPath(lines));
        }

        /**
         * Builds one ActivityLine per child activity of the stop, each with its own question path,
         * packaging holders and optional goods. Children are fetched in rank order for the owner
         * resolved from the stored driver number and the client id, and the Activities array keeps
         * that order.
         */
        private void evaluateActivityQuestions(Trace trace) {
            List<Entity> activities = AppSettings.entityDao
                    .getChildEntities(stop.getForeignId(), stop.getFlag(), EntityDao.resolveOwner(PreferencesUtil.getString2(context, "PREF_DRIVER_NR")), "rank", AppPreferences.getClientId(context));
            List<ActivityLine> activityLines = new ArrayList<>();

            for (Entity activity : activities) {
                k_2 answers = AppSettings.PreferenceStore
                        .getAnswers(activity.getForeignId(), activity.getFlag(), false);
                List<ASQuestion> questions = new ArrayList<>();
                for (Map.Entry<ASQuestionType, String> entry : activityQuestionsMap.entrySet()) {
                    if (answers.get(entry.getValue()) == null)
                        continue;

                    // answer starts as the answer key itself and changes only for cmr; the ternary
                    // below uses that difference to choose between the stored value and the
                    // replacement.
                    String answer = entry.getValue();
                    // Each photo returned for a cmr answer is queued as its own PHO message tagged
                    // activity_<id>, and the question's answer becomes that tag. Example: activity
                    // 57 with two photos enqueues two messages tagged activity_57, and the
                    // question is answered activity_57.
                    if (entry.getValue().equals("cmr")) {
                        List<String> images = GlobalHelper.getPhotoPathsBase64(4, (String) answers.get("cmr"));

                        for (String image : images) {
                            ServerQueueService.enqueueMessage(context, new DataMessage(messaging.MessageType.PHO, image, "activity_" + activity.getForeignId()));
                        }
                        answer = "activity_" + activity.getForeignId();
                    }

                    questions.add(new ASQuestion.QuestionBuilder(Integer.parseInt(activity.getForeignId()), "activity")
                            .question(entry.getKey())
                            .answer(answer.equals(entry.getValue()) ? (String) answers.get(answer) : answer)
                            .build());
                }

                QuestionLine[] activityQuestions = new QuestionLine[questions.size()];
                for (int i = 0; i < questions.size(); i++)
                    activityQuestions[i] = questions.get(i).toQuestionLine();

                // Packaging comes from the activity's own stored answer, and each entry is wrapped
                // one-to-one in an EmballageHolder in list order; no packaging answer yields no
                // holders.
                List<Packaging> packaging = getPacking(activity.getForeignId(), activity.getFlag());
                List<EmballageHolder> holders = new ArrayList<>();
                for (int i = 0; i<packaging.size(); i++) {
                    Packaging p = packaging.get(i);
                    holders.add(new EmballageHolder(
                            new EmballageLine(p.getType(), p.getDelivered(), p.getReceived(), p.getReference()))
                    );
                }

                // goodslines
                List<Entity> goodsLines = AppSettings.entityDao.getChildrenByFlag(
                        AppPreferences.getClientId(context),
                        activity.getForeignId(),
                        activity.getFlag(),
                        "goodsline",
                        EntityDao.resolveOwner(PreferencesUtil.getString2(context, "PREF_DRIVER_NR")),
                        "rank");
                // Goods lines are the activity's children flagged goodsline, fetched in rank order
                // for the same owner and client.
                List<GoodLine> goodLines = new ArrayList<>();

                for (Entity goodsLine : goodsLines) {
                    k_2 goodAnswers
                            = AppSettings.PreferenceStore.getAnswers(goodsLine.getForeignId(), goodsLine.getFlag(), false);
                    List<ASQuestion> goodQuestions = new ArrayList<>();
                    // Here answer never changes from the key, so each goods question takes the
                    // stored value; the questions carry the parent activity's id and the scope
                    // goodsline.
                    for (Map.Entry<ASQuestionType, String> entry : goodQuestionsMap.entrySet()) {
                        if (goodAnswers.get(entry.getValue()) == null)
                            continue;

                        String answer = entry.getValue();
                        //TODO add CMR for goodslines

                        goodQuestions.add(new ASQuestion.QuestionBuilder(Integer.parseInt(activity.getForeignId()), "goodsline")
                                .question(entry.getKey())
                                .answer(answer.equals(entry.getValue()) ? (String) goodAnswers.get(answer) : answer)
                                .build());
                    }

                    QuestionLine[] goodActivityQuestions = new QuestionLine[goodQuestions.size()];
                    for (int i = 0; i < goodQuestions.size(); i++)
                        goodActivityQuestions[i] = goodQuestions.get(i).toQuestionLine();

                    // Each goods line is identified by its meta id and gets a QuestionPath even
                    // with no answers, so an unanswered line still appears with an empty path.
                    goodLines.add(new GoodLine(goodsLine.meta("id"), new QuestionPath(goodActivityQuestions)));
                }

                GoodLine[] gLines = goodLines.toArray(new GoodLine[0]);

                // The activity line is identified by the activity's @id meta entry.
                ActivityLine line = new ActivityLine(activity.getMeta().get("@id"), holders, new QuestionPath(activityQuestions));
                // Goods stays null, not an empty Goods, when the activity has no goods lines.
                line.setGoods(gLines.length != 0 ? new Goods(gLines) : null);
                activityLines.add(line);
                // Each activity of kind 10 or 20 overwrites eventKind, so the last such activity
                // in rank order decides it: kinds 10, 20, 10 end as LD. Other kinds leave the
                // previous value, and the activitykind meta entry must exist because equals is
                // called on it.
                if (activity.getMeta().get("activitykind").equals("10"))
                    trace.setEventKind("LD");
                else if (activity.getMeta().get("activitykind").equals("20"))
                    trace.setEventKind("LS");
            }

            // With no child activities this gives an empty Activities, not null.
            ActivityLine[] lines = activityLines.toArray(new ActivityLine[activityLines.size()]);
            trace.setActivities(new Activities(lines));
        }

        /**
         * A null or empty stored string gives a new empty list. Otherwise the text becomes a
         * JsonElement, and AppSettings.gson reads it through a JsonTreeReader into a list of
         * Packaging, with the TypeToken keeping the generic element type.
         */
        private List<Packaging> getPacking(String key, String flag) {
            String json = AppSettings.PreferenceStore
                    .getAnswer(key, flag, emballageQuestionKey == null ? "emballage" : emballageQuestionKey);

            if (json != null && !json.equals("")) {
                JsonElement element = c_2.k(json);
                Type packingType = new TypeToken<List<Packaging>>() {
                }.getType();

                return AppSettings.gson.fromJson(new JsonTreeReader(element), packingType);
            }

            return new ArrayList<>();
        }
    }

    /**
     * SerializedName sets the lower-case JSON names; fields without it are written under their
     * Java names.
     */
    @SerializedName("questionpath")
    private QuestionPath questionPath;

    public QuestionPath getQuestionPath() {
        return questionPath;
    }

    public void setQuestionPath(QuestionPath questionPath) {
        this.questionPath = questionPath;
    }

    @SerializedName("driverid")
    private int driverId;

    @SerializedName("codriverid")
    private String codriverId;

    private int mileage;

    private boolean lorry;

    private Activities activities;

    @SerializedName("tripid")
    private int tripId;

    @SerializedName("stopid")
    private int stopId;

    private List<EmballageHolder> packaging;

    private double latitude;
    private double longitude;
    private float heading;

    private int source;

    private int type; //trace reason

    @SerializedName("eventid")
    private String eventId;

    /**
     * Start and end come from the stop's answers and may be null; time is the moment the Trace was
     * constructed.
     */
    private DateTime starttime;
    private DateTime endtime;
    private DateTime time;

    private double speed;

    @SerializedName("eventkind")
    private String eventKind; //extra description to identify trace

    /**
     * Time, location and speed are taken when the object is created, not when it is later
     * serialized or sent.
     */
    public Trace(Context context) {
        try {
            // A non-numeric mobile id, or any other exception here, is reported and replaced by
            // source 0, so construction continues.
            setSource(Integer.parseInt(AppPreferences.getMobileId(context)));
        } catch (Exception e) {
            d_2.a().b(e);
            setSource(0);
        }

        setTime(new DateTime());

        // Without a last known location, latitude, longitude and heading keep their default 0.
        if (LocationService.getLastLocation() != null) {
            setLatitude(LocationService.getLastLocation().getLatitude());
            setLongitude(LocationService.getLastLocation().getLongitude());
            setHeading(LocationService.getLastLocation().getBearing());
        }

        setSpeed(LocationService.speedKmh);

        DateTimeFormatter df = AppPreferences.dateTimeFormat;
        String driverNr = PreferencesUtil.getString2(context, "PREF_DRIVER_NR");
        // Unlike the mobile id, the driver number is parsed with no guard, so a non-numeric value
        // makes the constructor, and every build method using it, throw NumberFormatException.
        setDriverId(Integer.parseInt(driverNr));
        setMileage(AppPreferences.getMileage(context));
    }

    /**
     * Creates the shared Gson on the first call and returns the cached instance on later calls.
     */
    private Gson getGsonInstance() {
        if (gson == null) {
            // DateTime values are written with seconds precision, without milliseconds or a zone
            // offset.
            DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss");
            n_2 builder = new n_2();
            builder.g = true;
            builder.c(new QuestionTypeAdapterFactory(Question.class, 0));

            // writes DateTime values with the local pattern and reads them with the ISO parser
            class JodaDateTimeType implements JsonSerializer<DateTime>, JsonDeserializer<DateTime> {
                @Override
                public JsonElement serialize(DateTime src, Type typeOfSrc, JsonSerializationContext context) {
                    return new JsonPrimitive(formatter.print(src));
                }

                @Override
                public DateTime deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
                    return x_2.E.a(json.getAsString());
                }
            }

            builder.b(new JodaDateTimeType(), DateTime.class);

            gson = builder.a();
        }

        return gson;
    }


    public DateTime getEndtime() {
        return endtime;
    }

    public DateTime getStarttime() {
        return starttime;
    }

    public DateTime getTime() {
        return time;
    }

    /**
     * debugging method
     * print current trace object
     */
    public void print() {
        // Uses AppSettings.gson rather than getGsonInstance, and logs each line of the JSON
        // separately at error level under the tag line.
        String r = AppSettings.gson.toJson(this);
        Scanner scanner = new Scanner(r);

        while (scanner.hasNextLine()) {
            Log.e("line", scanner.nextLine());
        }

        scanner.close();
    }

    public void setEndtime(DateTime endtime) {
        this.endtime = endtime;
    }

    public void setStarttime(DateTime starttime) {
        this.starttime = starttime;
    }

    public void setTime(DateTime time) {
        this.time = time;
    }

    /**
     * Serializes the whole trace with the shared Gson from getGsonInstance.
     */
    @Override
    public String toString() {
        return getGsonInstance().toJson(this);
    }

    public Activities getActivities() {
        return activities;
    }

    public int getDriverId() {
        return driverId;
    }

    public String getEventId() {
        return eventId;
    }

    public String getEventKind() {
        return eventKind;
    }

    public float getHeading() {
        return heading;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getMileage() {
        return mileage;
    }

    public List<EmballageHolder> getPackaging() {
        return packaging;
    }

    public int getSource() {
        return source;
    }

    public double getSpeed() {
        return speed;
    }

    public int getStopId() {
        return stopId;
    }

    public int getTripId() {
        return tripId;
    }

    public int getType() {
        return type;
    }

    public boolean isLorry() {
        return lorry;
    }

    public void setActivities(Activities activities) {
        this.activities = activities;
    }

    public void setDriverId(int driverId) {
        this.driverId = driverId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setEventKind(String eventKind) {
        this.eventKind = eventKind;
    }

    public void setHeading(float heading) {
        this.heading = heading;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLorry(boolean lorry) {
        this.lorry = lorry;
    }

    public void setMileage(int mileage) {
        this.mileage = mileage;
    }

    public void setPackaging(List<EmballageHolder> packaging) {
        this.packaging = packaging;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public void setStopId(int stopId) {
        this.stopId = stopId;
    }

    public void setTripId(int tripId) {
        this.tripId = tripId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
