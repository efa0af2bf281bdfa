/*
 * An UploadAppState outcome with no fields.
 */
package app.chat;

public final class NoDocumentsResult extends UploadAppState {
}
