/*
 * Keeps the player-facing texts of the chat filter in one static instance. It is loaded and saved
 * the same way as Config, so the JSON file can replace each text.
 */
package de.teltenix.global.configs;

import de.teltenix.restapi.common.Utils;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

public class Messages {
	private static Messages instance;
	

	/**
	 * The defaults are German. For each blocked message the chat handler sends exactly one of
	 * these five, chosen by the first matching reason.
	 */
	private String containsSpamMessage = "Bitte verwende keine Spamzeichen";
	private String containsSwareMessage = "Beleidigende Nachrichten sind bei uns nicht erlaubt";
	private String containsAdsMessage = "Bitte mache keine Werbung";
	private String lastMessageToSimilar = "Diese Nachricht ist deiner letzten etwas zu \u00e4hnlich";
	private String youAreChattingToFast = "Du chattest zu schnell, bitte mach etwas langsamer";
	
	/**
	 * getInstance returns null until a load either passes override or finds an existing file.
	 */
	public static void load(File f, boolean override) {
		try {
			
			if(override) {
				instance = new Messages();
			}
			
			if(f.exists()) {
				try (FileReader r = new FileReader(f)) {
					instance = Utils.GSON.fromJson(r, Messages.class);
				}
			}
			
			try (FileWriter w = new FileWriter(f)) {
				w.write(Utils.GSON.toJson(instance));
				w.flush();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	public String getContainsSpamMessage() {
		return containsSpamMessage;
	}

	public String getContainsSwareMessage() {
		return containsSwareMessage;
	}

	public String getContainsAdsMessage() {
		return containsAdsMessage;
	}

	public String getLastMessageToSimilar() {
		return lastMessageToSimilar;
	}

	public String getYouAreChattingToFast() {
		return youAreChattingToFast;
	}

	public static Messages getInstance() {
		return instance;
	}
}
