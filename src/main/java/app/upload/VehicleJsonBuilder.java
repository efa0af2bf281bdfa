/*
 * Fills a JsonObjectBuilder with one of two shapes chosen by kind, each pairing the held string
 * with the held array. Kind 0 writes vehicleId as a number parsed from the string, plus the array
 * under data. Any other kind writes the string under date, plus the array under vehicle. The
 * Object overload is the entry point and always returns Unit.
 */
package app.upload;

import com.renravik.drivers.util.JsonObjectBuilder;

import app.collections.Function1Base;

import app.functions.Function1;

import app.text.NumberParser;

import kotlin.jvm.internal.Intrinsics;

import app.result.Unit;

import app.json.AnswerOptions;
import app.json.BarcodeResult;

public final class VehicleJsonBuilder extends Function1Base implements Function1 {

    // 0: vehicle id with its data, otherwise a date with the vehicle
    public final int kind;
    /**
     * In kind 0 this string is the vehicle id to parse, not a date.
     */
    public final String date;
    public final BarcodeResult vehicle;

    public VehicleJsonBuilder(String str, BarcodeResult barcodeResult, int i) {
        super(1);
        this.kind = i;
        this.date = str;
        this.vehicle = barcodeResult;
    }

    public final void invoke(JsonObjectBuilder jsonObjectBuilder) {
        int i = this.kind;
        BarcodeResult barcodeResult = this.vehicle;
        String str = this.date;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(jsonObjectBuilder, "$this$jsonObject");
                // When parseLongOrNull gives null, vehicleId becomes 0. For example, "12" writes
                // 12, while text that does not parse writes 0.
                Long l = NumberParser.parseLongOrNull(str);
                long longValue = l != null ? l.longValue() : 0L;
                AnswerOptions answerOptions = jsonObjectBuilder.json;
                answerOptions.putNumber("vehicleId", longValue);
                jsonObjectBuilder.addElement("data", barcodeResult);
                return;
            default:
                Intrinsics.checkNotNullParameter(jsonObjectBuilder, "$this$jsonObject");
                AnswerOptions answerOptions2 = jsonObjectBuilder.json;
                answerOptions2.putString("date", str);
                jsonObjectBuilder.addElement("vehicle", barcodeResult);
                return;
        }
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                invoke((JsonObjectBuilder) obj);
                return unit;
            default:
                invoke((JsonObjectBuilder) obj);
                return unit;
        }
    }
}
