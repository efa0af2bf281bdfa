/*
 * Holds a typed data report and serialises it as a fixed-order comma-separated line followed by
 * the result of getChecksum. Mobile, client, driver, location, version and number fields come from
 * the Message base. The fields set here are message type, diff type, data and dossier number.
 * Objects are made by one of the two constructors or by the Builder. Each of these replaces null
 * data or dossier with an empty string and replaces commas in non-JSON data with spaces.
 */
package com.renravik.drivers.model;

import com.renravik.drivers.util.GlobalHelper;

import java.util.Arrays;


public class DataMessage extends Message {

  private String dossierNumber;
  /**
   * Defaults to "1" unless a constructor or the Builder supplies another value.
   */
  protected String diffType = "1";

  private String data;
  private MessageType messageType;

  public MessageType getMessageType() {

    return messageType;
  }

  /**
   * Returns true when the current type equals any argument; called with no arguments it returns
   * false.
   */
  public boolean isOfType(MessageType... messageType) {

    final MessageType messsageType = getMessageType();
    return Arrays.asList(messageType).contains(messsageType);
  }

  public void setType(MessageType messageType) {

    this.messageType = messageType;
  }

  /**
   * For example, data "late, traffic" is stored as "late  traffic", while a valid JSON string
   * keeps its commas.
   */
  public DataMessage(MessageType messageType, String data, String dossierNr) {

    this.messageType = messageType;

    if (dossierNr == null) {
      this.dossierNumber = "";
    } else this.dossierNumber = dossierNr;

    // commas separate the message fields, so they are stripped unless the data is JSON
    if (data == null)
      this.data = "";
    else if (!GlobalHelper.isValidJson(data))
      this.data = data.replace(",", " ");
    else this.data = data;
  }

  public DataMessage(MessageType messageType, String data, String dossierNr, String diffType) {

    this.messageType = messageType;

    if (dossierNr == null) {
      this.dossierNumber = "";
    } else this.dossierNumber = dossierNr;

    if (data == null)
      this.data = "";
    else if (!GlobalHelper.isValidJson(data))
      this.data = data.replace(",", " ");
    else this.data = data;

    this.diffType = diffType;
  }

  /**
   * Copies the values as they are: sanitising already happened in Builder.data and
   * Builder.dossierNumber. messageType stays null if the Builder never set it.
   */
  public DataMessage(Builder builder) {

    diffType = builder.diffType;
    messageType= builder.messageType;
    dossierNumber= builder.dossierNumber;
    data= builder.data;
  }

  public String toString() {

    StringBuffer buff = new StringBuffer();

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
    buff.append(getChecksum(buff.toString()));

    return buff.toString();
  }

  public String getData() {

    return data;
  }

  public String getDiffType() {

    return diffType;
  }

  public String getDossierNumber() {

    return dossierNumber;
  }

  /**
   * Stores the value as given, without the null or comma handling the constructors apply.
   */
  public void setData(String data) {

    this.data = data;
  }

  public void setDiffType(String diffType) {

    this.diffType = diffType;
  }

  /**
   * Starts from diff type "1" and empty data and dossier, so build() works with no setters called.
   */
  public static class Builder {

    private MessageType messageType;
    private String diffType = "1";
    private String data = "";
    private String dossierNumber = "";

    public DataMessage build() {
      return new DataMessage(this);
    }

    public Builder data(String data) {

      if (null == data)
        this.data = "";
      else if (!GlobalHelper.isValidJson(data))
        this.data = data.replace(",", " ");
      else this.data = data;
      return this;
    }

    public Builder messageType(MessageType messageType) {

      this.messageType = messageType;
      return this;
    }

    public Builder diffType(String diffType) {

      this.diffType = diffType;
      return this;
    }

    public Builder dossierNumber(String dossierNumber) {

      if (null == dossierNumber)
        this.dossierNumber = "";
      else this.dossierNumber = dossierNumber;
      return this;
    }
  }
}
