package com.obsatro.telematics.proconnectsdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.obsatro.telematics.proconnectsdk.commons.ErrorCode;
import com.obsatro.telematics.proconnectsdk.commons.ProConnectSdkSubService;
import com.obsatro.telematics.proconnectsdk.commons.Version;
import com.obsatro.telematics.proconnectsdk.commons.callback.OnResult;
import com.obsatro.telematics.proconnectsdk.commons.connectionstatus.parcelable.ConnectionStatus;
import com.obsatro.telematics.proconnectsdk.commons.connectionstatus.service.ConnectionStatusServiceAidl;
import com.obsatro.telematics.proconnectsdk.commons.parcelable.CallerIdentity;
import com.obsatro.telematics.proconnectsdk.commons.parcelable.ErrorInfo;
import com.obsatro.telematics.proconnectsdk.commons.parcelable.Result;
import com.obsatro.telematics.proconnectsdk.commons.textmessage.parcelable.DeleteTextMessageRequest;
import com.obsatro.telematics.proconnectsdk.commons.textmessage.parcelable.SendTextMessageRequest;
import com.obsatro.telematics.proconnectsdk.commons.textmessage.parcelable.SendTextStatusMessageRequest;
import com.obsatro.telematics.proconnectsdk.commons.textmessage.parcelable.SetTextMessageNotifiedRequest;
import com.obsatro.telematics.proconnectsdk.commons.textmessage.parcelable.SetTextMessageReadRequest;
import com.obsatro.telematics.proconnectsdk.commons.textmessage.parcelable.TextMessage;
import com.obsatro.telematics.proconnectsdk.commons.textmessage.parcelable.TextMessageDeleted;
import com.obsatro.telematics.proconnectsdk.commons.textmessage.parcelable.TextMessageSendStatus;
import com.obsatro.telematics.proconnectsdk.commons.textmessage.parcelable.TextStatusMessageSendStatus;
import com.obsatro.telematics.proconnectsdk.commons.textmessage.service.TextMessageServiceAidl;
import com.obsatro.telematics.proconnectsdk.commons.version.parcelable.VersionInfo;
import com.obsatro.telematics.proconnectsdk.commons.version.service.VersionServiceAidl;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Webfleet PRO.connect Services component (the SDK daemon, a host program on the
 * device: package com.obsatro.telematics.proconnectsdk.service). It answers the sub-service
 * actions of ProConnectSdkSubService with binders that behave as if they lived in another
 * process: the client reaches them through the AIDL Proxy, and every answer goes back through
 * OnResult's Proxy, so the parcels cross a real Parcel both ways. It serves the version, text
 * message and connection status sub-services (the chat over the SDK); other sub-services bind
 * without a binder. Text messages live in memory; {@link #receive} plays a message from the
 * back office.
 */
public class ProConnectSdkServices extends Service {

    static final Version SERVICE_VERSION = Version.CURRENT;

    static final List<TextMessage> messages = new ArrayList<>();

    static final List<OnResult> newMessageCallbacks = new ArrayList<>();

    static long nextId = 1;

    @Override
    public IBinder onBind(Intent intent) {
        ProConnectSdkSubService subService = ProConnectSdkSubService.fromIntentAction(intent.getAction());
        if (subService == null) {
            return null;
        }
        switch (subService) {
            case VERSION:
                return new VersionStandIn();
            case TEXT_MESSAGE:
                return new TextMessageStandIn();
            case CONNECTION_STATUS:
                return new ConnectionStatusStandIn();
            default:
                return null;
        }
    }

    /** A text message from the back office arrives on the device. */
    public static synchronized TextMessage receive(String text) {
        TextMessage message = new TextMessage(Version.CURRENT, true, text, false, false,
                System.currentTimeMillis(), System.currentTimeMillis(), nextId++);
        messages.add(message);
        for (OnResult callback : newMessageCallbacks) {
            answer(callback, message);
        }
        return message;
    }

    /** Forgets the messages and callbacks (a fresh device). */
    public static synchronized void reset() {
        messages.clear();
        newMessageCallbacks.clear();
        nextId = 1;
    }

    static void answer(OnResult callback, Object payload) {
        try {
            new OnResult.Stub.Proxy(callback.asBinder()).onResult(new Result(Version.CURRENT, payload, true));
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    static void fail(OnResult callback, ErrorCode errorCode) {
        try {
            new OnResult.Stub.Proxy(callback.asBinder()).onFailure(ErrorInfo.from(errorCode));
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    static TextMessage find(long id) {
        for (TextMessage message : messages) {
            if (message.id == id) {
                return message;
            }
        }
        return null;
    }

    static final class VersionStandIn extends VersionServiceAidl.Stub {
        @Override
        public IInterface queryLocalInterface(String descriptor) {
            return null;
        }

        @Override
        public void getVersion(CallerIdentity callerIdentity, OnResult callback) {
            if (callerIdentity.clientVersion.major != SERVICE_VERSION.major) {
                fail(callback, ErrorCode.INCOMPATIBLE_MAJOR_VERSION);
            } else {
                answer(callback, new VersionInfo(Version.CURRENT, SERVICE_VERSION));
            }
        }
    }

    static final class ConnectionStatusStandIn extends ConnectionStatusServiceAidl.Stub {
        @Override
        public IInterface queryLocalInterface(String descriptor) {
            return null;
        }

        private static ConnectionStatus connected() {
            ConnectionStatus status = new ConnectionStatus(Version.CURRENT);
            status.connectionState = ConnectionStatus.ConnectionState.CONNECTED;
            status.connectionTimestamp = System.currentTimeMillis();
            return status;
        }

        @Override
        public void getLinkConnectionState(CallerIdentity callerIdentity, OnResult callback) {
            answer(callback, connected());
        }

        @Override
        public void setOnLinkConnectionStateChangedCallback(CallerIdentity callerIdentity, OnResult callback) {
        }

        @Override
        public void removeOnLinkConnectionStateChangedCallback(CallerIdentity callerIdentity) {
        }

        @Override
        public void getCanBusConnectionState(CallerIdentity callerIdentity, OnResult callback) {
            answer(callback, connected());
        }

        @Override
        public void setOnCanBusConnectionStateChangedCallback(CallerIdentity callerIdentity, OnResult callback) {
        }

        @Override
        public void removeOnCanBusConnectionStateChangedCallback(CallerIdentity callerIdentity) {
        }
    }

    static final class TextMessageStandIn extends TextMessageServiceAidl.Stub {
        @Override
        public IInterface queryLocalInterface(String descriptor) {
            return null;
        }

        @Override
        public void getTextMessageList(CallerIdentity callerIdentity, OnResult callback) {
            synchronized (ProConnectSdkServices.class) {
                answer(callback, new ArrayList<>(messages));
            }
        }

        @Override
        public void setOnNewTextMessageCallback(CallerIdentity callerIdentity, OnResult callback) {
            synchronized (ProConnectSdkServices.class) {
                newMessageCallbacks.add(callback);
            }
        }

        @Override
        public void removeOnNewTextMessageCallback(CallerIdentity callerIdentity) {
            synchronized (ProConnectSdkServices.class) {
                newMessageCallbacks.clear();
            }
        }

        @Override
        public void setOnTextMessageUpdatedCallback(CallerIdentity callerIdentity, OnResult callback) {
        }

        @Override
        public void removeOnTextMessageUpdatedCallback(CallerIdentity callerIdentity) {
        }

        @Override
        public void setOnTextMessageDeletedCallback(CallerIdentity callerIdentity, OnResult callback) {
        }

        @Override
        public void removeOnTextMessageDeletedCallback(CallerIdentity callerIdentity) {
        }

        @Override
        public void getNumberOfUnreadMessages(CallerIdentity callerIdentity, OnResult callback) {
            long unread = 0;
            synchronized (ProConnectSdkServices.class) {
                for (TextMessage message : messages) {
                    if (message.incomingMessage && !message.read) {
                        unread++;
                    }
                }
            }
            answer(callback, unread);
        }

        @Override
        public void sendTextMessage(CallerIdentity callerIdentity, SendTextMessageRequest request, OnResult callback) {
            synchronized (ProConnectSdkServices.class) {
                messages.add(new TextMessage(Version.CURRENT, false, request.textMessage, true, true,
                        System.currentTimeMillis(), System.currentTimeMillis(), nextId++));
            }
            answer(callback, new TextMessageSendStatus(Version.CURRENT, true));
        }

        @Override
        public void deleteTextMessage(CallerIdentity callerIdentity, DeleteTextMessageRequest request, OnResult callback) {
            synchronized (ProConnectSdkServices.class) {
                TextMessage message = find(request.textMessageId);
                if (message == null) {
                    fail(callback, ErrorCode.TEXT_MESSAGE_UNKNOWN);
                    return;
                }
                messages.remove(message);
            }
            answer(callback, new TextMessageDeleted(Version.CURRENT, request.textMessageId));
        }

        @Override
        public void setTextMessageNotified(CallerIdentity callerIdentity, SetTextMessageNotifiedRequest request, OnResult callback) {
            update(request.textMessageId, false, true, callback);
        }

        @Override
        public void setTextMessageRead(CallerIdentity callerIdentity, SetTextMessageReadRequest request, OnResult callback) {
            update(request.textMessageId, true, false, callback);
        }

        private void update(long id, boolean read, boolean notified, OnResult callback) {
            TextMessage updated;
            synchronized (ProConnectSdkServices.class) {
                TextMessage message = find(id);
                if (message == null) {
                    fail(callback, ErrorCode.TEXT_MESSAGE_UNKNOWN);
                    return;
                }
                String whole = message.author == null ? message.textMessage : message.textMessage + " (" + message.author + ")";
                updated = new TextMessage(Version.CURRENT, message.incomingMessage, whole, message.read || read,
                        message.notified || notified, message.receivedTimestamp, System.currentTimeMillis(), id);
                messages.set(messages.indexOf(message), updated);
            }
            answer(callback, updated);
        }

        @Override
        public void getTextStatusMessageList(CallerIdentity callerIdentity, OnResult callback) {
            answer(callback, new ArrayList<>());
        }

        @Override
        public void setOnTextStatusMessageListReconfiguredCallback(CallerIdentity callerIdentity, OnResult callback) {
        }

        @Override
        public void removeOnTextStatusMessageListReconfiguredCallback(CallerIdentity callerIdentity) {
        }

        @Override
        public void sendTextStatusMessage(CallerIdentity callerIdentity, SendTextStatusMessageRequest request, OnResult callback) {
            answer(callback, new TextStatusMessageSendStatus(Version.CURRENT, request.statusId));
        }
    }
}
