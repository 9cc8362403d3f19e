// Stand-in for the Bukkit API (not on Maven Central): only what AntiBeleidigung calls.
package org.bukkit.event;

public abstract class Event {
	/** The stand-in runs every event on the caller's thread, so the flag is not kept. */
	public Event(boolean isAsync) {
	}

	public abstract HandlerList getHandlers();
}
