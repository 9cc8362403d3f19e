package de.teltenix.global;

import de.teltenix.global.configs.Config;
import de.teltenix.global.configs.Messages;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class Utils {
	
	/**
	 * With a leftover config.json, both singletons are filled from it, then written to the two new
	 * files, and the old file is removed. Loading rewrites the file it reads, so the messages are
	 * read from a copy of it.
	 */
	public static void loadFiles(File folder) {
		File oldConfig = new File(folder, "config.json");
		File newConfig = new File(folder, "configuration.json");
		File messageFile = new File(folder, "messages.json");
		if(oldConfig.exists()) {
			System.out.println("Detected old config layout, migrating...");
			File oldMessages = new File(folder, "config.messages.json");
			try {
				Files.copy(oldConfig.toPath(), oldMessages.toPath(), StandardCopyOption.REPLACE_EXISTING);
			} catch (IOException e) {
				e.printStackTrace();
			}
			Config.load(oldConfig, true);
			Messages.load(oldMessages, true);
			Config.load(newConfig, false);
			Messages.load(messageFile, false);
			oldConfig.delete();
			oldMessages.delete();
		} else {
			Config.load(newConfig, true);
			Messages.load(messageFile, true);	
		}
	}

}
