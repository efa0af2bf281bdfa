/*
 * Holds the telemetry store's injected sources, clocks, scheduler and config. Closing it closes
 * the event store taken from database.
 */
package app.telemetry;

import app.db.sessions.RequestQueue;
import app.inject.InstanceSource;
import app.store.DatabaseEventStore;
import app.store.EventStore;

import com.renravik.drivers.util.ApiCallbackAdapter;

import java.io.Closeable;

/**
 * The instance from database must be a DatabaseEventStore, or the cast in closeDatabase throws
 * ClassCastException.
 */
public final class TelemetryStore implements Closeable {

  public ApiCallbackAdapter config;
  public InstanceSource database;
  public InstanceSource clock;
  public RequestQueue scheduler;
  public InstanceSource wallClock;
  public InstanceSource uptimeClock;

  @Override
  public final void close() {
    closeDatabase();
  }

  public final void closeDatabase() {
    ((DatabaseEventStore) ((EventStore) database.get())).close();
  }
}
