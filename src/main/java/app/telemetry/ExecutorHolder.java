package app.telemetry;

import app.concurrent.WrappedExecutor;

/**
 * Created once when the class loads and shared by all callers.
 */
public abstract class ExecutorHolder {
  public static final WrappedExecutor executor = new WrappedExecutor(5);
}
