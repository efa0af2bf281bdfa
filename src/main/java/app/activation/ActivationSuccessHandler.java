/*
 * Success callback that routes a task result by kind to one of four owners. Kind 0 passes an FCM
 * token on to start the migration. Kind 1 turns scanned QR codes into ActivationQR values and, for
 * each usable one, hands the camera use cases to the provider and navigates to the confirmation
 * screen. Kind 2 returns the first scanned value as the activity result and finishes the camera
 * activity. Any other kind checks a FirebaseMessaging subscriber and may call h(0L) on it.
 */
package app.activation;

import a0.z0_2;

import android.content.Intent;

import com.renravik.drivers.activation.fragment.ActivationMigrationFragment;
import com.renravik.drivers.activation.fragment.ActivationScanQrFragment;
import com.renravik.drivers.activity.ScanUsingCameraActivity;
import com.renravik.drivers.model.ActivationQR;
import com.renravik.drivers.util.AppLogger;
import com.renravik.drivers.util.AppSettings;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Iterator;
import java.util.List;

public final class ActivationSuccessHandler implements OnSuccessListener {
    /**
     * Also fixes what owner and obj must be: 0 is a migration fragment and a String, 1 is a scan
     * fragment and a List, 2 is the camera activity and a List, and anything else is
     * FirebaseMessaging and le.v_2. A mismatch throws ClassCastException.
     */
    public final int kind;
    public final Object owner;

    public ActivationSuccessHandler(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        int kind = this.kind;
        Object owner = this.owner;
        switch (kind) {
            case 0:
                ActivationMigrationFragment activationMigrationFragment = (ActivationMigrationFragment) owner;
                String fcmToken = (String) obj;
                int defaultValue = ActivationMigrationFragment.DEFAULT_VALUE;
                AppLogger.debugWithData("ActivationActivity", "received FCM token", fcmToken);
                // The token is passed on as received. This is the success path that pairs with
                // kind 0 of ActivationFailureHandler.
                activationMigrationFragment.startMigration(fcmToken);
                break;
            case 1:
                ActivationScanQrFragment activationScanQrFragment = (ActivationScanQrFragment) owner;
                List list = (List) obj;
                int initialValue = ActivationScanQrFragment.INITIAL_VALUE;
                activationScanQrFragment.getClass();
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    nf.a_2 scannedCode = (nf.a_2) it.next();
                    String qrContent = scannedCode.a();
                    AppLogger.debugWithData("ActivationActivity", "used scanned a QR-code", qrContent);
                    // The result of AppSettings.gson.c for the QR text is cast to ActivationQR. A
                    // null result, or one whose isNotEmpty is false, is skipped and the loop goes
                    // on to the next code.
                    ActivationQR activationQR = (ActivationQR) AppSettings.gson.c(ActivationQR.class, qrContent);
                    if (activationQR != null && activationQR.isNotEmpty()) {
                        int companyId = activationQR.getCompanyId();
                        int appId = activationQR.getAppId();
                        String token = activationQR.getToken();
                        String companyName = activationQR.getCompanyName();
                        // Before navigating, each use case that is set is passed to
                        // cameraProvider.d. A null provider or a null use case just skips that
                        // call.
                        n0.e_2 cameraProvider = activationScanQrFragment.cameraProvider;
                        if (cameraProvider != null) {
                            z0_2 previewUseCase = activationScanQrFragment.previewUseCase;
                            if (previewUseCase != null) {
                                cameraProvider.d(previewUseCase);
                            }
                        }
                        n0.e_2 provider = activationScanQrFragment.cameraProvider;
                        if (provider != null) {
                            a0.e0_2 analysisUseCase = activationScanQrFragment.analysisUseCase;
                            if (analysisUseCase != null) {
                                provider.d(analysisUseCase);
                            }
                        }
                        // ConfirmActivationQrAction throws if token or companyName is null. The
                        // loop keeps running after this call, so every usable code in the list
                        // reaches this step.
                        y3.b0_2.C(activationScanQrFragment).j(new ConfirmActivationQrAction(token, companyName, companyId, appId));
                    }
                }
                break;
            case 2:
                ScanUsingCameraActivity scanUsingCameraActivity = (ScanUsingCameraActivity) owner;
                List<nf.a_2> scannedCodes = (List<nf.a_2>) obj;
                int activityDefaultValue = ScanUsingCameraActivity.DEFAULT_VALUE;
                scanUsingCameraActivity.getClass();
                // Only the first element is handled because the body returns after finish(). An
                // empty list returns without setting any result.
                for (nf.a_2 scanned : scannedCodes) {
                    AppLogger.debug("TRACE_SCAN", String.format("scanned value: %s", scanned.a()));
                    String scannedValue = scanned.a();
                    scanUsingCameraActivity.D();
                    AppLogger.trace("TRACE_SCAN", "unbindAnalyseUseCase()");
                    n0.e_2 activityCameraProvider = scanUsingCameraActivity.cameraProvider;
                    if (activityCameraProvider != null) {
                        a0.e0_2 activityAnalysisUseCase = scanUsingCameraActivity.analysisUseCase;
                        if (activityAnalysisUseCase != null) {
                            activityCameraProvider.d(activityAnalysisUseCase);
                        }
                    }
                    Intent intent = new Intent();
                    // The result carries back the extras kept in originalExtras together with the
                    // scanned text, under the two extra names shown.
                    intent.putExtra("nl.filogic.drivers.EXTRA_ORIGINAL_EXTRAS", scanUsingCameraActivity.originalExtras);
                    intent.putExtra("nl.filogic.drivers.EXTRA_SCANNED_VALUE", scannedValue);
                    // -1 is the value of Activity.RESULT_OK, which tells the caller a value was
                    // scanned.
                    scanUsingCameraActivity.setResult(-1, intent);
                    AppLogger.trace("TRACE_SCAN", "finish()");
                    scanUsingCameraActivity.finish();
                    return;
                }
                return;
            default:
                FirebaseMessaging firebaseMessaging = (FirebaseMessaging) owner;
                le.v_2 subscriber = (le.v_2) obj;
                // h(0L) is called only when e.i() is true, h.a() is non-null and g is false. If
                // any of these fails, nothing happens.
                if (firebaseMessaging.e.i() && subscriber.h.a() != null) {
                    boolean syncing;
                    // g is read while holding the subscriber's own lock, the same monitor that any
                    // other code synchronizing on the subscriber uses.
                    synchronized (subscriber) {
                        syncing = subscriber.g;
                    }
                    if (!syncing) {
                        subscriber.h(0L);
                        break;
                    }
                }
                break;
        }
    }
}
