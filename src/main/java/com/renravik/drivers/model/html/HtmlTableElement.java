/*
 * Builds table markup through chained calls and provides two static builders for ready-made
 * tables. The table tracks a current row: row() appends a new row and makes it current, and cell
 * or cells add to that row, opening one first if none exists. DriverDetailsBuilder reads driver
 * details from preferences into a two-column table. QuestionnaireBuilder turns a map of questions
 * and answers into rows and embeds pictures listed in JSON answers as inline images.
 */
package com.renravik.drivers.model.html;

import android.text.TextUtils;
import android.content.Context;

import com.renravik.drivers.util.GlobalHelper;
import com.renravik.drivers.util.PreferencesUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;



public class HtmlTableElement extends HtmlElement {

    /**
     * This is null until the first row() call; after that it points at the most recently opened
     * row, which is where cell and cells add.
     */
    private HtmlTableRowElement currentRow;

    /**
     * The defaults of "0" mean a plain table still renders border, cellpadding and cellspacing as
     * 0; setting null or an empty string removes the attribute.
     */
    private String border = "0";
    private String cellPadding = "0";
    private String cellSpacing = "0";
    private String width;
    private String height;
    private String id;

    public HtmlTableElement() {
        super("table");
    }

    /**
     * Writes the opening tag with each non-empty attribute in fixed order, so width("100%") on a
     * fresh table yields <table border="0" cellpadding="0" cellspacing="0" width="100%" >.
     */
    private String buildTag() {
        StringBuilder builder = new StringBuilder(String.format("<%s ", tag));

        if (!TextUtils.isEmpty(border)) {
            builder.append(String.format("border=\"%s\" ", border));
        }

        if (!TextUtils.isEmpty(cellPadding)) {
            builder.append(String.format("cellpadding=\"%s\" ", cellPadding));
        }

        if (!TextUtils.isEmpty(cellSpacing)) {
            builder.append(String.format("cellspacing=\"%s\" ", cellSpacing));
        }

        if (!TextUtils.isEmpty(width)) {
            builder.append(String.format("width=\"%s\" ", width));
        }

        if (!TextUtils.isEmpty(height)) {
            builder.append(String.format("height=\"%s\" ", height));
        }

        if (!TextUtils.isEmpty(id)) {
            builder.append(String.format("id=\"%s\" ", id));
        }


        builder.append(">");

        return builder.toString();
    }

    /**
     * Returns the table, not the row, so chained cell calls keep adding to the same row until
     * row() is called again.
     */
    public HtmlTableElement cell(HtmlElement element) {
        if (currentRow == null) {
            row();
        }
        currentRow.addElement(element);
        return this;
    }

    public HtmlTableElement cells(List<HtmlElement> elements) {
        if (currentRow == null) {
            row();
        }
        currentRow.addElements(elements);
        return this;
    }

    /**
     * This class declares its own id field, which hides the inherited one. The override writes
     * that field, so the id reaches buildTag, and it returns HtmlTableElement so chained table
     * methods stay available. The base field stays null.
     */
    @Override
    public HtmlTableElement id(String id) {
        this.id = id;
        return this;
    }

    /**
     * The row joins the children immediately, so cells added later through currentRow still
     * render, because they live in the same row object.
     */
    public HtmlTableElement row() {
        HtmlTableRowElement rowElement = new HtmlTableRowElement(this);
        children.add(rowElement);
        this.currentRow = rowElement;
        return this;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(buildTag());
        for (HtmlElement element : children) {
            builder.append(element.toString());
        }
        builder.append(String.format("</%s>", tag));
        return builder.toString();
    }

    public HtmlTableElement border(String border) {
        this.border = border;
        return this;
    }

    public HtmlTableElement cellPadding(String cellPadding) {
        this.cellPadding = cellPadding;
        return this;
    }

    public HtmlTableElement cellSpacing(String cellSpacing) {
        this.cellSpacing = cellSpacing;
        return this;
    }

    public HtmlTableElement height(String height) {
        this.height = height;
        return this;
    }

    public HtmlTableElement width(String width) {
        this.width = width;
        return this;
    }

    /**
     * Only the driver name is shown by default; the driver number and vehicle license rows must be
     * switched on.
     */
    public static class DriverDetailsBuilder {

        final Context context;

        private boolean showDriverName = true;
        private boolean showDriverNumber = false;
        private boolean showVehicleLicense = false;

        private String title;

        public DriverDetailsBuilder(Context context) {
            this.context = context;
        }

        // Returns the fallback when the value is null, empty or whitespace only.
        private static String nonBlank(String value, String fallback) {
            if (value != null) {
                for (int i = 0; i < value.length(); i++) {
                    if (!Character.isWhitespace(value.charAt(i))) {
                        return value;
                    }
                }
            }
            return fallback;
        }

        public HtmlTableElement build() {

            // A TreeMap orders rows by key text, not by when they are added: with all three
            // enabled, the rows read Chauffeur, Chauffeursnummer, Kenteken voertuig.
            Map<String, String> driverDetails = new TreeMap<>();

            if (showDriverName) {
                // A missing or blank preference value shows as "-", so the value cell is never
                // empty.
                driverDetails.put("Chauffeur", nonBlank(PreferencesUtil.getString(context, "PREF_DRIVER_NAME"), "-"));
            }

            if (showDriverNumber) {
                driverDetails.put("Chauffeursnummer", nonBlank(PreferencesUtil.getString(context, "PREF_DRIVER_NR"), "-"));
            }

            if (showVehicleLicense) {
                driverDetails.put("Kenteken voertuig", nonBlank(PreferencesUtil.getString(context, "pref_license_truck"), "-"));
            }


            HtmlTableElement table = new HtmlTableElement()
                    .border("1").cellPadding("10").cellSpacing("0").width("100%")
                    .id("driverDetailsTable");

            // The optional title occupies a row whose single cell spans both columns; a null or
            // empty title leaves that row out.
            if (!TextUtils.isEmpty(title)) {
                table.row()
                        .cell(
                                new HtmlTableDataElement().align("center").vAlign("center")
                                        .colspan("2")
                                        .addElement(
                                                new HtmlTextElement("strong", title)
                                        )
                        );
            }

            // Each detail becomes a row with a 30% label cell and a 70% value cell.
            for (String key : new ArrayList<String>(driverDetails.keySet())) {

                String value = driverDetails.get(key);

                table.row()
                        .cell(
                                new HtmlTableDataElement().width("30%").align("left").vAlign("top").addElement(
                                        new HtmlTextElement("p", key)
                                )
                        )
                        .cell(
                                new HtmlTableDataElement().width("70%").align("left").vAlign("top").addElement(
                                        new HtmlTextElement("p", value)
                                )
                        );
            }
            return table;

        }

        public DriverDetailsBuilder showDriverName(boolean showDriverName) {
            this.showDriverName = showDriverName;
            return this;
        }

        public DriverDetailsBuilder showDriverNumber(boolean showDriverNumber) {
            this.showDriverNumber = showDriverNumber;
            return this;
        }

        public DriverDetailsBuilder showVehicleLicense(boolean showVehicleLicense) {
            this.showVehicleLicense = showVehicleLicense;
            return this;
        }

        public DriverDetailsBuilder title(String title) {
            this.title = title;
            return this;
        }
    }


    /**
     * Builds a question-and-answer table from the given field map, and the map's iteration order
     * decides the row order. Answers that are JSON arrays are flattened to comma-separated text.
     * Array elements that describe an existing picture file are embedded as images instead.
     */
    public static class QuestionnaireBuilder {

        final Context context;
        /**
         * Matches an element whose whole text is a single absolutePath object ending in a picture
         * extension, and group 1 captures the path. The title field is also declared on this line.
         */
        final String pictureRegex = "\\{\"absolutePath\":\"(.*.(jpg|png|jpeg|bmp|gif))\"\\}", title;


        Pattern pattern = Pattern.compile(pictureRegex);

        private boolean withHeader = true;

        final Map<String, String> fields;

        public QuestionnaireBuilder(Context context, Map<String, String> fields, String title) {
            this.context = context;
            this.fields = fields;
            this.title = title;
        }

        public HtmlTableElement build() {

            HtmlTableElement table = new HtmlTableElement()
                    .border("1").cellPadding("10").cellSpacing("0").width("100%")
                    .id("questionnaireAnswersTable");


            if (withHeader) {
                table.row()
                        .cell(
                                new HtmlTableDataElement().width("30%").align("left").vAlign("top").addElement(
                                        new HtmlImageElement().src("https://www.roadmark.example/wp-content/uploads/2019/10/logo_400x120px.png").width("200").alt("Roadmark")
                                )
                        )
                        .cell(
                                new HtmlTableDataElement().width("70%").align("center").vAlign("center").addElement(
                                        new HtmlTextElement("strong", title)
                                )
                        );
            }

            for (Map.Entry<String, String> entry : fields.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();

                // Images are collected per field, and whether this list is empty decides which of
                // the two row layouts is used below.
                ArrayList<String> images = new ArrayList<>();
                try {
                    // An answer that is not a JSON array throws here and is shown as given, so
                    // "Yes" stays "Yes"; an empty array also keeps its raw text "[]".
                    JSONArray arr = new JSONArray(value);
                    if (arr.length() > 0) {

                        ArrayList<String> stringVals = new ArrayList<>();

                        for (int i = 0; i < arr.length(); i++) {
                            String pictureJson = arr.getString(i);
                            if (!TextUtils.isEmpty(pictureJson)) {
                                Matcher matcher = pattern.matcher(pictureJson);
                                if (matcher.matches()) {

                                    // The matched element is read again as a JSON object to get
                                    // its path. If it is not an object, the JSONException leaves
                                    // the field's value as originally given, while any images
                                    // found before it are still kept.
                                    JSONObject pictureData = arr.getJSONObject(i);
                                    File picture = new File(pictureData.getString("absolutePath"));

                                    // Only files that exist become images, but the path text is
                                    // recorded either way. So when no listed file exists, the row
                                    // falls back to showing the paths as text.
                                    if (picture.exists()) {
                                        images.add(picture.getAbsolutePath());
                                    }
                                    stringVals.add(matcher.group(1));
                                } else {
                                    stringVals.add(pictureJson);
                                }
                            }
                        }

                        value = TextUtils.join(", ", stringVals);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


                // Without images, the answer is shown as text. With images, the text is not shown,
                // including any non-picture elements, and the second column holds only the
                // pictures.
                if (images.isEmpty()) {
                    table.row()
                            .cell(
                                    new HtmlTableDataElement().width("30%").align("left").vAlign("top").addElement(
                                            new HtmlTextElement("p", key)
                                    )
                            )
                            .cell(
                                    new HtmlTableDataElement().width("70%").align("left").vAlign("top").addElement(
                                            new HtmlTextElement("p", value)
                                    )
                            );
                } else {

                    table.row()
                            .cell(
                                    new HtmlTableDataElement().width("30%").align("left").vAlign("top").addElement(
                                            new HtmlTextElement("p", key)
                                    )
                            );

                    HtmlTableDataElement pictureCell = new HtmlTableDataElement().width("70%").align("left").vAlign("top");

                    for (String image : images) {
                        // Each picture is encoded to base64 and embedded inline as a PNG data URI.
                        String encodedImage = GlobalHelper.loadSampledImageBase64(4, image);
                        pictureCell.addElement(new HtmlImageElement().base64Src(encodedImage));

                    }

                    // Adds the picture cell to the row opened just above, making it that row's
                    // second column.
                    table.cell(pictureCell);
                }


            }

            return table;

        }

        public QuestionnaireBuilder withHeader(boolean withHeader) {
            this.withHeader = withHeader;
            return this;
        }

    }
}
