/*
 * A DataMessage whose comma-separated line has one extra field at the end: a JSON string. The
 * field order is otherwise the same as in DataMessage.toString. The JSON is stored through setJson
 * without the comma replacement that the parent applies to data, and getChecksum runs over the
 * whole line including it.
 */
package com.renravik.drivers.model;


public class DataJsonMessage extends DataMessage {

  private String json;

  public DataJsonMessage(MessageType type, String data, String dossierNumber, String json) {

    super(type, data, dossierNumber);
    setJson(json);
  }

  public String toString() {

    StringBuffer buff = new StringBuffer();

    // Keep this field order in step with DataMessage.toString; only the trailing JSON field
    // differs.
    buff.append(getMessageType());
    buff.append(",");
    buff.append(getDiffType());
    buff.append(",");
    buff.append(getMobileID());
    buff.append(",");
    buff.append(getClientName());
    buff.append(",");
    buff.append(getData());
    buff.append(",");
    buff.append(getMessageNumber());
    buff.append(",");
    buff.append(getDriverNumber());
    buff.append(",");
    buff.append(getDateTimeUTC());
    buff.append(",");
    buff.append(getLatitude());
    buff.append(",");
    buff.append(getLocationTime());
    buff.append(",");
    buff.append(getLongitude());
    buff.append(",");
    buff.append(getLocationProvider());
    buff.append(",");
    buff.append(getDossierNumber());
    buff.append(",");
    buff.append(getAndroidVersion());
    buff.append(",");
    buff.append(getFixStatus());
    buff.append(",");
    buff.append(getCellID());
    buff.append(",");
    buff.append(getVersionName());
    buff.append(",");
    // The JSON is appended as is, so commas inside it still appear in the line.
    buff.append(getJson());
    buff.append(getChecksum(buff.toString()));

    return buff.toString();
  }

  public String getJson() {

    return json;
  }

  public void setJson(String json) {

    this.json = json;
  }
}
