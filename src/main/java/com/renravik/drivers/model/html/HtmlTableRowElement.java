/*
 * A tr node that holds its owning table: cell adds a child, table() returns to that table, and the
 * row renders without attributes.
 */
package com.renravik.drivers.model.html;

public class HtmlTableRowElement extends HtmlElement {

    private HtmlTableElement table;


    public HtmlTableRowElement(HtmlTableElement table) {
        super("tr");
        this.table = table;
    }

    public HtmlTableRowElement cell(HtmlElement element) {
        addElement(element);
        return this;
    }


    public HtmlTableElement table() {
        return table;
    }
}
