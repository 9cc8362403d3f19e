package de.teltenix.global;

import de.teltenix.global.configs.Config;
import de.teltenix.global.configs.Messages;

import java.io.File;

public class Utils {
	
	/**
	 * With a leftover config.json, both singletons are filled from it, then written to the two new
	 * files, and the old file is removed.
	 */
	public static void loadFiles(File folder) {
		File oldConfig = new File(folder, "config.json");
		File newConfig = new File(folder, "configuration.json");
		File messageFile = new File(folder, "messages.json");
		if(oldConfig.exists()) {
			System.out.println("Detected old config layout, migrating...");
			Config.load(oldConfig, true);
			Messages.load(oldConfig, true);
			Config.load(newConfig, false);
			Messages.load(messageFile, false);
			oldConfig.delete();
		} else {
			Config.load(newConfig, true);
			Messages.load(messageFile, true);	
		}
	}

}
