/*
 * Builds a full-screen camera preview with a torch button in code and feeds CameraX frames to an
 * ML Kit barcode scanner. The provider future's listener runs on the main thread. It creates the
 * preview and analysis use cases and binds them with the back camera to this activity's lifecycle.
 * Each frame goes through the scanner, and the first non-null raw value reaches onScanned.
 * onScanned unbinds analysis and returns the value. The torch button and onScanned read the fields
 * that this setup writes.
 */
package com.renravik.drivers.activity

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.common.InputImage
import com.renravik.drivers.util.AppLog

/**
 * Scans a barcode or QR code with the camera (the scan button of an input, request 8012): the
 * first code read is returned as EXTRA_SCANNED_VALUE with RESULT_OK, together with the caller's
 * EXTRA_ORIGINAL_EXTRAS; a button switches the torch.
 */
class ScanUsingCameraActivity : AppCompatActivity() {
    @JvmField var cameraProvider: ProcessCameraProvider? = null
    @JvmField var analysisUseCase: ImageAnalysis? = null
    /**
     * Null until the camera is bound; a torch tap before that only changes isTorchEnabled.
     */
    @JvmField var cameraHolder: Camera? = null
    @JvmField var originalExtras: Bundle? = null
    @JvmField var isTorchEnabled = false
    /**
     * Guards onScanned, because several frames can be in flight at once and each success listener
     * may report a code.
     */
    private var finished = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        originalExtras = intent.getBundleExtra("nl.filogic.drivers.EXTRA_ORIGINAL_EXTRAS")
        val root = FrameLayout(this)
        val previewView = PreviewView(this)
        // -1 is MATCH_PARENT and -2 WRAP_CONTENT: the preview fills the frame and the button sits
        // in its bottom end corner.
        root.addView(previewView, FrameLayout.LayoutParams(-1, -1))
        val torchButton = ImageButton(this)
        torchButton.setImageResource(android.R.drawable.ic_menu_view)
        torchButton.setOnClickListener {
            isTorchEnabled = !isTorchEnabled
            cameraHolder?.cameraControl?.enableTorch(isTorchEnabled)
        }
        root.addView(torchButton, FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM or Gravity.END))
        setContentView(root)

        val providerFuture = ProcessCameraProvider.getInstance(this)
        providerFuture.addListener({
            val provider = providerFuture.get()
            cameraProvider = provider
            val preview = Preview.Builder().build()
            preview.setSurfaceProvider(previewView.surfaceProvider)
            val analysis = ImageAnalysis.Builder()
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST).build()
            val scanner = BarcodeScanning.getClient()
            // The analyzer runs on the main executor, so frame handling, the scanner callbacks and
            // onScanned all share the UI thread.
            analysis.setAnalyzer(ContextCompat.getMainExecutor(this)) { imageProxy ->
                val mediaImage = imageProxy.image
                // A frame without a media image is closed at once; an ImageProxy left open would
                // stop further frames from arriving.
                if (mediaImage == null) {
                    imageProxy.close()
                    return@setAnalyzer
                }
                val image = InputImage.fromMediaImage(mediaImage, imageProxy.imageInfo.rotationDegrees)
                scanner.process(image)
                    .addOnSuccessListener { barcodes ->
                        val value = barcodes.firstOrNull()?.rawValue
                        if (value != null) onScanned(value)
                    }
                    .addOnFailureListener { e ->
                        AppLog.errorWithException("ScanUsingCameraActivity", "failed processing input image", e, true)
                    }
                    .addOnCompleteListener { imageProxy.close() }
            }
            analysisUseCase = analysis
            // Clears any earlier use-case bindings so the back camera can be bound to this
            // lifecycle afresh.
            provider.unbindAll()
            cameraHolder = provider.bindToLifecycle(this, CameraSelector.DEFAULT_BACK_CAMERA, preview, analysis)
        }, ContextCompat.getMainExecutor(this))
    }

    /** Only the first code counts: analysis is unbound, the value returned and the screen closed. */
    private fun onScanned(value: String) {
        if (finished) return
        finished = true
        AppLog.debug("TRACE_SCAN", String.format("scanned value: %s", value))
        // Stops further frames from reaching the scanner; the preview stays bound until the
        // lifecycle ends.
        analysisUseCase?.let { cameraProvider?.unbind(it) }
        val result = Intent()
        // The caller's bundle is passed back as it was received, beside the scanned value.
        result.putExtra("nl.filogic.drivers.EXTRA_ORIGINAL_EXTRAS", originalExtras)
        result.putExtra("nl.filogic.drivers.EXTRA_SCANNED_VALUE", value)
        setResult(RESULT_OK, result)
        finish()
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
