package de.teltenix.spigot;

import de.teltenix.global.MessageCheckResult;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fired from the chat thread before the plugin blocks a message; cancelling it stops the
 * blocking.
 */
public class SpigotMessageCheckEvent extends Event implements Cancellable {

	private Player player;
	private String message;
	private MessageCheckResult checkResult;
	private boolean cancelled;

	@Override
	public HandlerList getHandlers() {
		// Bukkit needs both this instance method and the static getHandlerList, which return the
		// same list.
		return SpigotMessageCheckEvent.handlerList;
	}

	public static HandlerList getHandlerList() {
		return SpigotMessageCheckEvent.handlerList;
	}

	@Override
	public boolean isCancelled() {
		return this.cancelled;
	}

	@Override
	public void setCancelled(boolean b) {
		this.cancelled = b;

	}

	private static HandlerList handlerList = new HandlerList();

	public SpigotMessageCheckEvent(Player player, String message, MessageCheckResult result, boolean cancelled) {
		// Asynchronous unless called on the main thread, as AsyncPlayerChatEvent is when a plug-in
		// makes a player chat.
		super(!Bukkit.isPrimaryThread());
		this.player = player;
		this.message = message;
		this.checkResult = result;
		this.cancelled = cancelled;
	}

	public Player getP() {
		return this.player;
	}

	public String getMessage() {
		return this.message;
	}

	public MessageCheckResult getCheckResult() {
		return this.checkResult;
	}

}
