/*
 * Exposes the text-message operations of a remote service to app code as ordinary method calls by
 * routing each one through the inherited execute helper. createFrom turns the bound IBinder into
 * the AIDL interface that every method reaches through service. Query and command methods wrap a
 * single AIDL call in a ClientCall whose doIt receives the caller identity and a result stub, and
 * they return whatever execute produces for that type. Registration methods hand the app's
 * Callback to execute together with the ClientCall, while unregister methods use
 * ClientCallWithoutResult because the service gives nothing back for them.
 */
package com.obsatro.telematics.proconnectsdk.api;

import android.os.IBinder;
import android.os.RemoteException;

import com.obsatro.telematics.proconnectsdk.commons.AssertTool;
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
import com.obsatro.telematics.proconnectsdk.commons.textmessage.service.TextMessageClient;
import com.obsatro.telematics.proconnectsdk.commons.textmessage.service.TextMessageServiceAidl;

import java.util.List;

/**
 * Package-private, so other packages cannot name this class and work with it through the
 * TextMessageClient interface instead.
 */
class TextMessageClientImpl extends AbstractClientImpl<TextMessageServiceAidl> implements TextMessageClient {

  /**
   * The identity is handed straight to the base class; the doIt methods below get their identity
   * as a parameter from execute rather than from a field of this class.
   */
  public TextMessageClientImpl(CallerIdentity callerIdentity) {
    super(callerIdentity);
  }

  /**
   * Standard AIDL conversion: asInterface returns the service object itself when the binder lives
   * in this process, and otherwise a proxy that marshals each call across the binder.
   */
  @Override
  public TextMessageServiceAidl createFrom(IBinder binder) {
    return TextMessageServiceAidl.Stub.asInterface(binder);
  }

  /**
   * The request is final so the anonymous ClientCall can capture it, and AssertTool.notNull runs
   * inside doIt, so the check happens only when execute actually invokes doIt, not when this
   * method is entered.
   */
  @Override
  public TextMessageDeleted deleteTextMessage(final DeleteTextMessageRequest deleteTextMessageRequest) {
    return execute(new ClientCall<TextMessageDeleted>() {
      @Override public void doIt(CallerIdentity callerIdentity, OnResultStubImpl<TextMessageDeleted> callback)
          throws RemoteException {
        service.deleteTextMessage(callerIdentity, AssertTool.notNull(deleteTextMessageRequest), callback);
      }
    });
  }

  /**
   * The result is a boxed Long passed through from execute, so unboxing it into a long at a call
   * site would throw if execute ever yields null.
   */
  @Override
  public Long getNumberOfUnreadMessages() {
    return execute(new ClientCall<Long>() {
      @Override
      public void doIt(CallerIdentity callerIdentity, OnResultStubImpl<Long> callback) throws RemoteException {
        service.getNumberOfUnreadMessages(callerIdentity, callback);
      }
    });
  }

  /**
   * The type argument of ClientCall and of its stub has to match the method's return type, because
   * the value execute produces is returned as is.
   */
  @Override
  public List<TextMessage> getTextMessageList() {
    return execute(new ClientCall<List<TextMessage>>() {
      @Override
      public void doIt(CallerIdentity callerIdentity, OnResultStubImpl<List<TextMessage>> callback)
          throws RemoteException {
        service.getTextMessageList(callerIdentity, callback);
      }
    });
  }

  @Override
  public List<TextStatusMessage> getTextStatusMessageList() {
    return execute(new ClientCall<List<TextStatusMessage>>() {
      @Override
      public void doIt(CallerIdentity callerIdentity, OnResultStubImpl<List<TextStatusMessage>> callback)
          throws RemoteException {
        service.getTextStatusMessageList(callerIdentity, callback);
      }
    });
  }

  /**
   * Unregistering uses ClientCallWithoutResult, whose doIt takes only the caller identity; no
   * callback object is sent, so the service has nothing but that identity to work out which
   * registration to drop.
   */
  @Override
  public void removeOnNewTextMessageCallback() {
    execute(new ClientCallWithoutResult() {
      @Override
      public void doIt(CallerIdentity callerIdentity) throws RemoteException {
        service.removeOnNewTextMessageCallback(callerIdentity);
      }
    });
  }

  @Override
  public void removeOnTextMessageDeletedCallback() {
    execute(new ClientCallWithoutResult() {
      @Override
      public void doIt(CallerIdentity callerIdentity) throws RemoteException {
        service.removeOnTextMessageDeletedCallback(callerIdentity);
      }
    });
  }

  @Override
  public void removeOnTextMessageUpdatedCallback() {
    execute(new ClientCallWithoutResult() {
      @Override
      public void doIt(CallerIdentity callerIdentity) throws RemoteException {
        service.removeOnTextMessageUpdatedCallback(callerIdentity);
      }
    });
  }

  @Override
  public void removeOnTextStatusMessageListReconfiguredCallback() {
    execute(new ClientCallWithoutResult() {
      @Override
      public void doIt(CallerIdentity callerIdentity) throws RemoteException {
        service.removeOnTextStatusMessageListReconfiguredCallback(callerIdentity);
      }
    });
  }

  /**
   * Returns the send status the service reports for the request; as in deleteTextMessage, the
   * request is checked by AssertTool.notNull only inside doIt.
   */
  @Override
  public TextMessageSendStatus sendTextMessage(final SendTextMessageRequest sendTextMessageRequest) {
    return execute(new ClientCall<TextMessageSendStatus>() {
      @Override
      public void doIt(CallerIdentity callerIdentity, OnResultStubImpl<TextMessageSendStatus> callback)
          throws RemoteException {
        service.sendTextMessage(callerIdentity, AssertTool.notNull(sendTextMessageRequest), callback);
      }
    });
  }

  /**
   * Status messages follow the same pattern as plain text messages but use their own request and
   * result types, so the two kinds cannot be mixed up at compile time.
   */
  @Override
  public TextStatusMessageSendStatus sendTextStatusMessage(final SendTextStatusMessageRequest sendTextStatusMessageRequest) {
    return execute(new ClientCall<TextStatusMessageSendStatus>() {
      @Override
      public void doIt(CallerIdentity callerIdentity, OnResultStubImpl<TextStatusMessageSendStatus> callback)
          throws RemoteException {
        service.sendTextStatusMessage(callerIdentity, AssertTool.notNull(sendTextStatusMessageRequest), callback);
      }
    });
  }

  /**
   * The app's Callback goes to execute as its own argument; inside doIt the name callback is
   * shadowed and means the OnResultStubImpl parameter, which is the object actually passed to the
   * service.
   */
  @Override
  public void setOnNewTextMessageCallback(Callback<TextMessage> callback) {
    execute(callback, new ClientCall<TextMessage>() {
      @Override
      public void doIt(CallerIdentity callerIdentity, OnResultStubImpl<TextMessage> callback) throws RemoteException {
        service.setOnNewTextMessageCallback(callerIdentity, callback);
      }
    });
  }

  @Override
  public void setOnTextMessageDeletedCallback(Callback<TextMessageDeleted> callback) {
    execute(callback, new ClientCall<TextMessageDeleted>() {
      @Override
      public void doIt(CallerIdentity callerIdentity, OnResultStubImpl<TextMessageDeleted> callback)
          throws RemoteException {
        service.setOnTextMessageDeletedCallback(callerIdentity, callback);
      }
    });
  }

  @Override
  public void setOnTextMessageUpdatedCallback(Callback<TextMessage> callback) {
    execute(callback, new ClientCall<TextMessage>() {
      @Override
      public void doIt(CallerIdentity callerIdentity, OnResultStubImpl<TextMessage> callback) throws RemoteException {
        service.setOnTextMessageUpdatedCallback(callerIdentity, callback);
      }
    });
  }

  /**
   * The payload type is a whole List of TextStatusMessage, so each delivery to the Callback
   * carries a complete list rather than a single message.
   */
  @Override
  public void setOnTextStatusMessageListReconfiguredCallback(Callback<List<TextStatusMessage>> callback) {
    execute(callback, new ClientCall<List<TextStatusMessage>>() {
      @Override
      public void doIt(CallerIdentity callerIdentity, OnResultStubImpl<List<TextStatusMessage>> callback)
          throws RemoteException {
        service.setOnTextStatusMessageListReconfiguredCallback(callerIdentity, callback);
      }
    });
  }

  /**
   * Returns the TextMessage the service reports after the change, and shares the
   * ClientCall<TextMessage> shape used by the new and updated message callbacks.
   */
  @Override
  public TextMessage setTextMessageNotified(final SetTextMessageNotifiedRequest setTextMessageNotifiedRequest) {
    return execute(new ClientCall<TextMessage>() {
      @Override
      public void doIt(CallerIdentity callerIdentity, OnResultStubImpl<TextMessage> callback) throws RemoteException {
        service.setTextMessageNotified(callerIdentity, AssertTool.notNull(setTextMessageNotifiedRequest), callback);
      }
    });
  }

  @Override
  public TextMessage setTextMessageRead(final SetTextMessageReadRequest setTextMessageReadRequest) {
    return execute(new ClientCall<TextMessage>() {
      @Override
      public void doIt(CallerIdentity callerIdentity, OnResultStubImpl<TextMessage> callback) throws RemoteException {
        service.setTextMessageRead(callerIdentity, setTextMessageReadRequest, callback);
      }
    });
  }
}
