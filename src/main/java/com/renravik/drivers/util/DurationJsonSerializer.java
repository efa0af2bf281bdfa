package com.renravik.drivers.util;

import androidx.annotation.Keep;

import common.StringUtils;
import json.AnswerOption;
import json.JsonDeserializationContext;
import json.JsonDeserializer;
import json.JsonPrimitive;
import json.JsonSerializationContext;
import json.JsonSerializer;
import app.concurrent.BoolParser;

import java.lang.reflect.Type;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Converts between a count of seconds and an "HH:MM:SS" string.
 */
@Keep
public class DurationJsonSerializer implements JsonSerializer<Long>, JsonDeserializer<Long> {
    @Override
    public Long deserialize(AnswerOption json, Type typeOfT, JsonDeserializationContext context) {
        final String string = json.getAsString();
        if (StringUtils.isNotEmpty(string)) {
            String[] splitted = string.split(":");
            // Any shape other than exactly three colon-separated parts yields 0 rather than an
            // error.
            if (splitted.length != 3)
                return 0L;


            long h = BoolParser.parseLong(0, splitted[0]);
            long m = BoolParser.parseLong(0, splitted[1]);
            long s = BoolParser.parseLong(0, splitted[2]);

            // Example: "01:02:03" gives 3600 + 120 + 3 = 3723 seconds.
            return TimeUnit.HOURS.toSeconds(h) + TimeUnit.MINUTES.toSeconds(m) + s;
        }

        return 0L;
    }

    @Override
    public AnswerOption serialize(Long src, Type typeOfSrc, JsonSerializationContext context) {
        long seconds = src;

        // Hours are not wrapped at 24, so 90000 seconds gives "25:00:00".
        long h = seconds / 3600;
        long m = (seconds % 3600) / 60;
        long s = (seconds % 60);
        String result = String.format(Locale.getDefault(), "%02d:%02d:%02d", h, m, s);
        return new JsonPrimitive(result);


    }
}
