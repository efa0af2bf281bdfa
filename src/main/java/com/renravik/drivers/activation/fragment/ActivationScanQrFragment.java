package com.renravik.drivers.activation.fragment;

import camera.ActivationQrAnalyser;
import camera.ActivationUseCase;
import camera.AppContainer;

import callbacks.SignatureFlags;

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

import cameraconfig.ConfigUtils;
import cameraconfig.ImageAnalysisConfig;
import cameraconfig.MutableOptions;
import cameraconfig.OptionKeys;
import cameraconfig.PreviewConfig;

import com.renravik.drivers.util.AppLog;

import views.ViewFinder;

import compat.ColorResolver;

import app.receivers.AlertDialogBuilder;

import app.wire.TaggedAdapter;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import services.ServiceLocator;

import scanning.AnalyzerConfig;

import actions.DelayedFocusAction;

import cameraprovider.CameraProvider;

import futures.ProviderFuture;

import nl.filogic.drivers.R;

import app.databinding.MultiLayoutBinding;

import barcode.BarcodeScanner;
import barcode.BarcodeTask;

import app.events.DistributionCallback;

import app.wrapper.TaggedWrapper;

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
    public CameraProvider cameraProvider;
    /** Camera selector (back lens) for both use cases. */
    public AppContainer cameraSelector;
    /** The use case for the preview function. */
    public ActivationUseCase previewUseCase;
    /** The use case for the code analysis function. */
    public ActivationQrAnalyser analysisUseCase;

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
     * Builds the back-lens camera selector once per fragment instance, so every later bind of the
     * preview and analysis use cases targets the same lens.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TaggedWrapper builder = new TaggedWrapper(8);
        builder.addLensFacing(CameraSelector.LENS_FACING_BACK);
        cameraSelector = builder.createCollection();
    }

    /**
     * Inflates the layout and checks every required child view in turn. Before each lookup, id is
     * set to the view being fetched, so if a lookup returns null, the exception names exactly the
     * view that was missing.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_activation_qr, container, false);
        int id = R.id.blur1;
        View blur1 = ViewFinder.findChildViewById(view, R.id.blur1);
        if (blur1 != null) {
            id = R.id.blur2;
            View blur2 = ViewFinder.findChildViewById(view, R.id.blur2);
            if (blur2 != null) {
                id = R.id.blur3;
                View blur3 = ViewFinder.findChildViewById(view, R.id.blur3);
                if (blur3 != null) {
                    id = R.id.blur4;
                    View blur4 = ViewFinder.findChildViewById(view, R.id.blur4);
                    if (blur4 != null) {
                        id = R.id.camera_preview;
                        PreviewView cameraPreview = (PreviewView) ViewFinder.findChildViewById(view, R.id.camera_preview);
                        if (cameraPreview != null) {
                            id = R.id.focusArea;
                            View focusArea = ViewFinder.findChildViewById(view, R.id.focusArea);
                            if (focusArea != null) {
                                id = R.id.overlay;
                                SurfaceView overlay = (SurfaceView) ViewFinder.findChildViewById(view, R.id.overlay);
                                if (overlay != null) {
                                    // The inflated root is cast to ConstraintLayout and passed as
                                    // both the root and the container argument of the binding, so
                                    // the layout file's root element must stay a ConstraintLayout.
                                    ConstraintLayout layout = (ConstraintLayout) view;
                                    id = R.id.textView2;
                                    TextView textView = (TextView) ViewFinder.findChildViewById(view, R.id.textView2);
                                    if (textView != null) {
                                        binding = new MultiLayoutBinding(layout, blur1, blur2, blur3, blur4, cameraPreview,
                                                focusArea, overlay, layout, textView);
                                        // Puts the overlay surface above the camera preview
                                        // window; without it the preview would cover the overlay
                                        // drawing.
                                        overlay.setZOrderOnTop(true);

                                        SurfaceHolder holder = ((SurfaceView) binding.surfaceView).getHolder();
                                        // A transparent pixel format lets the camera preview show
                                        // through the overlay everywhere it is not drawn on.
                                        holder.setFormat(PixelFormat.TRANSPARENT);
                                        // Registers this fragment for surface callbacks, which
                                        // fill in the overlay and focus-area geometry once the
                                        // surface has a size.
                                        holder.addCallback(this);

                                        ProviderFuture provider = CameraProvider.getInstance(requireContext());
                                        // The camera provider resolves asynchronously. The
                                        // listener runs on the main executor, so the provider
                                        // result can touch views and bind use cases to the view
                                        // lifecycle.
                                        provider.addListener(new DelayedFocusAction(10, this, provider), ColorResolver.getMainExecutor(requireContext()));
                                        registerBackPressed(new SignatureFlags(this, 10));

                                        ConstraintLayout rootView;
                                        // Both branches return the same root group, so the variant
                                        // value does not change what is returned.
                                        switch (binding.variant) {
                                            case 1:
                                                rootView = (ConstraintLayout) binding.rootGroup;
                                                break;
                                            default:
                                                rootView = (ConstraintLayout) binding.rootGroup;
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
        // Reached only when a lookup above returned null; id still holds the resource id of that
        // missing view.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) { }

    /**
     * Called after the surface gets its size, so widths, heights and window positions are valid
     * here and not earlier. Values are recomputed on every size change.
     */
    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        viewWidth = binding.buttonView.getWidth();
        int surfaceView[] = new int[2];
        binding.buttonView.getLocationInWindow(surfaceView);

        int overlayView[] = new int[2];
        ((SurfaceView) binding.surfaceView).getLocationInWindow(overlayView);

        // The focus-area offset is measured relative to the overlay surface, since drawing on the
        // surface uses the surface's own coordinates. Example: focus area at window y=400 and
        // overlay at window y=100 gives 300.
        surfaceOffsetY = surfaceView[1] - overlayView[1];
        // The X offset is the raw window position, with no subtraction of the overlay's X, so it
        // only matches surface coordinates while the overlay starts at window x=0.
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
            // Without a provider nothing can be bound, so the preview step is logged and skipped
            // rather than crashing.
            AppLog.warn("ActivationActivity", "failed starting the preview use case because the cameraProvider is null");
        } else {
            // Unbinds any earlier preview use case first, so a repeated call does not leave two
            // previews bound to the same camera.
            if (cameraProvider != null && previewUseCase != null) {
                cameraProvider.unbind(previewUseCase);
            }

            TaggedWrapper previewBuilder = new TaggedWrapper(9);
            // Needs the preview view to be attached to a display; getDisplay() is null before
            // that, which would throw here.
            int rotation = ((PreviewView) binding.previewView).getDisplay().getRotation();
            ((MutableOptions) previewBuilder.options).insertOption(OptionKeys.OPTION_TARGET_ROTATION, rotation);
            ((MutableOptions) previewBuilder.options).insertOption(OptionKeys.OPTION_APP_TARGET_ROTATION, rotation);
            PreviewConfig previewConfig = previewBuilder.wrapConfig();

            // The configuration is validated before the use case is built from it, so an invalid
            // option combination fails at this point.
            ConfigUtils.validate(previewConfig);
            previewUseCase = new ActivationUseCase(previewConfig);
            previewUseCase.surfaceProviderExecutor = ActivationUseCase.DEFAULT_SURFACE_PROVIDER_EXECUTOR;

            // bind the previewUseCase to the previewView displaying the device camera
            previewUseCase.setSurfaceProvider(((PreviewView) binding.previewView).getSurfaceProvider());

            // A bind failure is logged rather than rethrown, so the analysis use case is still
            // attempted even if the preview bind fails.
            try {
                cameraProvider.bindToLifecycle(getViewLifecycleOwner(), cameraSelector, previewUseCase);
            } catch (IllegalStateException | IllegalArgumentException e) {
                AppLog.errorWithException("ActivationActivity", "failed binding previewUseCase to lifecycle", e, true);
            }
        }

        // analysis usecase
        if (cameraProvider == null) {
            AppLog.warn("ActivationActivity", "failed starting the analyses use case because the cameraProvider is null");
        } else {
            // Unbinds the previous analyser for the same reason as the preview: one analyser at a
            // time per camera.
            if (cameraProvider != null && analysisUseCase != null) {
                cameraProvider.unbind(analysisUseCase);
            }

            AlertDialogBuilder app = new AlertDialogBuilder(8);
            // The format mask is built by OR-ing the two values: 4096 | 0x100 = 4352, and it is
            // also stored on the builder.
            int formats = app.formats = (new int[]{4096})[0] | 0x100;
            AnalyzerConfig analyzerConfig = new AnalyzerConfig(formats, (Executor) app.executor);

            ServiceLocator serviceLocator = ServiceLocator.getDefault();
            BarcodeScanner barcodeScanner = (BarcodeScanner) serviceLocator.get(BarcodeScanner.class);
            BarcodeTask barCodeScannerTask = barcodeScanner.create(analyzerConfig);
            TaggedAdapter analysisImageBuilder = new TaggedAdapter(7);
            // Analysis frames use the same display rotation as the preview, so scan results line
            // up with what the user sees.
            int rotation = ((PreviewView) binding.previewView).getDisplay().getRotation();
            ((MutableOptions) analysisImageBuilder.options).insertOption(OptionKeys.OPTION_TARGET_ROTATION, rotation);
            ImageAnalysisConfig analysisBuilderConfig = analysisImageBuilder.build();

            ConfigUtils.validate(analysisBuilderConfig);
            analysisUseCase = new ActivationQrAnalyser(analysisBuilderConfig);
            // Each call creates a new single-thread executor for frame analysis. Frames are
            // analysed one at a time, off the main thread.
            ExecutorService cameraExecutor = Executors.newSingleThreadExecutor();

            analysisUseCase.setAnalyzer(cameraExecutor, new DistributionCallback(9, this, barCodeScannerTask));

            try {
                cameraProvider.bindToLifecycle(getViewLifecycleOwner(), cameraSelector, analysisUseCase);
            } catch (IllegalStateException | IllegalArgumentException e) {
                AppLog.errorWithException("ActivationActivity", "failed binding analysisUseCase to lifecycle", e, true);
            }
        }
    }
}
