package auth.session;

/**
 * Callback interface for asynchronously generated statuses.
 *
 */
public interface ActionCallback extends StatusCallback {
}
