/*
 * A GetAppState outcome that carries the AppState once it has been built.
 */
package app.chat;

import com.renravik.drivers.model.AppState;

public final class AppStateResult extends GetAppState {
    public final AppState state;

    public AppStateResult(AppState appState) {
        this.state = appState;
    }
}
