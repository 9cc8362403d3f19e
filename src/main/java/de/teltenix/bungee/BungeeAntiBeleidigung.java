/*
 * Filters chat on the proxy. On enable it loads the configuration and message files from the
 * plugin's data folder, then registers itself as a listener. Each player chat line is stripped of
 * colour and checked by MessageChecker under the player's id. A non-null result is first announced
 * as a BungeeMessageCheckEvent, which other plugins can cancel. Otherwise the chat is cancelled
 * and the player gets the configured text for the first matching reason.
 */
package de.teltenix.bungee;

import de.teltenix.global.MessageCheckResult;
import de.teltenix.global.MessageChecker;
import de.teltenix.global.Utils;
import de.teltenix.global.configs.Messages;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ChatEvent;
import net.md_5.bungee.api.event.PlayerDisconnectEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.event.EventHandler;
import net.md_5.bungee.event.EventPriority;

public class BungeeAntiBeleidigung extends Plugin implements Listener {

	@Override
	public void onEnable() {

		new MessageChecker();
		// The folder must exist before loadFiles writes its JSON files into it.
		getDataFolder().mkdirs();
		Utils.loadFiles(getDataFolder());
		// Registering last means chat is handled only after Config and Messages are loaded.
		ProxyServer.getInstance().getPluginManager().registerListener(this, this);
	}

	@EventHandler
	public void onQuit(PlayerDisconnectEvent e) {
		MessageChecker.playerQuit(e.getPlayer().getUniqueId());
	}

	@EventHandler(priority = EventPriority.HIGHEST)
	public void onEvent(ChatEvent e) {

		// Chat from any sender other than a player is left untouched.
		if(!(e.getSender() instanceof ProxiedPlayer)) {
			return;
		}

		// Only this copy is changed, with % doubled and colours removed; the chat event's own text
		// stays as typed.
		String message = e.getMessage().replace("%", "%%");
		message = ChatColor.stripColor(message);
		ProxiedPlayer p = (ProxiedPlayer) e.getSender();

		MessageCheckResult result = MessageChecker.checkMessage(p.getUniqueId(), message);
		// A null result lets the message through.
		if(result == null) {
			return;
		}
		BungeeMessageCheckEvent ev = new BungeeMessageCheckEvent(p, message, result, false);
		ProxyServer.getInstance().getPluginManager().callEvent(ev);
		if(ev.isCancelled()) {
			return;
		}

		// These two checks must stay first, because the shared TO_FAST and TO_SIMILAR results have
		// null lists that getAdds and getSwars would return.
		if(result.isToFast()) {
			e.setCancelled(true);
			p.sendMessage(new TextComponent(Messages.getInstance().getYouAreChattingToFast()));
			return;
		}
		if(result.isToSimilar()) {
			e.setCancelled(true);
			p.sendMessage(new TextComponent(Messages.getInstance().getLastMessageToSimilar()));
			return;
		}
		if(result.isContainsSpam()) {
			e.setCancelled(true);
			p.sendMessage(new TextComponent(Messages.getInstance().getContainsSpamMessage()));
			return;
		}
		if(!result.getAdds().isEmpty()) {
			e.setCancelled(true);
			p.sendMessage(new TextComponent(Messages.getInstance().getContainsAdsMessage()));
			return;
		}
		if(!result.getSwars().isEmpty()) {
			e.setCancelled(true);
			p.sendMessage(new TextComponent(Messages.getInstance().getContainsSwareMessage()));
			return;
		}
	}
}
