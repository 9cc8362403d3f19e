/*
 * Plugin entry point that filters chat. On enable it creates a MessageChecker, makes the data
 * folder, loads files from it and registers itself for events. Each chat line is stripped of
 * colour and checked. A SpigotMessageCheckEvent then lets other plugins veto the blocking. If not
 * vetoed, the first reason found, in the order too fast, too similar, spam, ads, swearing, cancels
 * the chat and sends the player a matching message. On quit the player's UUID is passed to the
 * checker.
 */
package de.teltenix.spigot;

import de.teltenix.global.MessageCheckResult;
import de.teltenix.global.MessageChecker;
import de.teltenix.global.Utils;
import de.teltenix.global.configs.Messages;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class SpigotAntiBeleidigung extends JavaPlugin implements Listener {

	@Override
	public void onEnable() {
		new MessageChecker();
		this.getDataFolder().mkdirs();
		Utils.loadFiles(this.getDataFolder());
		Bukkit.getPluginManager().registerEvents(this, this);
	}

	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		MessageChecker.playerQuit(e.getPlayer().getUniqueId());
	}

	/**
	 * HIGHEST priority runs after lower-priority listeners, and messages already cancelled are
	 * skipped.
	 */
	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void onChat(AsyncPlayerChatEvent e) {
		// Each % is doubled only in the text that is checked; the chat event's own message is not
		// changed.
		String message = e.getMessage().replace("%", "%%");
		message = ChatColor.stripColor(message);
		MessageCheckResult result = MessageChecker.checkMessage(e.getPlayer().getUniqueId(), message);
		// A null result means there is nothing to act on.
		if (result == null) return;
		// process with event!
		SpigotMessageCheckEvent event = new SpigotMessageCheckEvent(e.getPlayer(), message, result, false);
		Bukkit.getPluginManager().callEvent(event);
		// A listener that cancels the custom event lets the chat line through unchanged.
		if (event.isCancelled()) return;
		if (result.isToFast()) {
			e.setCancelled(true);
			e.getPlayer().sendMessage(Messages.getInstance().getYouAreChattingToFast());
			return;
		}
		if (result.isToSimilar()) {
			e.setCancelled(true);
			e.getPlayer().sendMessage(Messages.getInstance().getLastMessageToSimilar());
			return;
		}
		if (result.isContainsSpam()) {
			e.setCancelled(true);
			e.getPlayer().sendMessage(Messages.getInstance().getContainsSpamMessage());
			return;
		}
		if (!result.getAdds().isEmpty()) {
			e.setCancelled(true);
			e.getPlayer().sendMessage(Messages.getInstance().getContainsAdsMessage());
			return;
		}
		if (!result.getSwars().isEmpty()) {
			e.setCancelled(true);
			e.getPlayer().sendMessage(Messages.getInstance().getContainsSwareMessage());
			return;
		}
	}

}
