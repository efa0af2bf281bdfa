/*
 * A shared one-argument function that maps a remote-download session to its id and passes null
 * through.
 */
package app.session;

import com.renravik.drivers.dorretro.download.model.RemoteDownloadSession;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function1;

public final class SessionIdExtractor extends Lambda implements Function1 {
        /**
         * One stateless instance serves every caller, and the 1 is the arity.
         */
        public static final SessionIdExtractor instance = new SessionIdExtractor(1);

        @Override
        public final Object invoke(Object o) {
            RemoteDownloadSession session = (RemoteDownloadSession) o;
            return session != null ? session.getId() : null;
        }

        public SessionIdExtractor(int i) {
            super(i);
        }
}
