package com.obsatro.telematics.proconnectsdk.commons.textmessage.service;

import com.obsatro.telematics.proconnectsdk.commons.Callback;
import com.obsatro.telematics.proconnectsdk.commons.InitializableClient;
import com.obsatro.telematics.proconnectsdk.commons.textmessage.parcelable.DeleteTextMessageRequest;
import com.obsatro.telematics.proconnectsdk.commons.textmessage.parcelable.SendTextMessageRequest;
import com.obsatro.telematics.proconnectsdk.commons.textmessage.parcelable.SendTextStatusMessageRequest;
import com.obsatro.telematics.proconnectsdk.commons.textmessage.parcelable.SetTextMessageNotifiedRequest;
import com.obsatro.telematics.proconnectsdk.commons.textmessage.parcelable.SetTextMessageReadRequest;
import com.obsatro.telematics.proconnectsdk.commons.textmessage.parcelable.TextMessage;
import com.obsatro.telematics.proconnectsdk.commons.textmessage.parcelable.TextMessageDeleted;
import com.obsatro.telematics.proconnectsdk.commons.textmessage.parcelable.TextMessageSendStatus;
import com.obsatro.telematics.proconnectsdk.commons.textmessage.parcelable.TextStatusMessage;
import com.obsatro.telematics.proconnectsdk.commons.textmessage.parcelable.TextStatusMessageSendStatus;

import java.util.List;

/**
 * Interface of the textmessage client.
 */
public interface TextMessageClient extends InitializableClient {

    /**
     * Gets a list of retrieved text message in the connected device.
     * @return a list of text message, maybe null when not retrieved.
     */
    List<TextMessage> getTextMessageList();

    /**
     * Sets a callback to the service for receiving new text messages.
     *
     * @param callback interested to get text message updates
     */
    void setOnNewTextMessageCallback(Callback<TextMessage> callback);

    /**
     * Removes the active callback of this feature.
     */
    void removeOnNewTextMessageCallback();

    /**
     * Sets a callback to the service for receiving text message updates.
     *
     * @param callback caller callback interface for querying the result.
     */
    void setOnTextMessageUpdatedCallback(Callback<TextMessage> callback);

    /**
     * Removes the active callback of this feature.
     */
    void removeOnTextMessageUpdatedCallback();

    /**
     * Registers the {@link Callback} interface object, currently this feature supports only one
     * callback registration. Once a {@link TextMessageDeleted} is raised, this
     * callback is invoked.
     *
     *  when the host deletes text message.
     *
     * @param callback caller callback interface for querying the result.
     */
    void setOnTextMessageDeletedCallback(Callback<TextMessageDeleted> callback);

    /**
     * Removes the active callback of this feature.
     */
    void removeOnTextMessageDeletedCallback();

    /**
     * Gets number of unread messages located in text message inbox.
     *
     * @return unread message, maybe null when not retrieved.
     */
    Long getNumberOfUnreadMessages();

    /**
     * Sends text message to the connected device.
     *
     * @param sendTextMessageRequst text message data.
     * @return TextMessageSendStatus containing uuid, errorReason and status of sent text message
     */
    TextMessageSendStatus sendTextMessage(SendTextMessageRequest sendTextMessageRequst);

    /**
     * Deletes specific text message presented on the connected device.
     *
     * @param deleteTextMessageRequest text message data to be deleted.
     * @return whether text message is successfully deleted.
     */
    TextMessageDeleted deleteTextMessage(DeleteTextMessageRequest deleteTextMessageRequest);

    /**
     * Set text message as notified.
     *
     * @param setTextMessageNotifiedRequest text message data to be set as notified.
     * @return notified message, maybe null when not retrieved.
     */
    TextMessage setTextMessageNotified(SetTextMessageNotifiedRequest setTextMessageNotifiedRequest);

    /**
     * Set text message as read or unread.
     *
     * @param setTextMessageReadRequest text message data to be set as read or unread.
     * @return read or unread message, maybe null when not retrieved.
     */
    TextMessage setTextMessageRead(SetTextMessageReadRequest setTextMessageReadRequest);

    /**
     * Gets a list of retrieved text status message in the connected device.
     * @return a list of text status message, maybe null when not retrieved.
     */
    List<TextStatusMessage> getTextStatusMessageList();

    /**
     * Sets a callback to the service for receiving text status message updates.
     *
     * @param callback caller callback interface for querying the result.
     */
    void setOnTextStatusMessageListReconfiguredCallback(Callback<List<TextStatusMessage>> callback);

    /**
     * Removes the active callback of this feature.
     */
    void removeOnTextStatusMessageListReconfiguredCallback();

    /**
     * Sends predefined text message to the connected device.
     *
     * @param sendTextStatusMessageRequest text status message data send over to the connected device.
     * @return information related to the send.
     */
    TextStatusMessageSendStatus sendTextStatusMessage(SendTextStatusMessageRequest sendTextStatusMessageRequest);
}
