/*
 * Holds one activity log entry: start and end times, duration, a string code, an optional
 * position, extra text, a foreign id, and two description forms. The description field is returned
 * unchanged, while rawDescription is resolved through GlobalHelper, either for the current context
 * or for a given locale. getIntCode turns the string code into a number, and toCode turns the
 * entry into a Code through its builder.
 */
package com.renravik.drivers.model;

import android.content.Context;

import com.renravik.drivers.util.GlobalHelper;

import kotlin.text.StringsKt;

import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.Duration;

public class ActivityLog {
    private DateTime     start;
    private String        description;
    private String        icon;
    private Duration    duration;
    private String        code;
    /**
     * The coordinates are boxed Doubles, so they stay null until they are set.
     */
    private Double           lat;
    private Double           lng;
    private String        extra;
    private DateTime     end;
    private String        foreignId;
    private String        rawDescription;

    public String getDescription() {
        return description;
    }

    /**
     * Gives the same result as getDescription(Context, Locale): both resolve rawDescription, not
     * the description field, for the given locale.
     */
    public String getDescriptionForLocale(Context context, Locale locale) {
        return GlobalHelper.resolveStringReferenceLocalized(context, rawDescription, locale);
    }

    public Duration getDuration() {
        return duration;
    }

    public DateTime getEnd() {
        return end;
    }

    /**
     * Returns 0 when code is null or not a whole number; "12" gives 12, while "12a" and "" give 0.
     */
    public int getIntCode() {
        Integer number = code == null ? null : StringsKt.toIntOrNull(code);
        return number == null ? 0 : number;
    }

    public DateTime getStart() {
        return start;
    }

    public void setDuration(Duration duration) {
        this.duration = duration;
    }

    public void setEnd(DateTime end) {
        this.end = end;
    }

    public void setStart(DateTime start) {
        this.start = start;
    }

    /**
     * Uses the stored description field, not the resolved rawDescription, together with the icon
     * and the code string.
     */
    public Code toCode(Context context) {
        return new Code.CodeBuilder(context)
                .description(getDescription())
                .icon(getIcon())
                .code(getCode())
                .build();
    }

    /**
     * foreignId and rawDescription are not part of this text.
     */
    @Override
    public String toString() {
        return "ActivityLog{" + "start=" + start + ", description='" + description + '\'' +
                ", icon='" + icon + '\'' + ", duration=" + duration + ", code='" + code + '\'' +
                ", lat=" + lat + ", lng=" + lng + ", extra='" + extra + '\'' + ", end=" + end + '}';
    }

    /**
     * Resolves rawDescription through GlobalHelper, unlike getDescription(), which returns the
     * description field as stored.
     */
    public String getDescription(Context context) {
        return GlobalHelper.resolveStringReference(context, rawDescription);
    }

    public String getDescription(Context context, Locale locale) {
        return GlobalHelper.resolveStringReferenceLocalized(context, rawDescription, locale);
    }

    public String getCode() {
        return code;
    }

    public String getExtra() {
        return extra;
    }

    public String getForeignId() {
        return foreignId;
    }

    public String getIcon() {
        return icon;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }

    public String getRawDescription() {
        return rawDescription;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setForeignId(String foreignId) {
        this.foreignId = foreignId;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public void setRawDescription(String rawDescription) {
        this.rawDescription = rawDescription;
    }
}
