/*
 * Builds a nested Gson JSON document about the current activity log entry, with English and Dutch
 * texts. The variant chooses which part an instance builds, and each step makes a fresh instance
 * with the same log and context. A top-level instance (variant other than 0 to 3) writes version,
 * default locale and title. It then has a variant 3 instance add one inner array. A variant 2
 * instance fills that array with one object built by variant 1, whose value object comes from
 * variant 0. The result has the shape {version, defaultLocale, title, data: [[{name, value,
 * icon}]]}.
 */
package app.activitylog.json;

import android.content.Context;

import com.renravik.drivers.model.ActivityLog;
import com.renravik.drivers.util.JsonObjectBuilder;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

import java.util.Locale;


import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public final class ActivityLogJson extends Lambda implements Function1 {
    public final Context context;
    public final ActivityLog activityLog;
    // selects which of the merged builders this instance runs
    public final int variant;

    public ActivityLogJson(ActivityLog activityLog, Context context, int variant) {
        super(1);
        this.variant = variant;
        this.activityLog = activityLog;
        this.context = context;
    }

    /**
     * Variant 2 appends one object built by a variant 1 instance; any other variant, as used by
     * variant 3, appends a new inner array filled by a variant 2 instance, which gives data its
     * array-in-array shape.
     */
    public final void fillJsonArray(JsonArray array) {
        switch (this.variant) {
            case 2:
                ActivityLogJson nestedBuilder2 = new ActivityLogJson(this.activityLog, this.context, 1);
                JsonObjectBuilder builder = new JsonObjectBuilder();
                nestedBuilder2.invoke(builder);
                array.add(builder.json);
                break;
            default:
                ActivityLogJson nestedBuilder1 = new ActivityLogJson(this.activityLog, this.context, 2);
                JsonArray jsonArrayExtensions = new JsonArray();
                nestedBuilder1.fillJsonArray(jsonArrayExtensions);
                array.add(jsonArrayExtensions);
                break;
        }
    }

    /** Runs the builder function on a new JsonObjectBuilder and returns the object it filled. */
    private static JsonObject buildObject(Function1 block) {
        JsonObjectBuilder builder = new JsonObjectBuilder();
        block.invoke(builder);
        return builder.json;
    }

    public final void invoke(JsonObjectBuilder builder) {
        switch (this.variant) {
            case 0: {
                // Locale.ENGLISH supplies the en-GB text; for nl-NL, new Locale("NL") is
                // normalised by Locale to the language "nl".
                String description = this.activityLog.getDescription(this.context, Locale.ENGLISH);
                JsonObject json = builder.json;
                json.addProperty("en-GB", description);
                json.addProperty("nl-NL", this.activityLog.getDescription(this.context, new Locale("NL")));
                return;
            }
            case 1: {
                builder.add("name", buildObject(LocalizedTitles.ACTIVITY_TITLES));
                // The value object holds the log description in both locales, produced by a
                // variant 0 instance.
                builder.add("value", buildObject(new ActivityLogJson(this.activityLog, this.context, 0)));
                Integer icon = 38;
                builder.json.addProperty("icon", icon);
                return;
            }
            default: {
                JsonObject json = builder.json;
                json.addProperty("version", "1.0.0");
                json.addProperty("defaultLocale", "en-GB");
                builder.add("title", buildObject(LocalizedTitles.TITLES));
                ActivityLogJson dataBuilder = new ActivityLogJson(this.activityLog, this.context, 3);
                JsonArray data = new JsonArray();
                // data is a JsonArray, so this resolves to the Object overload, which for variant
                // 3 calls fillJsonArray and adds one inner array to data.
                dataBuilder.invoke(data);
                builder.add("data", data);
                return;
            }
        }
    }

    @Override
    public final Object invoke(Object p1) {
        Unit unit = Unit.INSTANCE;
        // Variants 2 and 3 expect an JsonArray array and the others a JsonObjectBuilder. Passing the
        // other type throws ClassCastException.
        switch (this.variant) {
            case 0:
                invoke((JsonObjectBuilder) p1);
                return unit;
            case 1:
                invoke((JsonObjectBuilder) p1);
                return unit;
            case 2:
                fillJsonArray((JsonArray) p1);
                return unit;
            case 3:
                fillJsonArray((JsonArray) p1);
                return unit;
            default:
                invoke((JsonObjectBuilder) p1);
                return unit;
        }
    }
}
