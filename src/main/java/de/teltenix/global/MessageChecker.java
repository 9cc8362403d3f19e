/*
 * Screens a player's chat message in order: too fast after their last one, too similar to it by
 * Jaro-Winkler, then flagged by the check API, returning only a result that flags something. The
 * maps keep each player's last time and text between calls until playerQuit. Static calls use the
 * last constructed instance, so one must be created first.
 */
package de.teltenix.global;

import de.teltenix.global.configs.Config;
import de.teltenix.restClient.RestClient;
import de.teltenix.restapi.common.request.HTTPRequest;
import de.teltenix.restapi.common.request.RequestType;
import de.teltenix.restapi.common.responds.HTTPResponds;
import de.teltenix.restapi.common.responds.RespondsCode;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.text.similarity.JaroWinklerSimilarity;

public class MessageChecker {
	private static MessageChecker instance;
	
	private final JaroWinklerSimilarity similarity = new JaroWinklerSimilarity();
	private final Map<UUID, Long> lastMessageTimes = new ConcurrentHashMap<>();
	private final Map<UUID, String> lastMessages = new ConcurrentHashMap<>();
	private final RestClient client = new RestClient();
	
	/**
	 * The new checker is the one the static calls use; it reads no setting, so it may be created
	 * before the files are loaded.
	 */
	public MessageChecker() {
		instance = this;
	}
	
	/**
	 * Answers null when nothing is flagged, also when the check API gives no usable answer.
	 */
	public static MessageCheckResult checkMessage(UUID uuid, String message) {
		Config config = Config.getInstance();
		long now = System.currentTimeMillis();
		// put stores this message's time and text and hands back the previous ones, so the history
		// moves on even when this message is rejected; a player's first message gets null and
		// skips both local checks.
		Long lastTime = instance.lastMessageTimes.put(uuid, now);
		String lastMessage = instance.lastMessages.put(uuid, message);
		// Example with minMsBetweenMessage 300: messages at 1000 ms and 1200 ms differ by 200,
		// below 300, so the second is TO_FAST.
		if(config.isEnableToFastChatDetection() && lastTime != null && now - lastTime < config.getMinMsBetweenMessage()) {
			return MessageCheckResult.TO_FAST;
		}
		if(config.isCheckMessageSimilarity() && lastMessage != null
				&& instance.similarity.apply(lastMessage, message) >= config.getStringSimilarityFactor()) {
			return MessageCheckResult.TO_SIMILAR;
		}
		HTTPRequest request = new HTTPRequest(RequestType.POST);
		request.putString("message", message);
		String url = (config.isUseHTTPS() ? "https://" : "http://") + config.getApiHost() + "/check";
		try {
			HTTPResponds responds = instance.client.runRequest(url, request, MessageCheckResult.class);
			if(responds.getRespondsCode() != RespondsCode.OK) {
				System.out.println("Check API answered " + responds.getRespondsCode() + ": " + responds.getResponse());
				return null;
			}
			MessageCheckResult result = (MessageCheckResult) responds.getResponse();
			// An OK answer that flags nothing falls through to null, as does any exception from
			// the request.
			if(result.isContainsSpam() || !result.getAdds().isEmpty() || !result.getSwars().isEmpty()) {
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static void playerQuit(UUID uuid) {
		instance.lastMessageTimes.remove(uuid);
		instance.lastMessages.remove(uuid);
	}

}
