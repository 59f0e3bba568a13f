/*
 * Immutable pairing of a name with a long timestamp.
 */
package app.model;

public class TimestampedName {

	public final String name;
	public final long timestamp;

	public TimestampedName(final String name, final long timestamp) {
		this.name = name;
		this.timestamp = timestamp;
	}

}
