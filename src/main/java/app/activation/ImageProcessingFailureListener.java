/*
 * Logs failures from processing an input image with the true flag that
 * AppLogger.errorWithException takes. kind only chooses the tag: 0 logs under "ActivationActivity"
 * for the QR scan fragment, and any other value logs under "ScanUsingCameraActivity". Nothing else
 * happens after the failure is logged.
 */
package app.activation;

import com.renravik.drivers.activation.fragment.ActivationScanQrFragment;
import com.renravik.drivers.activity.ScanUsingCameraActivity;
import com.renravik.drivers.util.AppLogger;
import com.google.android.gms.tasks.OnFailureListener;

public final class ImageProcessingFailureListener implements OnFailureListener {
    public final int kind;

    public ImageProcessingFailureListener(int kind) {
        this.kind = kind;
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception exc) {
        switch (this.kind) {
            case 0:
                int initialValue = ActivationScanQrFragment.INITIAL_VALUE;
                AppLogger.errorWithException("ActivationActivity", "failed processing input image", exc, true);
                break;
            default:
                int defaultValue = ScanUsingCameraActivity.DEFAULT_VALUE;
                AppLogger.errorWithException("ScanUsingCameraActivity", "failed processing input image", exc, true);
                break;
        }
    }
}
