/*
 * Runs the shared server test on SpigotServer, with one more listener registered before start and
 * an Admin line added, to show that cancelling the plug-in's check event lets a flagged message
 * through.
 */
package de.teltenix.spigot;

import static org.junit.jupiter.api.Assertions.assertTrue;

import de.teltenix.PluginOnServer;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.Test;

import stubs.SpigotServer;

class SpigotServerIT extends PluginOnServer {

	/**
	 * Another plug-in, which lets Admin's flagged messages through. The plug-in's classes are only
	 * in the jar, so it finds SpigotMessageCheckEvent by name.
	 */
	public static class LetAdminThrough implements Listener {
		@EventHandler
		public void onEvent(Event event) throws ReflectiveOperationException {
			// The handler takes any Event, so it sees every event and picks the check event by
			// class name.
			if (!event.getClass().getSimpleName().equals("SpigotMessageCheckEvent")) return;
			Player player = (Player) event.getClass().getMethod("getP").invoke(event);
			((Cancellable) event).setCancelled(player.getUniqueId().equals(SpigotServer.uuidOf("Admin")));
		}
	}

	@Override
	protected void startServer(String[] args) throws Exception {
		Bukkit.getPluginManager().registerEvents(new LetAdminThrough(), null);
		SpigotServer.main(args);
	}

	@Override
	protected String[] chat() {
		// MessageChecker keys its history by UUID, so Admin's text is not compared with Anna's
		// identical one.
		return new String[] { "Max: Hallo zusammen", "Anna: du Idiot", "Admin: du Idiot", "/quit Max", "Max: Guten Morgen" };
	}

	@Test
	void cancellingTheCheckEventLetsAFlaggedLineThrough() {
		assertTrue(printed.contains("<Admin> du Idiot\n"), printed);
	}
}
