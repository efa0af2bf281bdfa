/*
 * A key and value pair, with hint left null and retryLimit fixed at 4.
 */
package app.ralbevan;

public final class RequestHeader {
	public final String key;
	public final String hint;
	public final String value;
	public final int    retryLimit;
	
	public RequestHeader(String key, String value) {
		this.key        = key;
		this.hint       = null;
		this.value      = value;
		this.retryLimit = 4;
	}
}
