/*
 * Holds an acknowledgement for a received chat message and renders it as a single comma-separated
 * line that starts with "#ACK,ID". The line carries the status and the received message number,
 * then the result of getChecksum over all text built before it.
 */
package com.renravik.drivers.model;

public class ConfirmChatMessage extends Message {

  private int messageNummerReceived;
  private String messageStatus;

  public ConfirmChatMessage(int msgNummerReceived, String msgStatus) {

    this.messageNummerReceived = msgNummerReceived;
    this.messageStatus = msgStatus;
  }

  public String toString() {

    StringBuffer buff = new StringBuffer();

    buff.append("#ACK");
    buff.append(",");
    buff.append("ID");
    buff.append(",");
    buff.append(getMobileID());
    buff.append(",");
    buff.append(getClientName());
    buff.append(",");
    // The status goes between pipe characters, so an empty status still yields "||" in its field.
    buff.append("|" + getMessageStatus() + "|");
    buff.append(",");
    buff.append(getMessageNumber());
    buff.append(",");
    buff.append(getMessageNummerReceived());
    buff.append(",");
    buff.append(getDateTimeUTC());
    // The checksum is computed over everything appended so far and added with no separating comma.
    buff.append(getChecksum(buff.toString()));

    return buff.toString();
  }

  public int getMessageNummerReceived() {

    return messageNummerReceived;
  }

  public String getMessageStatus() {

    return messageStatus;
  }

  public void setMessageStatus(String mStatus) {

    this.messageStatus = mStatus;
  }
}
