// Stand-in for the Bukkit API (not on Maven Central): only what AntiBeleidigung calls.
package org.bukkit;

import org.bukkit.plugin.PluginManager;

public final class Bukkit {
	private static final PluginManager pluginManager = new PluginManager();
	/** The server's main thread: the one that first asks for the API. */
	private static final Thread primaryThread = Thread.currentThread();

	public static PluginManager getPluginManager() {
		return pluginManager;
	}

	public static boolean isPrimaryThread() {
		return Thread.currentThread() == primaryThread;
	}
}
