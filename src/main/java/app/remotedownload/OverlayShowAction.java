/*
 * Shows or hides a floating overlay of six LED views on behalf of a DorretroServiceBase. The
 * overlay is shown only when it is requested, at least one of the six FMS fields in the
 * DapLedsMessage is active, and DrivingAssistantFragment is not resumed. In that case each LED
 * view is colored from its field, and the overlay is added to the window manager if it is not
 * already attached. In every other case the host's hideDapOverlay is called.
 */
package app.remotedownload;

import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewManager;
import android.view.WindowManager;

import nl.filogic.drivers.R;

import app.context.Continuation2;
import app.coroutines.ContinuationImpl;
import app.intrinsics.CoroutineSingletons;
import app.functions.SuspendFunction2;
import app.fms.FmsField;
import app.message.DapLedsMessage;
import app.ui.DrivingAssistantFragment;
import app.util.ResultUtils;
import app.util.StringUtils;
import com.renravik.drivers.util.TaggedLogger;
import app.lang.Unit;

/**
 * A two-argument suspend lambda whose captured flag, message and host are copied into each new
 * instance made by create.
 */
public final class OverlayShowAction extends ContinuationImpl implements SuspendFunction2 {
    public final boolean visible;
    public final DapLedsMessage overlayState;
    public final DorretroServiceBase host;

    public OverlayShowAction(boolean visible, DapLedsMessage overlayState, DorretroServiceBase host, Continuation2 completion) {
        // The 2 is the lambda's arity, which matches the two parameters that invoke receives.
        super(2, completion);
        this.visible = visible;
        this.overlayState = overlayState;
        this.host = host;
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 completion) {
        DapLedsMessage overlayState = this.overlayState;
        DorretroServiceBase host = this.host;
        return new OverlayShowAction(this.visible, overlayState, host, completion);
    }

    /**
     * Builds a fresh instance bound to the given continuation and runs its body once, directly.
     * The result is always reported as Unit.
     */
    @Override
    public final Object invoke(Object p1, Object p2) {
        Continuation2 val = (Continuation2) p2;
        OverlayShowAction action = (OverlayShowAction) this.create(p1, val);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if this step was resumed with a failure, so the overlay code never runs after
        // an error.
        ResultUtils.throwOnFailure(result);
        boolean show = this.visible;
        DorretroServiceBase host = this.host;
        if (show) {
            DapLedsMessage leds = this.overlayState;
            boolean active1 = leds.fms1.active;
            FmsField field1 = leds.fms1;
            FmsField field2 = leds.fms2;
            FmsField field3 = leds.fms3;
            FmsField field4 = leds.fms4;
            FmsField field5 = leds.fms5;
            FmsField field6 = leds.fms6;
            // Short-circuit OR: for example, with only fms3 active, fms4 to fms6 are never read.
            // With all six inactive the else branch hides the overlay.
            boolean anyLedActive = active1 || field2.active || field3.active || field4.active || field5.active || field6.active;
            // The overlay is also hidden while DrivingAssistantFragment is resumed, even when LEDs
            // are active.
            if (anyLedActive && !DrivingAssistantFragment.isResumed) {
                View overlay = host.dapOverlay;
                // dapOverlay must be set before this runs. If it is not, throwUninitialized
                // raises, and the throw null after it is never reached.
                if (overlay == null) {
                    StringUtils.throwUninitialized("dapOverlay");
                    throw null;
                }
                View ledView1 = overlay.findViewById(R.id.vw_1);
                StringUtils.checkNotNullExpressionValue(ledView1, "findViewById(...)");
                // Each of the six views is colored from the field with the same number, in order
                // from vw_1 to vw_6.
                DorretroServiceBase.setLedColor(ledView1, field1);
                View ledView2 = overlay.findViewById(R.id.vw_2);
                StringUtils.checkNotNullExpressionValue(ledView2, "findViewById(...)");
                DorretroServiceBase.setLedColor(ledView2, field2);
                View ledView3 = overlay.findViewById(R.id.vw_3);
                StringUtils.checkNotNullExpressionValue(ledView3, "findViewById(...)");
                DorretroServiceBase.setLedColor(ledView3, field3);
                View ledView4 = overlay.findViewById(R.id.vw_4);
                StringUtils.checkNotNullExpressionValue(ledView4, "findViewById(...)");
                DorretroServiceBase.setLedColor(ledView4, field4);
                View ledView5 = overlay.findViewById(R.id.vw_5);
                StringUtils.checkNotNullExpressionValue(ledView5, "findViewById(...)");
                DorretroServiceBase.setLedColor(ledView5, field5);
                View ledView6 = overlay.findViewById(R.id.vw_6);
                StringUtils.checkNotNullExpressionValue(ledView6, "findViewById(...)");
                DorretroServiceBase.setLedColor(ledView6, field6);
                // phone-type overlay window before API 26, application overlay from API 26 on
                WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    -2, -2, 2002, 8, -3
                );
                if (Build.VERSION.SDK_INT >= 26) {
                    params = new WindowManager.LayoutParams(-2, -2, 2038, 8, -3);
                }
                // top | end
                params.gravity = 8388661;
                // The x offset is zero, so the overlay sits flush with the end edge.
                params.x = 0;
                // Unit 1 is COMPLEX_UNIT_DIP, and 0.0 dp always converts to 0 px, so the top
                // offset is 0 on any display.
                params.y = (int) TypedValue.applyDimension(
                    1, 0.0F, host.getResources().getDisplayMetrics()
                );
                View overlayToCheck = host.dapOverlay;
                if (overlayToCheck == null) {
                    StringUtils.throwUninitialized("dapOverlay");
                    throw null;
                }
                // A null window token means the view is not attached yet. Checking it here keeps a
                // view that is already showing from being added a second time, which the window
                // manager would reject. The fragment check is repeated at this point as well.
                if (overlayToCheck.getWindowToken() == null && !DrivingAssistantFragment.isResumed) {
                    try {
                        ViewManager windowManager = host.windowManager;
                        if (windowManager == null) {
                            StringUtils.throwUninitialized("windowManager");
                            throw null;
                        }
                        View overlayToAdd = host.dapOverlay;
                        if (overlayToAdd == null) {
                            StringUtils.throwUninitialized("dapOverlay");
                            throw null;
                        }
                        // Adding the view can fail at runtime, for example when overlay permission
                        // is missing. Such failures are logged and not rethrown, so the coroutine
                        // still ends normally.
                        windowManager.addView(overlayToAdd, params);
                    } catch (Exception e) {
                        TaggedLogger.error(
                            host.logger, "failed showing overlay", e, false, null, 8
                        );
                    }
                }
            } else {
                Object objectLock = DorretroServiceBase.LOCK;
                host.hideDapOverlay();
            }
        } else {
            Object objectLock = DorretroServiceBase.LOCK;
            host.hideDapOverlay();
        }
        // Unit is returned on every path, because this body never suspends.
        return Unit.INSTANCE;
    }
}
