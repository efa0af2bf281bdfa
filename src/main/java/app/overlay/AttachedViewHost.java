package app.overlay;

/**
 * Marks an activity that keeps the scan inputs on its screen (BaseActivity's scanButtons and
 * permissionButtons) and hands them the results of the camera scan and its permission request.
 */
public interface AttachedViewHost {
}
