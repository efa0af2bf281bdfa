/*
 * Sets up a device for the SDK's text messages. The services component and the navigation package
 * are installed in the shadow package manager, and the app's own package gets an API key in its
 * meta-data when it has none. Every sub-service's bind intent is mapped to the one real services
 * instance's binder. The test then sends a message and injects an incoming one on the service
 * side. It checks the callback, the list, the unread count and marking read, all synchronously
 * since binds connect directly.
 */
package com.obsatro.telematics.proconnectsdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.obsatro.telematics.proconnectsdk.commons.Callback;
import com.obsatro.telematics.proconnectsdk.commons.ProConnectSdkSubService;
import com.obsatro.telematics.proconnectsdk.commons.parcelable.ErrorInfo;
import com.obsatro.telematics.proconnectsdk.commons.textmessage.parcelable.SendTextMessageRequest;
import com.obsatro.telematics.proconnectsdk.commons.textmessage.parcelable.SetTextMessageReadRequest;
import com.obsatro.telematics.proconnectsdk.commons.textmessage.parcelable.TextMessage;
import com.obsatro.telematics.proconnectsdk.commons.textmessage.service.TextMessageClient;
import com.obsatro.telematics.proconnectsdk.service.ProConnectSdkServices;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.List;

/** The chat over the PRO.connect SDK: the text message client binds to the services component and its parcels cross the binder. */
@RunWith(RobolectricTestRunner.class)
public class ProConnectSdkTextMessageTest {

    private static final String SERVICES_PACKAGE = "com.obsatro.telematics.proconnectsdk.service";

    private Application app;

    @Before
    public void installServicesComponent() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        // The device: the PRO.connect Services component and the NavApp whose daemon it starts.
        for (String packageName : new String[]{SERVICES_PACKAGE, "com.obsatro.pnd.navapp"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = packageName;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = packageName;
            shadowOf(pm).installPackage(info);
        }

        PackageInfo own = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_META_DATA);
        // The key is added only when the manifest gives none, so a declared key is kept; the
        // changed info is installed again so later package lookups see it.
        if (own.applicationInfo.metaData == null || own.applicationInfo.metaData.getString("com.obsatro.telematics.proconnectsdk.apikey") == null) {
            Bundle metaData = own.applicationInfo.metaData == null ? new Bundle() : own.applicationInfo.metaData;
            metaData.putString("com.obsatro.telematics.proconnectsdk.apikey", "test-key");
            own.applicationInfo.metaData = metaData;
            shadowOf(pm).installPackage(own);
        }

        // reset clears the service's class-level message state, so the counts below start from
        // nothing.
        ProConnectSdkServices.reset();
        ProConnectSdkServices service = Robolectric.setupService(ProConnectSdkServices.class);
        ShadowApplication shadowApp = shadowOf(app);
        // Direct connection callbacks make each bind finish inside the call, so the clients are
        // usable without idling the main looper.
        shadowApp.setBindServiceCallsOnServiceConnectedDirectly(true);
        // There is one binding per sub-service value, each with that value's action. All are
        // answered by the same service instance, so every client of the SDK reaches the same
        // state.
        for (ProConnectSdkSubService subService : ProConnectSdkSubService.values()) {
            Intent intent = new Intent(subService.intentAction).setPackage(SERVICES_PACKAGE);
            shadowApp.setComponentNameAndServiceForBindServiceForIntent(intent,
                    new ComponentName(SERVICES_PACKAGE, ProConnectSdkServices.class.getName()), service.onBind(intent));
        }
    }

    @Test
    public void sendsReceivesAndMarksTextMessagesRead() {
        ProConnectSdk sdk = new ProConnectSdk(app);
        TextMessageClient client = sdk.getTextMessageClient();

        final List<TextMessage> arrived = new ArrayList<>();
        client.setOnNewTextMessageCallback(new Callback<TextMessage>() {
            @Override
            public void onResult(TextMessage result) {
                arrived.add(result);
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
            }
        });

        assertTrue(client.sendTextMessage(new SendTextMessageRequest("On my way")).queued);
        // The assertions expect the trailing name in parentheses to become the author and the rest
        // the text, delivered to the callback before receive returns.
        ProConnectSdkServices.receive("Load at dock 4 (Planner)");

        assertEquals(1, arrived.size());
        assertEquals("Planner", arrived.get(0).author);
        assertEquals("Load at dock 4", arrived.get(0).textMessage);

        List<TextMessage> all = client.getTextMessageList();
        // Both messages are listed with the sent one first, and only the incoming one counts as
        // unread.
        assertEquals(2, all.size());
        assertFalse(all.get(0).incomingMessage);
        assertEquals("On my way", all.get(0).textMessage);
        assertEquals(Long.valueOf(1), client.getNumberOfUnreadMessages());

        // Marking read goes by the id the arrived message carries, and the returned message
        // already shows it read.
        TextMessage read = client.setTextMessageRead(new SetTextMessageReadRequest(arrived.get(0).id));
        assertTrue(read.read);
        assertEquals(Long.valueOf(0), client.getNumberOfUnreadMessages());
        sdk.release();
    }
}
