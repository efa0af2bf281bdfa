package com.obsatro.telematics.proconnectsdk.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.obsatro.telematics.proconnectsdk.commons.AssertTool;
import com.obsatro.telematics.proconnectsdk.commons.BlockingCallback;
import com.obsatro.telematics.proconnectsdk.commons.InitializableClient;
import com.obsatro.telematics.proconnectsdk.commons.ProConnectSdkSubService;
import com.obsatro.telematics.proconnectsdk.commons.Version;
import com.obsatro.telematics.proconnectsdk.commons.authentication.service.AuthenticationClient;
import com.obsatro.telematics.proconnectsdk.commons.connectionstatus.service.ConnectionStatusClient;
import com.obsatro.telematics.proconnectsdk.commons.custombinarydata.service.CustomBinaryDataClient;
import com.obsatro.telematics.proconnectsdk.commons.driver.service.DriverClient;
import com.obsatro.telematics.proconnectsdk.commons.onboarddiagnostics.service.OnBoardDiagnosticsClient;
import com.obsatro.telematics.proconnectsdk.commons.order.service.OrderClient;
import com.obsatro.telematics.proconnectsdk.commons.parcelable.CallerIdentity;
import com.obsatro.telematics.proconnectsdk.commons.route.service.RouteClient;
import com.obsatro.telematics.proconnectsdk.commons.textmessage.service.TextMessageClient;
import com.obsatro.telematics.proconnectsdk.commons.vehicledetails.service.VehicleDetailsClient;
import com.obsatro.telematics.proconnectsdk.commons.vehiclestatus.service.VehicleStatusClient;
import com.obsatro.telematics.proconnectsdk.commons.version.service.VersionClient;

import java.util.concurrent.ConcurrentHashMap;

import java.util.Map;

/**
 * Factory class managing all communication with the PRO.connect Services component.
 * Instantiating this class provides access to all services on offer
 * by the service layer.
 * Every invocation of a ...client() method will block the executing thread
 * until the service is available and ready to serve your requests.
 *
 * <p>
 * It is highly recommended to execute this code in Android {@code AsyncTask}s instead of the UI thread
 * to avoid your application from displaying the "Application Not Responding" dialog.
 * </p>
 */
public class ProConnectSdk {

    @SuppressWarnings("unused")
    private static final String LOG_TAG = ProConnectSdk.class.getName();

    private static final String PND_NAVAPP_PACKAGE = "com.obsatro.pnd.navapp";

    private static final String NAVPAD_NAVAPP_PACKAGE = "com.obsatro.navpad.navapp";
    
    private static final String PRO_CONNECT_SERVICE_PACKAGE = "com.obsatro.telematics.proconnectsdk.service";

    private static final String PRO_CONNECT_API_KEY_META_DATA_KEY = "com.obsatro.telematics.proconnectsdk.apikey";

    private static final String DAEMON_SERVICE_ACTION = "com.obsatro.business.ttwd.TomTomWorkDaemonService";
    
    final private Context context;
    
    final private CallerIdentity callerIdentity;

    /**
     * One client per sub-service for the life of this instance; entries are added under the
     * registry lock and removed only by release().
     */
    final private Map<ProConnectSdkSubService, AbstractClientImpl<?>> clientRegistry = new ConcurrentHashMap<ProConnectSdkSubService, AbstractClientImpl<?>>();

    /**
     * Set once the version sub-service has answered; every other sub-service waits for that check
     * before its own client is created or reused.
     */
    volatile private Boolean versionCheckOk = false;

    /**
     * Interface used to create the {@link AbstractClientImpl} of a sub-service.
     */
    public interface ClientCreator {
        /**
         * Creates a new {@link AbstractClientImpl}.
         * @return The new {@link AbstractClientImpl}
         */
        AbstractClientImpl<?> create();
    }

    /**
     * Constructor. Creates and instantiates a new ProConnectSDK based on a prepared android context.
     * Checks that the PRO.connect Services component is installed and reads the API key
     * from the meta-data of the application.
     *
     * @param context An Android Context
     */
    public ProConnectSdk(Context context) {
        super();
        this.context = AssertTool.notNull(context);
        checkProConnectSdkServiceInstalled();
        this.callerIdentity = new CallerIdentity(this.context.getPackageName(), extractApiKey());
    }

    private void checkProConnectSdkServiceInstalled() {
        try {
            this.context.getPackageManager().getPackageInfo(
                    PRO_CONNECT_SERVICE_PACKAGE, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(LOG_TAG, "PRO.connect Services not installed.", e);
            throw new IllegalStateException("Services component of PRO.connect SDK not installed.");
        }
    }

    /**
     * Returns the connected client for the sub-service, creating and binding it on first use.
     * Blocks the calling thread until the client reports it is connected, so it must not run on
     * the UI thread.
     */
    private <C extends InitializableClient> C createIfAbsent(final ProConnectSdkSubService subService,
                                                             final ClientCreator creator) {

        // The VERSION sub-service is exempt because getVersionClient() itself comes through here;
        // without the exemption the version check would recurse forever.
        if (!versionCheckOk && !ProConnectSdkSubService.VERSION.equals(subService)) {
            // Locks on the Boolean object currently held in the field, not on a fixed lock. Once
            // the field is set to true, later threads lock a different object, so the check may
            // run more than once under contention.
            synchronized(versionCheckOk) {
                if (!versionCheckOk) {
                    // Called only for its side effects: it binds the version service and blocks
                    // until that succeeds. If it throws, the flag stays false and the next call
                    // tries again.
                    getVersionClient().getVersion();
                    versionCheckOk = true;
                }
            }
        }

        @SuppressWarnings("unchecked")
        AbstractClientImpl<C> result = (AbstractClientImpl<C>)clientRegistry.get(subService);
        // A fresh callback is made on every call, so each caller waits on its own result even when
        // the client is shared.
        BlockingCallback<C> callback = BlockingCallback.create();
        if (null == result) {
            // Second lookup under the lock, so two threads racing for the same sub-service create
            // and register only one client.
            synchronized (clientRegistry) {
                @SuppressWarnings("unchecked")
                AbstractClientImpl<C> newClient = (AbstractClientImpl<C>)clientRegistry.get(subService);
                if (null == newClient) {
                    newClient = (AbstractClientImpl<C>)creator.create();
                    clientRegistry.put(subService, newClient);
                }
                newClient.setOnClientConnected(callback);
                // Binding also happens when another thread has just registered the client, so the
                // same client can be bound more than once.
                createAndBind(subService, newClient);
            }
        } else { // client already existing
            result.setOnClientConnected(callback);
            // The client is already registered, so no new connect event will follow; fire it again
            // so this caller's callback completes. If the client is still connecting, this may be
            // what delivers the result.
            result.fireOnClientConnected();
        }
        return callback.waitForResult();

    }

    /**
     * Starts the daemon service first, then binds the client to the sub-service's action in the
     * services package. The connection is reported back to the client, which the registry holds as
     * a ServiceConnection.
     */
    private void createAndBind(ProConnectSdkSubService subService,
                               AbstractClientImpl<?> client) {

        Intent daemonServiceIntent = new Intent(DAEMON_SERVICE_ACTION);
        try {
            // If no NavApp is installed, the failure is only logged. The daemon intent is then
            // sent without a package and binding still goes ahead.
            daemonServiceIntent.setPackage(getNavAppPackage());
        } catch (IllegalStateException e) {
            Log.e(LOG_TAG, "Unable to determine NavApp package name", e);
        }

        context.startService(daemonServiceIntent);

        Log.i(LOG_TAG, "Binding client '" + client.getClass().getSimpleName() + "_"+ Version.CURRENT + "' to sub-service '"
                + subService + "'.");

        Intent i = new Intent(subService.intentAction);
        i.setPackage(PRO_CONNECT_SERVICE_PACKAGE);
        context.bindService(i, client, Context.BIND_AUTO_CREATE);
    }

    /**
     * Reads the API key from this app's manifest meta-data. A missing meta-data bundle and a
     * missing key both throw IllegalArgumentException, which aborts construction.
     */
    private String extractApiKey() {
        try {
            ApplicationInfo ai = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(),
                    PackageManager.GET_META_DATA).applicationInfo;

            if (ai.metaData == null) {
                throw new IllegalArgumentException("API key missing in meta-data of AndroidManifest.xml.");
            }

            final String apiKey = ai.metaData.getString(PRO_CONNECT_API_KEY_META_DATA_KEY);
            if (apiKey == null) {
                throw new IllegalArgumentException("API key missing in meta-data of AndroidManifest.xml.");
            } else {
                return apiKey;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Lookup of the app's own package; a failure is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Prefers the NavPad NavApp over the PND NavApp when both are installed. Throws
     * IllegalStateException when neither is present.
     */
    private String getNavAppPackage() {
        try {
            context.getPackageManager().getPackageInfo(NAVPAD_NAVAPP_PACKAGE, PackageManager.GET_META_DATA);
            Log.d(LOG_TAG, "NavPad NavApp detected");
            return NAVPAD_NAVAPP_PACKAGE;
        } catch (PackageManager.NameNotFoundException navpadException) {
            try {
                context.getPackageManager().getPackageInfo(PND_NAVAPP_PACKAGE, PackageManager.GET_META_DATA);
                Log.d(LOG_TAG, "PND NavApp detected");
                return PND_NAVAPP_PACKAGE;
            } catch (PackageManager.NameNotFoundException pndException) {
                Log.w(LOG_TAG, "No NavApp package info found");
                throw new IllegalStateException("NavApp not installed.");
            }
        }
    }

    /**
     * Execute the provided task. The task will receive a reference to this SDK instance
     * automatically. Each task will be run on an Android AsyncTask.
     * See {@link android.os.AsyncTask} for details.
     *
     * @param task Task to execute
     */
    public void executeTask(ProConnectTask<?> task) {
        task.execute(this);
    }

    /**
     * Create a new authentication service client or return a previously created one. This method
     * will block the executing thread until the service is available and ready to serve your requests.
     * 
     * @return An implementation of the {@code AuthenticationClient} interface.
     */
    public AuthenticationClient getAuthenticationClient() {

            return createIfAbsent(ProConnectSdkSubService.AUTHENTICATION, new ClientCreator() {
                @Override
                public AuthenticationClientImpl create() {
                    return new AuthenticationClientImpl(callerIdentity);
                }
            });
    }

    /**
     * Create a new connection status service client or return a previously created one. This method
     * will block the executing thread until the service is available and ready to serve your requests.
     * 
     * @return An implementation of the connection status interface.
     */
    public ConnectionStatusClient getConnectionStatusClient() {

            return createIfAbsent(ProConnectSdkSubService.CONNECTION_STATUS, new ClientCreator() {
                @Override
                public ConnectionStatusClientImpl create() {
                    return new ConnectionStatusClientImpl(callerIdentity);
                }
            });
    }

    /**
     * Create a new custom binary data service client or return a previously created one. This method
     * will block the executing thread until the service is available and ready to serve your requests.
     *
     * @return An implementation of the CustomBinaryData functionality interface.
     */
    public CustomBinaryDataClient getCustomBinaryDataClient() {

        return createIfAbsent(ProConnectSdkSubService.CUSTOM_BINARY_DATA, new ClientCreator() {
            @Override
            public CustomBinaryDataClientImpl create() {
                return new CustomBinaryDataClientImpl(callerIdentity);
            }
        });

    }

    /**
     * Create a new driver service client or return a previously created one. This method
     * will block the executing thread until the service is available and ready to serve your requests.
     *
     * @return An implementation of the Driver functionality interface.
     */
    public DriverClient getDriverClient() {

            return createIfAbsent(ProConnectSdkSubService.DRIVER, new ClientCreator() {
                @Override
                public DriverClientImpl create() {
                    return new DriverClientImpl(callerIdentity);
                }
            });
    }

    /**
     * Create a new on-board diagnostics service client or return a previously created one. This method
     * will block the executing thread until the service is available and ready to serve your requests.
     * 
     * @return An implementation of the OBD functionality interface.
     */
    public OnBoardDiagnosticsClient getOnBoardDiagnosticsClient() {

            return createIfAbsent(ProConnectSdkSubService.ON_BOARD_DIAGNOSTICS, new ClientCreator() {
                @Override
                public OnBoardDiagnosticsClientImpl create() {
                    return new OnBoardDiagnosticsClientImpl(callerIdentity);
                }
            });
    }

    /**
     * Create a new order service client or return a previously created one. This method
     * will block the executing thread until the service is available and ready to serve your requests.
     * 
     * @return An implementation of the Order functionality interface.
     */
    public OrderClient getOrderClient() {

            return createIfAbsent(ProConnectSdkSubService.ORDER, new ClientCreator() {
                @Override
                public OrderClientImpl create() {
                    return new OrderClientImpl(callerIdentity);
                }
            });
    }

    /**
     * Create a new Route service client or return a previously created one. This method
     * will block the executing thread until the service is available and ready to serve your requests.
     * 
     * @return An implementation of the Route functionality interface.
     */
    public RouteClient getRouteClient() {

            return createIfAbsent(ProConnectSdkSubService.ROUTE, new ClientCreator() {
                @Override
                public RouteClientImpl create() {
                    return new RouteClientImpl(callerIdentity);
                }
            });
    }

    /**
     * Create a new text message service client or return a previously created one. This method
     * will block the executing thread until the service is available and ready to serve your requests.
     * 
     * @return An implementation of the TextMessage functionality interface.
     */
    public TextMessageClient getTextMessageClient() {

            return createIfAbsent(ProConnectSdkSubService.TEXT_MESSAGE, new ClientCreator() {
                @Override
                public TextMessageClientImpl create() {
                    return new TextMessageClientImpl(callerIdentity);
                }
            });
    }

    /**
     * Create a new vehicle details service client or return a previously created one. This method
     * will block the executing thread until the service is available and ready to serve your requests.
     * 
     * @return An implementation of the VehicleDetails functionality interface.
     */
    public VehicleDetailsClient getVehicleDetailsClient() {

            return createIfAbsent(ProConnectSdkSubService.VEHICLE_DETAILS, new ClientCreator() {
                @Override
                public VehicleDetailsClientImpl create() {
                    return new VehicleDetailsClientImpl(callerIdentity);
                }
            });
    }
    
    /**
     * Create a new vehicle status service client or return a previously created one. This method
     * will block the executing thread until the service is available and ready to serve your requests.
     * 
     * @return An implementation of the VehicleStatus functionality interface.
     */
    public VehicleStatusClient getVehicleStatusClient() {

            return createIfAbsent(ProConnectSdkSubService.VEHICLE_STATUS, new ClientCreator() {
                @Override
                public VehicleStatusClientImpl create() {
                    return new VehicleStatusClientImpl(callerIdentity);
                }
            });
    }

    /**
     * Create a new version service client or return a previously created one. This method
     * will block the executing thread until the service is available and ready to serve your requests.
     *
     * @return An implementation of the Version functionality interface.
     */
    public VersionClient getVersionClient() {

            return createIfAbsent(ProConnectSdkSubService.VERSION, new ClientCreator() {
                @Override
                public VersionClientImpl create() {
                    return new VersionClientImpl(callerIdentity);
                }
            });
    }
    
    /**
     * Releases all resources used by or created by this ProConnectSdk instance.
     * Every instance of the SDK will use some resources like the connection to the
     * PRO.connect Services and some memory. Especially closing the connection to the
     * services should be done before other parties lose access to the PRO.connect Services
     * (like the Activity context).
     */
    public void release() {
        // Holds the same lock as client creation, so a client cannot be added while the registry
        // is being emptied.
        synchronized (clientRegistry) {
            for (final AbstractClientImpl<?> client: clientRegistry.values()) {
                // The client is invalidated before unbinding, so it stops serving even if
                // unbinding fails.
                client.invalidate();
                try {
                    // One failed unbind must not leave the remaining clients bound, so failures
                    // are logged and the loop continues.
                    context.unbindService(client);
                } catch (Exception e) {
                    Log.w(LOG_TAG, "Failure during unbinding client '" + client.getClass().getSimpleName() + "', continuing...", e);
                }
            }
            // After clearing, later get...Client() calls create and bind new clients. The version
            // flag stays true, so the version check is not repeated.
            clientRegistry.clear();
        }
    }
}
