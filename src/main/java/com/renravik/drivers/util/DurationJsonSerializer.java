/*
 * Gson adapter that stores a duration in seconds as an "HH:MM:SS" string. serialize splits the
 * seconds into hours, minutes and seconds. deserialize splits on colons and adds the parts back,
 * and any part that is not a number counts as 0.
 */
package com.renravik.drivers.util;

import androidx.annotation.Keep;

import android.text.TextUtils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

@Keep
public class DurationJsonSerializer implements JsonSerializer<Long>, JsonDeserializer<Long> {
    @Override
    public Long deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        final String string = json.getAsString();
        if (!TextUtils.isEmpty(string)) {
            String[] splitted = string.split(":");
            // An empty string gives 0, and so does any other number of parts, such as "10:30".
            if (splitted.length != 3)
                return 0L;


            long h = parseLong(0, splitted[0]);
            long m = parseLong(0, splitted[1]);
            long s = parseLong(0, splitted[2]);

            // "01:02:03" gives 3600 + 120 + 3 = 3723.
            return TimeUnit.HOURS.toSeconds(h) + TimeUnit.MINUTES.toSeconds(m) + s;
        }

        return 0L;
    }

    @Override
    public JsonElement serialize(Long src, Type typeOfSrc, JsonSerializationContext context) {
        long seconds = src;

        // 3723 gives 1, 2 and 3, formatted as "01:02:03"; hours do not wrap at 24, so 90000 gives
        // "25:00:00".
        long h = seconds / 3600;
        long m = (seconds % 3600) / 60;
        long s = (seconds % 60);
        String result = String.format(Locale.getDefault(), "%02d:%02d:%02d", h, m, s);
        return new JsonPrimitive(result);


    }

    /** The number, or the fallback when the text is not one. */
    static long parseLong(long fallback, String text) {
        try {
            // The part is trimmed first, so " 5" parses as 5.
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
