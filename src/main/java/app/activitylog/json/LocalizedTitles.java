/*
 * Supplies two fixed localized title objects for the activity log JSON, each with en-GB and nl-NL
 * entries: TITLES fills the document title and ACTIVITY_TITLES fills the name of the activity
 * entry.
 */
package app.activitylog.json;

import com.renravik.drivers.util.JsonObjectBuilder;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

import com.google.gson.JsonObject;

public final class LocalizedTitles extends Lambda implements Function1 {
    /**
     * Shared instances with no mutable state; any variant other than 0 fills the activity title.
     */
    public static final LocalizedTitles TITLES = new LocalizedTitles(0);
    public static final LocalizedTitles ACTIVITY_TITLES = new LocalizedTitles(1);

    // selects which of the two title objects this instance fills
    public final int variant;

    public LocalizedTitles(int variant) {
        super(1);
        this.variant = variant;
    }

    public final void invoke(JsonObjectBuilder builder) {
        switch (this.variant) {
            case 0:
                JsonObject appTitle = builder.json;
                appTitle.addProperty("en-GB", "Routewise");
                appTitle.addProperty("nl-NL", "Routewise");
                return;
            default:
                JsonObject activityTitle = builder.json;
                activityTitle.addProperty("en-GB", "Current activity");
                activityTitle.addProperty("nl-NL", "Huidige activiteit");
                return;
        }
    }

    /**
     * Both branches cast to JsonObjectBuilder, so any other argument throws ClassCastException;
     * only the typed overload reads the variant.
     */
    @Override
    public final Object invoke(Object p1) {
        Unit unit = Unit.INSTANCE;
        switch (this.variant) {
            case 0:
                invoke((JsonObjectBuilder) p1);
                return unit;
            default:
                invoke((JsonObjectBuilder) p1);
                return unit;
        }
    }
}
