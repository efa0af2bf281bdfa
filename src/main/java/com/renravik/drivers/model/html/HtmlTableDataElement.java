/*
 * Renders a td cell with optional attributes, followed by its children. Alignment defaults to
 * center and top, and attributes are written in the order align, vAlign, width, id, colspan. Null
 * or empty values are skipped, so width("30%") alone gives <td align="center" vAlign="top"
 * width="30%" >.
 */
package com.renravik.drivers.model.html;

import android.text.TextUtils;



public class HtmlTableDataElement extends HtmlElement {

    /**
     * Passing null or an empty string to align or vAlign removes that attribute instead of
     * restoring the default.
     */
    private String align = "center";
    private String colspan;
    private String vAlign = "top";
    private String width;

    public HtmlTableDataElement() {
        super("td");
    }

    private String buildTag() {
        StringBuilder builder = new StringBuilder(String.format("<%s ", tag));

        if (!TextUtils.isEmpty(align)) {
            builder.append(String.format("align=\"%s\" ", align));
        }

        if (!TextUtils.isEmpty(vAlign)) {
            builder.append(String.format("vAlign=\"%s\" ", vAlign));
        }

        if (!TextUtils.isEmpty(width)) {
            builder.append(String.format("width=\"%s\" ", width));
        }

        if (!TextUtils.isEmpty(id)) {
            builder.append(String.format("id=\"%s\" ", id));
        }

        if (!TextUtils.isEmpty(colspan)) {
            builder.append(String.format("colspan=\"%s\" ", colspan));
        }


        builder.append(">");

        return builder.toString();
    }

    /**
     * Children render in insertion order after the opening tag, and buildTag always ends with a
     * bare ">", so an empty cell renders as <td ...></td>.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(buildTag());
        for (HtmlElement element : children) {
            builder.append(element.toString());
        }
        builder.append(String.format("</%s>", tag));
        return builder.toString();
    }

    public HtmlTableDataElement align(String align) {
        this.align = align;
        return this;
    }

    public HtmlTableDataElement colspan(String colspan) {
        this.colspan = colspan;
        return this;
    }

    public HtmlTableDataElement vAlign(String vAlign) {
        this.vAlign = vAlign;
        return this;
    }

    public HtmlTableDataElement width(String width) {
        this.width = width;
        return this;
    }


}
