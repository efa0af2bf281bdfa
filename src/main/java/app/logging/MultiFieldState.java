/*
 * A mutable holder of untyped slots, two strings and a count, with no behavior.
 */
package app.logging;

public final class MultiFieldState {
	public Object first;
	public Object second;
	public Object third;
	
	public Object fourth;
	public Object result;
	public Object extra;
	
	public String name;
	
	public String tag;
	
	public int count;
	
}
