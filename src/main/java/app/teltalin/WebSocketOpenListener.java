/*
 * Runs when the socket opens: it logs, marks the service running, and schedules reconnectRunnable
 * so that it fires pollIntervalMs after lastUpdateTime, or at once if that moment has already
 * passed.
 */
package app.teltalin;

import ak.h0_2;

import com.renravik.drivers.teltalin.service.TeltaLinService;

public final class WebSocketOpenListener {

    public final TeltaLinService service;

    public WebSocketOpenListener(TeltaLinService service) {
        this.service = service;
    }

    public final void onOpen(jk.a_2 webSocket, h0_2 response) {
        this.service.logger.log("opened connection",
                null);
        this.service.isRunning = true;

        // Removing the pending callback first leaves only the one scheduled below.
        this.service.mainHandler.removeCallbacks(this.service.reconnectRunnable);

        long now_ms = zj.a_2.a().a();

        long elapsed_ms = now_ms - this.service.lastUpdateTime;

        // With an interval of 30000, a last update 10000 ms ago posts the runnable after 20000 ms,
        // and one 40000 ms ago runs it at once. An elapsed time equal to the interval posts it
        // with a delay of 0.
        if (elapsed_ms > this.service.pollIntervalMs) {
            this.service.reconnectRunnable.run();
        } else {
            this.service.mainHandler.postDelayed(this.service.reconnectRunnable,
                    this.service.pollIntervalMs - elapsed_ms);
        }
    }
}
