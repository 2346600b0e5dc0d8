/*
 * Callback type whose single method takes a table event's buffer.
 */
package unnamed;

public abstract interface TableEventListener {
	public abstract void handleEvent(DataStreamBuffer buff);
}
