/*
 * Two-call contract for components that are started and later stopped.
 */
package app.lifecycle;

public interface Lifecycle
{
	void start();

	void stop();
}
