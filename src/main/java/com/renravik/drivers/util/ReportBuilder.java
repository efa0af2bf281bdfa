/*
 * Accumulates report text in a single StringBuilder. Each field is written as label, separator, a
 * space and then the value; resource-based labels are looked up through the held Context.
 */
package com.renravik.drivers.util;

import android.content.Context;

public final class ReportBuilder {
    public final StringBuilder builder;
    public final Context context;

    public ReportBuilder(final Context context) {
        super();

        this.context = context;
        this.builder = new StringBuilder();
    }

    public final StringBuilder append(final String string) {
        return this.builder.append(string);
    }

    /**
     * Returns the shared builder so calls can be chained. Example: label "Trip", data "12",
     * separator ":" and newLine true append "Trip: 12" followed by a newline.
     */
    public final StringBuilder appendField(final String label, final String data, final String separator, final boolean newLine) {
        final StringBuilder report = builder;
        report.append(label);
        report.append(separator);
        report.append(" ");
        report.append(data);

        if (newLine) {
            report.append("\n");
        }

        return report;
    }

    public final void appendNewLine() {
        this.append("\n");
    }

    public final void appendResourceField(final int resourceId, final String data) {
        String value = data;
        // A null value prints as "-". An empty string adds nothing, not even the label.
        if (data == null) {
            value = "-";
        }

        if (value.length() != 0) {
            String string = this.context.getString(resourceId);
            appendField(string, value, ": ", true);
        }
    }

    @Override
    public final String toString() {
        final String string = builder.toString();

        return string;
    }
}
