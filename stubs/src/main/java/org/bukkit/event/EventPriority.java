// Stand-in for the Bukkit API (not on Maven Central): only what AntiBeleidigung calls.
package org.bukkit.event;

/** Handlers run in this order. */
public enum EventPriority {
	/**
	 * Bukkit also has LOWEST, LOW, HIGH and MONITOR; absent here.
	 */
	NORMAL, HIGHEST
}
