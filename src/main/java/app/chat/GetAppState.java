package app.chat;

/**
 * What fetching a driver's stored app state gave (AppStateRepository.getAppState): the state
 * (AppStateResult), none stored (NoAppState), no connection (EmptyResult) or an error
 * (ErrorResult).
 */
public abstract class GetAppState {
}
