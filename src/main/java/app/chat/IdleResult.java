/*
 * An UploadAppState that carries no data, used through its one shared static instance.
 */
package app.chat;

public final class IdleResult extends UploadAppState {
    public static final IdleResult instance = new IdleResult();
}
