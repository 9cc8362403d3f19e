/*
 * Checks that Utils.loadFiles migrates an old config.json: its settings end up in Config and
 * configuration.json, its message texts in Messages and messages.json, and the old file is
 * removed.
 */
package de.teltenix.global;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.teltenix.global.configs.Config;
import de.teltenix.global.configs.Messages;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UtilsTest {

	@Test
	void oldConfigIsMigratedIntoBothNewFiles(@TempDir Path folder) throws IOException {
		// One setting and one message text, so each new file must pick its own key out of the old
		// file.
		Files.writeString(folder.resolve("config.json"), "{\"minMsBetweenMessage\": 100, \"containsSwareMessage\": \"Keine Beleidigungen bitte!\"}");
		Utils.loadFiles(folder.toFile());
		assertEquals(100, Config.getInstance().getMinMsBetweenMessage());
		assertEquals("Keine Beleidigungen bitte!", Messages.getInstance().getContainsSwareMessage());
		assertTrue(Files.readString(folder.resolve("configuration.json")).contains("\"minMsBetweenMessage\": 100"));
		assertTrue(Files.readString(folder.resolve("messages.json")).contains("\"containsSwareMessage\": \"Keine Beleidigungen bitte!\""));
		assertEquals(2, folder.toFile().list().length);
		assertFalse(Files.exists(folder.resolve("config.json")));
	}
}
