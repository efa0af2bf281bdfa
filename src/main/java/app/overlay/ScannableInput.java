package app.overlay;

/**
 * An input view that registers with its activity while attached (InputWithScanButton), so the
 * activity can pass it a scan result or the camera permission's answer.
 */
public interface ScannableInput {
}
