/*
 * Single no-argument callback; each implementer decides what the end of a stroke triggers.
 */
package app.overlay;

/**
 * Told by the drawing canvas (DrawOnImageView) when the user lifts the finger after a stroke.
 */
public interface SignOnGlassListener {
    void onSignOnGlassTouched();
}
