/*
 * Mutable holder for two floats; toString joins them with a comma, so 1.5 and 2 print as "1.5,
 * 2.0".
 */
package app.overlay;

public final class FloatPair {
	public float firstValue;
	public float secondValue;

	public final String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(firstValue);
		sb.append(", ");
		sb.append(secondValue);
		return sb.toString();
	}
}
