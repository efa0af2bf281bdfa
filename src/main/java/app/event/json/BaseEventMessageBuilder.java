/*
 * Fills a JsonObjectBuilder with the two members of a base event message, "entity" and
 * "externalAttributes". Each member comes from a nested builder passed to
 * OptionsReader.jsonObject. The two constructors store their arguments in shared fields and set
 * kind. invoke then reads those fields by position, so whether a field holds a String, a Timestamp
 * or a Double depends on which constructor ran. The generic invoke(Object) casts its argument and
 * delegates.
 */
package app.event.json;

import com.renravik.drivers.util.JsonObjectBuilder;
import com.google.gson.JsonObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import app.json.OptionsReader;

import app.util.StringUtils;

import app.source.PackageSource;

import app.time.Timestamp;

import app.centric.EventPayloadBuilder;
import app.entity.EntityJson;

public final class BaseEventMessageBuilder extends Lambda implements Function1 {

    // Tells which constructor filled the fields below
    public final int kind;

    /**
     * The fields are filled by position. With kind 0, fourth to sixth hold Strings and seventh
     * holds a JsonObject. With kind 1, fourth and fifth hold Timestamps, and sixth and seventh
     * hold Doubles.
     */
    public final String first;
    public final String second;
    public final String third;
    public final Object fourth;
    public final Object fifth;
    public final Object sixth;
    public final Object seventh;

    public final void invoke(JsonObjectBuilder $this$null) {
        Object sixthValue = sixth;
        Object fifthValue = fifth;
        Object fourthValue = fourth;
        String secondValue = second;
        String firstValue = first;
        Object seventhValue = seventh;
        switch (kind) {
            case 0:
                Intrinsics.checkNotNullParameter($this$null, "$this$buildBaseEventMessage");
                $this$null.addElement("entity", OptionsReader.jsonObject(new EntityJson(firstValue, secondValue, 1)));
                // The positions shift here: third becomes the device token, and first, which is
                // also the entity's first value, becomes the consignment id.
                $this$null.addElement("externalAttributes", OptionsReader.jsonObject(new ExternalAttributesJson(third, (String) fourthValue, (String) fifthValue, (String) sixthValue, first, (JsonObject) seventhValue)));
                return;

            default:
                Intrinsics.checkNotNullParameter($this$null, "$this$buildBaseEventMessage");
                // This branch is reached for kind 1. The casts match the second constructor's
                // argument types: start time, end time, then the two Doubles.
                $this$null.addElement("entity", OptionsReader.jsonObject(new PackageSource(first, (Timestamp) fourthValue, (Timestamp) fifthValue, (Double) sixthValue, (Double) seventhValue, 4)));
                $this$null.addElement("externalAttributes", OptionsReader.jsonObject(new EventPayloadBuilder(second, third, first, 1)));
                return;
        }
    }

    @Override
    public final Object invoke(Object p) {
        JsonObjectBuilder $this$null = (JsonObjectBuilder) p;
        switch (kind) {
            case 0:
                invoke($this$null);
                return Unit.INSTANCE;

            default:
                invoke($this$null);
                return Unit.INSTANCE;

        }
    }

    public BaseEventMessageBuilder(String first, String second, String third, String fourth, String fifth, String sixth, JsonObject seventh) {
        super(1);
        kind = 0;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.seventh = seventh;
    }

    /**
     * Stores startTime and endTime in fourth and fifth, so the kind 1 branch of invoke casts them
     * back to Timestamp.
     */
    public BaseEventMessageBuilder(String first, Timestamp startTime, Timestamp endTime, Double sixth, Double seventh, String second, String third) {
        super(1);
        kind = 1;
        this.first = first;
        fourth = startTime;
        fifth = endTime;
        this.sixth = sixth;
        this.seventh = seventh;
        this.second = second;
        this.third = third;
    }
}
