/*
 * An element whose escaped text is written right after its opening tag and before any children, as
 * in <p>text</p>.
 */
package com.renravik.drivers.model.html;

public class HtmlTextElement extends HtmlElement {

    protected String text;

    public HtmlTextElement(String tagName, String text) {
        super(tagName);
        this.text = text;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(String.format("<%s>", tag));
        builder.append(escapeText(text));
        for (HtmlElement element : children) {
            builder.append(element.toString());
        }
        builder.append(String.format("</%s>", tag));
        return builder.toString();
    }

    /**
     * Replaces the text; escaping happens only at render time, so the stored value stays raw.
     */
    public HtmlTextElement text(String text) {
        this.text = text;
        return this;
    }

    /**
     * Replaces the five characters that have meaning in markup, so "a<b & 'c'" becomes "a&lt;b
     * &amp; &#39;c&#39;"; every other character passes through unchanged.
     */
    private static String escapeText(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&#39;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }
}
