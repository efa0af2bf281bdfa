/*
 * Base node of a small HTML builder tree: it keeps an ordered child list and renders its tag
 * around the children's rendered output, and its setters return this for chaining. Subclasses add
 * attribute rendering; this base toString writes no attributes, so an id set here does not appear.
 */
package com.renravik.drivers.model.html;

import java.util.ArrayList;
import java.util.List;

public class HtmlElement {
    protected List<HtmlElement> children = new ArrayList<>();
    protected String tag;

    protected String id;

    public HtmlElement(String tag) {
        this.tag = tag;
    }

    public HtmlElement addElement(HtmlElement element) {
        children.add(element);
        return this;
    }

    public HtmlElement addElements(List<HtmlElement> elements) {
        children.addAll(elements);
        return this;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(String.format("<%s>", tag));
        for (HtmlElement element : children) {
            builder.append(element.toString());
        }
        builder.append(String.format("</%s>", tag));
        return builder.toString();
    }

    public HtmlElement id(String id) {
        this.id = id;
        return this;
    }

    public HtmlElement tag(String tag) {
        this.tag = tag;
        return this;
    }
}
