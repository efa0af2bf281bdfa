/*
 * Declares a single callback invoked when something is released, with no arguments or result.
 */
package app.events;

public interface StateCallback
{
  void onReleased();
}
