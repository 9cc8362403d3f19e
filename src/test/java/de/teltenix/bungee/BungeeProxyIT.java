package de.teltenix.bungee;

import de.teltenix.PluginOnServer;

import stubs.BungeeProxy;

/** Runs in failsafe, where the plug-in's classes are only in the jar, as BungeeCord needs. */
class BungeeProxyIT extends PluginOnServer {

	/**
	 * Runs the shared chat through BungeeProxy, which loads the jar.
	 */
	@Override
	protected void startServer(String[] args) throws Exception {
		BungeeProxy.main(args);
	}
}
