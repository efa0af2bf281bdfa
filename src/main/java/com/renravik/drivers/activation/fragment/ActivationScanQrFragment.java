/*
 * Shows the back camera's image in a preview view and scans each frame with an ML Kit barcode
 * scanner limited to Aztec and QR codes, then moves on to the confirm screen once a code reads as
 * an activation QR. onCreate builds the back-lens selector, and onCreateView looks up the views,
 * sets up the transparent overlay and asks for the camera provider asynchronously. When the
 * provider arrives on the main thread, bindUseCases binds both use cases to the view lifecycle.
 * Frames are analysed on a separate thread, and results come back through scanImage and
 * onBarcodesScanned. surfaceChanged records where the focus area sits relative to the overlay.
 */
package com.renravik.drivers.activation.fragment;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;

import androidx.navigation.fragment.NavHostFragment;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.camera.core.CameraSelector;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.activation.ActivationBaseFragment;


import com.renravik.drivers.util.AppLog;

import androidx.viewbinding.ViewBindings;

import androidx.core.content.ContextCompat;



import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;




import com.google.common.util.concurrent.ListenableFuture;


import nl.filogic.drivers.R;

import app.databinding.MultiLayoutBinding;

import android.annotation.SuppressLint;
import android.media.Image;
import androidx.camera.core.ImageProxy;
import app.activation.ConfirmActivationQrAction;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.renravik.drivers.model.ActivationQR;
import com.renravik.drivers.util.AppSettings;
import java.util.List;



/**
 * Fragment that shows the camera image and scans it for codes.<br>
 * The fragment is made up of 2 usecases.<br>
 * The {@link ActivationUseCase} shows a preview of the camera of the device.<br>
 * The {@link ActivationQrAnalyser} analyses the camera image frames with a barcode scanner.
 */
public class ActivationScanQrFragment extends ActivationBaseFragment implements SurfaceHolder.Callback {

    /** Binding for this fragment. */
    public MultiLayoutBinding binding;

    /** The camera provider for both use cases. */
    public ProcessCameraProvider cameraProvider;
    /** Camera selector (back lens) for both use cases. */
    public CameraSelector cameraSelector;
    /** The use case for the preview function. */
    public Preview previewUseCase;
    /** The use case for the code analysis function. */
    public ImageAnalysis analysisUseCase;

    /** The width of the focus area view. */
    public int viewWidth;
    /** The height of the overlay surface. */
    public int surfaceHeight;
    /** The width of the overlay surface. */
    public int surfaceWidth;
    /** The vertical distance from the top of the overlay surface to the focus area. */
    public int surfaceOffsetY;
    /** The distance from the left of the window to the focus area. */
    public int surfaceOffsetX;

    /**
     * The selector is built once here and reused by bindUseCases for both binds, so it exists
     * before the provider listener set up in onCreateView can run.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CameraSelector.Builder builder = new CameraSelector.Builder();
        builder.requireLensFacing(CameraSelector.LENS_FACING_BACK);
        cameraSelector = builder.build();
    }

    /**
     * Looks up each required child in a fixed order, with id tracking the lookup in progress. The
     * first missing view drops control to the throw with that view's name; for example, if blur3
     * is absent, id is still R.id.blur3 at the throw.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_activation_qr, container, false);
        int id = R.id.blur1;
        View blur1 = ViewBindings.findChildViewById(view, R.id.blur1);
        if (blur1 != null) {
            id = R.id.blur2;
            View blur2 = ViewBindings.findChildViewById(view, R.id.blur2);
            if (blur2 != null) {
                id = R.id.blur3;
                View blur3 = ViewBindings.findChildViewById(view, R.id.blur3);
                if (blur3 != null) {
                    id = R.id.blur4;
                    View blur4 = ViewBindings.findChildViewById(view, R.id.blur4);
                    if (blur4 != null) {
                        id = R.id.camera_preview;
                        PreviewView cameraPreview = (PreviewView) ViewBindings.findChildViewById(view, R.id.camera_preview);
                        if (cameraPreview != null) {
                            id = R.id.focusArea;
                            View focusArea = ViewBindings.findChildViewById(view, R.id.focusArea);
                            if (focusArea != null) {
                                id = R.id.overlay;
                                SurfaceView overlay = (SurfaceView) ViewBindings.findChildViewById(view, R.id.overlay);
                                if (overlay != null) {
                                    ConstraintLayout layout = (ConstraintLayout) view;
                                    id = R.id.textView2;
                                    TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.textView2);
                                    if (textView != null) {
                                        // The root layout is passed twice, once as the root and
                                        // once as the layout. Later code reads the overlay through
                                        // binding.surfaceView and the preview through
                                        // binding.previewView.
                                        binding = new MultiLayoutBinding(layout, blur1, blur2, blur3, blur4, cameraPreview,
                                                focusArea, overlay, layout, textView);
                                        // Putting the overlay surface on top of the window,
                                        // together with the transparent pixel format below, draws
                                        // it over the camera preview while the preview stays
                                        // visible through it.
                                        overlay.setZOrderOnTop(true);

                                        SurfaceHolder holder = ((SurfaceView) binding.surfaceView).getHolder();
                                        holder.setFormat(PixelFormat.TRANSPARENT);
                                        // Registering this fragment means surfaceChanged runs with
                                        // the overlay's size, which is where the focus-area
                                        // geometry fields get filled in.
                                        holder.addCallback(this);

                                        // getInstance completes asynchronously. The listener runs
                                        // on the main executor, so bindUseCases and its view and
                                        // display reads happen on the main thread.
                                        ListenableFuture<ProcessCameraProvider> provider = ProcessCameraProvider.getInstance(requireContext());
                                        provider.addListener(() -> {
                                            try {
                                                cameraProvider = provider.get();
                                                bindUseCases();
                                            } catch (Exception e) {
                                                // If the provider future fails, the error is only
                                                // logged and neither use case is bound, so the
                                                // screen shows no camera image and scans nothing.
                                                AppLog.errorWithException("ActivationActivity", "failed getting the camera provider", e, true);
                                            }
                                        }, ContextCompat.getMainExecutor(requireContext()));
                                        // Back press pops this destination off the navigation back
                                        // stack. The lambda returns Unit because
                                        // registerBackPressed takes a Kotlin function.
                                        registerBackPressed(() -> { NavHostFragment.findNavController(this).popBackStack(); return kotlin.Unit.INSTANCE; });

                                        ConstraintLayout rootView;
                                        // Both branches return binding.rootView cast to
                                        // ConstraintLayout, so layoutType does not change the
                                        // returned view.
                                        switch (binding.layoutType) {
                                            case 1:
                                                rootView = (ConstraintLayout) binding.rootView;
                                                break;
                                            default:
                                                rootView = (ConstraintLayout) binding.rootView;
                                                break;
                                        }
                                        return rootView;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id holds the last view looked up, which is the one that was missing.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) { }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // surfaceOffsetY is taken relative to the overlay, while surfaceOffsetX stays relative to
        // the window. Example: focus area at window (40, 300) and overlay at (0, 100) give
        // surfaceOffsetY 200 and surfaceOffsetX 40.
        viewWidth = binding.buttonView.getWidth();
        int surfaceView[] = new int[2];
        binding.buttonView.getLocationInWindow(surfaceView);

        int overlayView[] = new int[2];
        ((SurfaceView) binding.surfaceView).getLocationInWindow(overlayView);

        surfaceOffsetY = surfaceView[1] - overlayView[1];
        surfaceOffsetX = surfaceView[0];

        surfaceHeight = ((SurfaceView) binding.surfaceView).getHeight();
        surfaceWidth = ((SurfaceView) binding.surfaceView).getWidth();
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) { }

    /**
     * Bind the {@link ActivationUseCase} and {@link ActivationQrAnalyser} to the camera provider.
     */
    public final void bindUseCases() {
        // preview usecase
        if (cameraProvider == null) {
            // Without a provider both halves only log a warning, and the use-case fields keep
            // whatever they held before.
            AppLog.warn("ActivationActivity", "failed starting the preview use case because the cameraProvider is null");
        } else {
            // Unbinding the previous preview first means calling this again replaces the preview
            // instead of binding a second one.
            if (cameraProvider != null && previewUseCase != null) {
                cameraProvider.unbind(previewUseCase);
            }

            Preview.Builder previewBuilder = new Preview.Builder();
            // The target rotation comes from the display showing the preview, so preview frames
            // match the current screen orientation.
            int rotation = ((PreviewView) binding.previewView).getDisplay().getRotation();
            previewBuilder.setTargetRotation(rotation);

            previewUseCase = previewBuilder.build();

            // bind the previewUseCase to the previewView displaying the device camera
            previewUseCase.setSurfaceProvider(((PreviewView) binding.previewView).getSurfaceProvider());

            try {
                // Preview and analysis are bound in separate calls with the same owner and
                // selector. A failure here is logged and the analysis bind below is still
                // attempted.
                cameraProvider.bindToLifecycle(getViewLifecycleOwner(), cameraSelector, previewUseCase);
            } catch (IllegalStateException | IllegalArgumentException e) {
                AppLog.errorWithException("ActivationActivity", "failed binding previewUseCase to lifecycle", e, true);
            }
        }

        // analysis usecase
        if (cameraProvider == null) {
            AppLog.warn("ActivationActivity", "failed starting the analyses use case because the cameraProvider is null");
        } else {
            // Unbinding the previous analysis use case first means a repeated call leaves a single
            // analyzer bound.
            if (cameraProvider != null && analysisUseCase != null) {
                cameraProvider.unbind(analysisUseCase);
            }

            BarcodeScannerOptions.Builder app = new BarcodeScannerOptions.Builder();
            // Restricting the scanner to Aztec and QR formats keeps other barcode types from ever
            // reaching onBarcodesScanned.
            app.setBarcodeFormats(Barcode.FORMAT_AZTEC, Barcode.FORMAT_QR_CODE);
            BarcodeScannerOptions analyzerConfig = app.build();

            BarcodeScanner barCodeScannerTask = BarcodeScanning.getClient(analyzerConfig);
            ImageAnalysis.Builder analysisImageBuilder = new ImageAnalysis.Builder();
            int rotation = ((PreviewView) binding.previewView).getDisplay().getRotation();
            analysisImageBuilder.setTargetRotation(rotation);
            analysisUseCase = analysisImageBuilder.build();
            // Each call creates its own single-thread executor, so frames for this analyzer are
            // analysed one at a time, off the main thread.
            ExecutorService cameraExecutor = Executors.newSingleThreadExecutor();

            // ImageAnalysis does not deliver the next frame until the current one is closed, and
            // scanImage closes it, so a frame that is never closed would stall scanning.
            analysisUseCase.setAnalyzer(cameraExecutor, imageProxy -> scanImage(barCodeScannerTask, imageProxy));

            try {
                // Binding to the view lifecycle owner lets CameraX stop the use cases when the
                // fragment's view is destroyed.
                cameraProvider.bindToLifecycle(getViewLifecycleOwner(), cameraSelector, analysisUseCase);
            } catch (IllegalStateException | IllegalArgumentException e) {
                AppLog.errorWithException("ActivationActivity", "failed binding analysisUseCase to lifecycle", e, true);
            }
        }
    }

    /**
     * Scans one camera frame for activation QR codes; the frame is closed when the scan ends.
     * A frame without an image is closed at once.
     */
    @SuppressLint("UnsafeOptInUsageError")
    public final void scanImage(BarcodeScanner scanner, ImageProxy imageProxy) {
        Image mediaImage = imageProxy.getImage();
        if (mediaImage == null) {
            imageProxy.close();
            return;
        }
        // Passing the frame's rotation lets the scanner read the image upright, whatever the
        // sensor's orientation.
        InputImage image = InputImage.fromMediaImage(mediaImage, imageProxy.getImageInfo().getRotationDegrees());
        // The complete listener fires after either the success or the failure listener, so the
        // frame is closed exactly once on both paths.
        scanner.process(image)
                .addOnSuccessListener(this::onBarcodesScanned)
                .addOnFailureListener(exc -> AppLog.errorWithException("ActivationActivity", "failed processing input image", exc, true))
                .addOnCompleteListener(task -> imageProxy.close());
    }

    /**
     * Every scanned code is examined; a valid activation code stops the camera and goes on to the
     * confirm screen with its token, company and app id. Codes that do not parse as an activation
     * QR, or parse as empty, are skipped rather than reported.
     */
    public final void onBarcodesScanned(List<Barcode> barcodes) {
        // Each code in the list is tried in turn.
        for (Barcode scannedCode : barcodes) {
            String qrContent = scannedCode.getRawValue();
            // Each code's raw text is logged as debug data before parsing.
            AppLog.debugWithData("ActivationActivity", "used scanned a QR-code", qrContent);
            ActivationQR activationQR;
            try {
                // A null raw value gives null from Gson and is skipped like an empty code. Text
                // that is not valid JSON makes Gson throw, and that is caught below and treated as
                // no match.
                activationQR = AppSettings.gson.fromJson(qrContent, ActivationQR.class);
            } catch (RuntimeException e) {
                activationQR = null;
            }
            if (activationQR != null && activationQR.isNotEmpty()) {
                // Both use cases are unbound before navigating, so the camera stops and no more
                // frames are scanned.
                if (cameraProvider != null && previewUseCase != null) {
                    cameraProvider.unbind(previewUseCase);
                }
                if (cameraProvider != null && analysisUseCase != null) {
                    cameraProvider.unbind(analysisUseCase);
                }
                // The action carries the code's token, company name, company id and app id to the
                // confirm screen.
                NavHostFragment.findNavController(this).navigate(new ConfirmActivationQrAction(activationQR.getToken(), activationQR.getCompanyName(), activationQR.getCompanyId(), activationQR.getAppId()));
            }
        }
    }
}
