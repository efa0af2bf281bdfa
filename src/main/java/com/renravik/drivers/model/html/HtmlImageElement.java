/*
 * Builds a self-closing img tag whose attributes come from chained setters, and children are never
 * rendered. Attributes appear in the fixed order src, width, alt, id, and each is left out when
 * null or empty, so width("200").alt("Logo") renders as <img width="200" alt="Logo" />.
 */
package com.renravik.drivers.model.html;

import android.text.TextUtils;



public class HtmlImageElement extends HtmlElement {

    private String alt;
    private String width;

    private String src;

    public HtmlImageElement() {
        super("img");
    }

    private String buildTag() {
        StringBuilder builder = new StringBuilder(String.format("<%s ", tag));

        if (!TextUtils.isEmpty(src)) {
            builder.append(String.format("src=\"%s\" ", src));
        }

        if (!TextUtils.isEmpty(width)) {
            builder.append(String.format("width=\"%s\" ", width));
        }

        if (!TextUtils.isEmpty(alt)) {
            builder.append(String.format("alt=\"%s\" ", alt));
        }

        if (!TextUtils.isEmpty(id)) {
            builder.append(String.format("id=\"%s\" ", id));
        }

        builder.append("/>");

        return builder.toString();
    }

    /**
     * Replaces any earlier src with a PNG data URI, and the result has a space after the comma, as
     * in "data:image/png;base64, abc".
     */
    public HtmlImageElement base64Src(String base64Src) {
        this.src = String.format("data:image/png;base64, %s", base64Src);
        return this;
    }

    @Override
    public String toString() {
        return buildTag();
    }

    public HtmlImageElement alt(String alt) {
        this.alt = alt;
        return this;
    }

    public HtmlImageElement src(String src) {
        this.src = src;
        return this;
    }

    public HtmlImageElement width(String width) {
        this.width = width;
        return this;
    }
}
