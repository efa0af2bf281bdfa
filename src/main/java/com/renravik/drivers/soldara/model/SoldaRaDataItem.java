/*
 * Holds a metric type with its value kept as text, and reads that text back as a boolean, double
 * or long, giving false, 0.0 or 0L when it won't parse.
 */
package com.renravik.drivers.soldara.model;



public class SoldaRaDataItem {

    private DriverAwarenessMetric type;
    private String value;

    public SoldaRaDataItem(DriverAwarenessMetric dataType, Object value) {
        this.type = dataType;
        // value must be non-null; its text is fixed here, so 3 becomes "3" and getLongValue
        // returns 3.
        this.value = value.toString();
    }

    public Boolean getBooleanValue() {
        try {
            // Gives true only for "true" in any case, so "1" or "yes" give false.
            return Boolean.parseBoolean(value);
        } catch (Exception e) {
            return false;
        }
    }

    public Double getDoubleValue() {
        try {
            return Double.parseDouble(value);
        } catch (Exception e) {
            return 0.0;
        }
    }

    public Long getLongValue() {
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            return 0L;
        }
    }

    public DriverAwarenessMetric getType() {
        return type;
    }

    public void setType(DriverAwarenessMetric type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
