package com.obsatro.telematics.proconnectsdk.commons.textmessage.service;

import androidx.annotation.NonNull;

import com.obsatro.telematics.proconnectsdk.commons.Callback;
import com.obsatro.telematics.proconnectsdk.commons.parcelable.CallerIdentity;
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
 * Interface of the textmessage service.
 */
public interface TextMessageService {

    /**
     * Gets a list of retrieved text message in the connected device.
     *
     * @param callerIdentity identification of the application calling this method.
     * @param callback caller callback interface for querying the result.
     */
    void getTextMessageList(@NonNull CallerIdentity callerIdentity,
                            @NonNull Callback<List<TextMessage>> callback);

    /**
     * Sets a callback to the service for receiving new text messages.
     *
     * @param callerIdentity identification of the application calling this method.
     * @param callback interested to get text message updates.
     */
    void setOnNewTextMessageCallback(@NonNull CallerIdentity callerIdentity,
                                     @NonNull Callback<TextMessage> callback);

    /**
     * Removes the active callback of this feature.
     *
     * @param callerIdentity identification of the application calling this method.
     */
    void removeOnNewTextMessageCallback(@NonNull CallerIdentity callerIdentity);

    /**
     * Sets a callback to the service for receiving text message updates.
     *
     * @param callerIdentity identification of the application calling this method.
     * @param callback caller callback interface for querying the result.
     */
    void setOnTextMessageUpdatedCallback(@NonNull CallerIdentity callerIdentity,
                                         @NonNull Callback<TextMessage> callback);

    /**
     * Removes the active callback of this feature.
     *
     * @param callerIdentity identification of the application calling this method.
     */
    void removeOnTextMessageUpdatedCallback(@NonNull CallerIdentity callerIdentity);

    /**
     * Registers the {@link Callback} interface object, currently this feature supports only one
     * callback registration. Once a {@link TextMessageDeleted} is raised, this
     * callback is invoked.
     * when the host deletes text message.
     *
     * @param callerIdentity identification of the application calling this method.
     * @param callback caller callback interface for querying the result.
     */
    void setOnTextMessageDeletedCallback(@NonNull CallerIdentity callerIdentity,
                                         @NonNull Callback<TextMessageDeleted> callback);

    /**
     * Removes the active callback of this feature.
     *
     * @param callerIdentity identification of the application calling this method.
     */
    void removeOnTextMessageDeletedCallback(@NonNull CallerIdentity callerIdentity);

    /**
     * Gets number of unread messages located in text message inbox.
     *
     * @param callerIdentity identification of the application calling this method.
     * @param callback caller callback interface for querying the result.
     */
    void getNumberOfUnreadMessages(@NonNull CallerIdentity callerIdentity,
                                   @NonNull Callback<Long> callback);

    /**
     * Sends text message to the connected device.
     *
     * @param callerIdentity identification of the application calling this method.
     * @param sendTextMessageRequst text message data send over to the connected device.
     * @param callback caller callback interface for querying the result.
     */
    void sendTextMessage(@NonNull CallerIdentity callerIdentity,
                         @NonNull SendTextMessageRequest sendTextMessageRequst,
                         @NonNull Callback<TextMessageSendStatus> callback);

    /**
     * Deletes specific text message presented on the connected device.
     *
     * @param callerIdentity identification of the application calling this method.
     * @param deleteTextMessageRequest text message data to be deleted.
     * @param callback whether text message is successfully deleted.
     */
    void deleteTextMessage(@NonNull CallerIdentity callerIdentity,
                           @NonNull DeleteTextMessageRequest deleteTextMessageRequest,
                           @NonNull Callback<TextMessageDeleted> callback);

    /**
     * Set text message as notified.
     *
     * @param callerIdentity identification of the application calling this method.
     * @param setTextMessageNotifiedRequest text message data to be set as notified.
     * @param callback caller callback interface for querying the result.
     */
    void setTextMessageNotified(@NonNull CallerIdentity callerIdentity,
                                @NonNull SetTextMessageNotifiedRequest setTextMessageNotifiedRequest,
                                @NonNull Callback<TextMessage> callback);

    /**
     * Set text message as read or unread.
     *
     * @param callerIdentity identification of the application calling this method.
     * @param setTextMessageReadRequest text message data to be set as read or unread.
     * @param callback caller callback interface for querying the result.
     */
    void setTextMessageRead(@NonNull CallerIdentity callerIdentity,
                            @NonNull SetTextMessageReadRequest setTextMessageReadRequest,
                            @NonNull Callback<TextMessage> callback);

    /**
     * Gets a list of retrieved text status message in the connected device.
     *
     * @param callerIdentity identification of the application calling this method.
     * @param callback caller callback interface for querying the result.
     */
    void getTextStatusMessageList(@NonNull CallerIdentity callerIdentity,
                                  @NonNull Callback<List<TextStatusMessage>> callback);

    /**
     * Sets a callback to the service for receiving text status message updates.
     *
     * @param callerIdentity identification of the application calling this method.
     * @param callback caller callback interface for querying the result.
     */
    void setOnTextStatusMessageListReconfiguredCallback(@NonNull CallerIdentity callerIdentity,
                                              @NonNull Callback<List<TextStatusMessage>> callback);

    /**
     * Removes the active callback of this feature.
     *
     * @param callerIdentity identification of the application calling this method.
     */
    void removeOnTextStatusMessageListReconfiguredCallback(@NonNull CallerIdentity callerIdentity);

    /**
     * Sends predefined text message to the connected device.
     *
     * @param callerIdentity identification of the application calling this method.
     * @param sendTextStatusMessageRequest text status message data send over to the connected device.
     * @param callback caller callback interface for querying the result.
     */
    void sendTextStatusMessage(@NonNull CallerIdentity callerIdentity,
                               @NonNull SendTextStatusMessageRequest sendTextStatusMessageRequest,
                               @NonNull Callback<TextStatusMessageSendStatus> callback);
}
