/*
 * Keeps the chat filter's settings in one static instance that load fills from a JSON file and
 * then writes back to that file.
 */
package de.teltenix.global.configs;

import de.teltenix.restapi.common.Utils;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

public class Config {
	private static Config instance;
	
	private boolean useHTTPS = false;
	private boolean checkMessageSimilarity = true;
	private double stringSimilarityFactor = 0.86;
	private boolean enableToFastChatDetection = true;
	/**
	 * Default gap of 2500 ms, that is 2.5 seconds.
	 */
	private long minMsBetweenMessage = 2500;
	private String apiHost = "localhost:8080";
	
	/**
	 * With override set, a fresh default instance is installed first. An existing file then
	 * replaces it wholesale, and the instance is written back. During migration, override false
	 * with an absent file only writes the current instance there. Any failure is printed; a parse
	 * error skips the write.
	 */
	public static void load(File f, boolean override) {
		try {
			
			if(override) {
				instance = new Config();
			}
			
			if(f.exists()) {
				try (FileReader r = new FileReader(f)) {
					instance = Utils.GSON.fromJson(r, Config.class);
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

	public boolean isUseHTTPS() {
		return useHTTPS;
	}

	public boolean isCheckMessageSimilarity() {
		return checkMessageSimilarity;
	}

	public double getStringSimilarityFactor() {
		return stringSimilarityFactor;
	}

	public boolean isEnableToFastChatDetection() {
		return enableToFastChatDetection;
	}

	public long getMinMsBetweenMessage() {
		return minMsBetweenMessage;
	}

	public String getApiHost() {
		return apiHost;
	}

	public static Config getInstance() {
		return instance;
	}

}
