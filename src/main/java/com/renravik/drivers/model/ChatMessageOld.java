/*
 * Plain mutable holder for a chat message: send time, row id, activation code, company, content,
 * driver number, read flag, message number, sender, status and direction type. The constants give
 * the codes for the status and type fields, but nothing in the class checks that those fields hold
 * one of them.
 */
package com.renravik.drivers.model;

import org.joda.time.DateTime;

public class ChatMessageOld {
  /**
   * Status codes: 0 means inserted, 1 confirmed and 2 read by the recipient.
   */
  public static final int STATUS_CONFIRMED      = 1;
  public static final int STATUS_INSERTED       = 0;
  public static final int STATUS_RECIEPENT_READ = 2;
  /**
   * Type codes give the direction: 0 for an outgoing message and 1 for a received one.
   */
  public static final int TYPE_OUTGOING         = 0;
  public static final int TYPE_RECIEVED         = 1;
  /**
   * Joda-Time value; null until setTimeSent is called.
   */
  private DateTime timeSent;
  private int         ID;
  private String      activationCode;
  private String      company;
  private String      content;
  private int         driverNr;
  /**
   * This read flag is kept apart from status, so setRead leaves status unchanged and the reverse
   * also holds.
   */
  private boolean     isRead;
  private int         messageNumber;
  private String      sender;
  private int         status;
  private int         type;

  public DateTime getTimeSent() {
    return timeSent;
  }

  public void setTimeSent(DateTime timeSent) {
    this.timeSent = timeSent;
  }

  public String getActivationCode() {
    return this.activationCode;
  }

  public String getCompany() {
    return this.company;
  }

  public String getContent() {
    return this.content;
  }

  public int getDriverNr() {
    return this.driverNr;
  }

  public int getID() {
    return this.ID;
  }

  public int getMessageNumber() {
    return this.messageNumber;
  }

  public String getSender() {
    return this.sender;
  }

  public int getStatus() {
    return this.status;
  }

  public int getType() {
    return this.type;
  }

  public boolean isRead() {
    return this.isRead;
  }

  public void setActivationCode(String activationCode) {
    this.activationCode = activationCode;
  }

  public void setCompany(String company) {
    this.company = company;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public void setDriverNr(int driverNr) {
    this.driverNr = driverNr;
  }

  public void setID(int id) {
    this.ID = id;
  }

  public void setMessageNumber(int messageNumber) {
    this.messageNumber = messageNumber;
  }

  public void setRead(boolean isRead) {
    this.isRead = isRead;
  }

  public void setSender(String sender) {
    this.sender = sender;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public void setType(int type) {
    this.type = type;
  }
}
