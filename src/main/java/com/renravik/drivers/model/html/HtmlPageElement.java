/*
 * Lays out header, body and footer element lists as nested tables for an email-style page. build
 * creates one full-width section table per list, with one centered row per element. It then nests
 * the three sections as rows of a 600-wide bordered container, which sits in the single cell of a
 * full-size outer table. build makes fresh tables on every call, so toString can be called
 * repeatedly, and later additions to the lists appear in the next render.
 */
package com.renravik.drivers.model.html;

import java.util.ArrayList;
import java.util.List;

public class HtmlPageElement {


    /**
     * These lists are public and mutable, so code can also fill them directly before build.
     */
    public List<HtmlElement> headerElements = new ArrayList<HtmlElement>();
    public List<HtmlElement> bodyElements = new ArrayList<HtmlElement>();
    public List<HtmlElement> footerElements = new ArrayList<HtmlElement>();

    public HtmlPageElement() {
    }

    /**
     * Keeps the given lists themselves, so the add and set methods change the caller's lists; a
     * null list makes build fail when it iterates.
     */
    public HtmlPageElement(List<HtmlElement> headerElements, List<HtmlElement> bodyElements, List<HtmlElement> footerElements) {
        this.headerElements = headerElements;
        this.bodyElements = bodyElements;
        this.footerElements = footerElements;
    }

    public HtmlElement build() {

        HtmlTableElement headerTable = new HtmlTableElement()
                .border("0")
                .cellPadding("20")
                .cellSpacing("0")
                .width("100%")
                .id("emailHeader");

        // An empty list still yields the section table, just with no rows.
        for (HtmlElement headerElement : headerElements) {
            headerTable.row().cell(
                    new HtmlTableDataElement().align("center").vAlign("top")
                            .addElement(headerElement));
        }

        HtmlTableElement bodyHeader = new HtmlTableElement()
                .border("0")
                .cellPadding("20")
                .cellSpacing("0")
                .width("100%")
                .id("emailBody");

        for (HtmlElement bodyElement : bodyElements) {
            bodyHeader.row().cell(
                    new HtmlTableDataElement().align("center").vAlign("top")
                            .addElement(bodyElement));
        }

        HtmlTableElement bodyFooter = new HtmlTableElement()
                .border("0")
                .cellPadding("20")
                .cellSpacing("0")
                .width("100%")
                .id("emailFooter");

        for (HtmlElement footerElement : footerElements) {
            bodyFooter.row().cell(
                    new HtmlTableDataElement().align("center").vAlign("top")
                            .addElement(footerElement));
        }

        // Each row() on the container opens a new current row, and the following cell() lands in
        // it, which gives three rows in header, body, footer order.
        return new HtmlTableElement().border("0").cellPadding("0").cellSpacing("0").width("100%").height("100%").id("bodyTable")
                .row()
                .cell(
                        new HtmlTableDataElement().align("center").vAlign("top").addElement(
                                new HtmlTableElement().
                                        border("1").cellSpacing("0").cellPadding("10").width("600").id("emailContainer")
                                        .row().cell(
                                        new HtmlTableDataElement().align("center").vAlign("top").addElement(headerTable)
                                ).row()
                                        .cell(
                                                new HtmlTableDataElement().align("center").vAlign("top").addElement(bodyHeader)
                                        )
                                        .row()
                                        .cell(
                                                new HtmlTableDataElement().align("center").vAlign("top").addElement(bodyFooter)
                                        )
                        )
                );

    }

    public HtmlPageElement addBodyElement(HtmlElement bodyElement) {
        bodyElements.add(bodyElement);
        return this;
    }

    public HtmlPageElement addFooterElement(HtmlElement footerElement) {
        footerElements.add(footerElement);
        return this;
    }

    public HtmlPageElement addHeaderElement(HtmlElement headerElement) {
        headerElements.add(headerElement);
        return this;
    }

    /**
     * Appends rather than replaces, so calling it twice gives two footer lines.
     */
    public HtmlPageElement setFooterText(String text) {
        footerElements.add(new HtmlTextElement("small", text));
        return this;
    }

    /**
     * Clears the header list first, dropping anything added earlier with addHeaderElement, so only
     * the h1 title remains.
     */
    public HtmlPageElement setTitle(String title) {
        headerElements.clear();
        headerElements.add(new HtmlTextElement("h1", title));
        return this;
    }

    @Override
    public String toString() {
        return build().toString();
    }

}
