/*
 * One shared pool of five fixed threads, created when the class is first loaded.
 */
package app.telemetry;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public abstract class ExecutorHolder {
  public static final Executor executor = Executors.newFixedThreadPool(5);
}
