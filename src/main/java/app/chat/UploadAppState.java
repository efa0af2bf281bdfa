package app.chat;

/**
 * What uploading the app state gave (AppStateRepository.uploadAppState): stored (IdleResult, so
 * nothing is left to do), not reached and queued for a retry (QueuedResult), or refused
 * (NoDocumentsResult).
 */
public abstract class UploadAppState {
}
