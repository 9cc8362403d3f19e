/*
 * Carries a player, the checked message and its MessageCheckResult to other plugins before the
 * chat filter acts. Cancelling the event makes the filter let the message pass. The constructor
 * sets every field, and afterwards only the cancelled flag changes.
 */
package de.teltenix.bungee;

import de.teltenix.global.MessageCheckResult;

import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Cancellable;
import net.md_5.bungee.api.plugin.Event;

public class BungeeMessageCheckEvent extends Event implements Cancellable {

	private ProxiedPlayer p;
	private String message;
	private MessageCheckResult checkResult;
	private boolean cancelled;

	@Override
	public boolean isCancelled() {
		return this.cancelled;
	}

	@Override
	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	public BungeeMessageCheckEvent(ProxiedPlayer p, String message, MessageCheckResult checkResult, boolean cancelled) {
		this.p = p;
		this.message = message;
		this.checkResult = checkResult;
		this.cancelled = cancelled;
	}

	public ProxiedPlayer getP() {
		return p;
	}

	public String getMessage() {
		return message;
	}

	public MessageCheckResult getCheckResult() {
		return checkResult;
	}
}
