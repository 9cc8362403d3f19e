/*
 * Tests MessageChecker against the CheckApi server on a free port, with settings written to a
 * temporary folder and loaded by Utils.loadFiles. Checker and settings are static and shared by
 * all tests, so each test uses UUIDs of its own, and the test that points at a dead port restores
 * the settings afterwards.
 */
package de.teltenix.global;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.CheckApi;

class MessageCheckerTest {
	@TempDir
	static File folder;
	static ServerSocket api;

	@BeforeAll
	static void start() throws IOException {
		api = CheckApi.start(0);
		// Static calls go through this instance, so it must exist before any test runs.
		new MessageChecker();
		loadSettings(api.getLocalPort());
	}

	@AfterAll
	static void stop() throws IOException {
		api.close();
	}

	static void loadSettings(int apiPort) throws IOException {
		// 300 ms keeps the too-fast window shorter than the 400 ms sleep below.
		Files.writeString(new File(folder, "configuration.json").toPath(), "{\"minMsBetweenMessage\": 300, \"apiHost\": \"127.0.0.1:" + apiPort + "\"}");
		Utils.loadFiles(folder);
	}

	@Test
	void checkApiFlagsInsultsAdvertsAndSpam() {
		assertNull(MessageChecker.checkMessage(UUID.randomUUID(), "Hallo zusammen"));
		assertEquals(List.of("Idiot"), MessageChecker.checkMessage(UUID.randomUUID(), "Jürgen, du Idiot").getSwars());
		assertEquals(List.of("www.example.de"), MessageChecker.checkMessage(UUID.randomUUID(), "kommt auf www.example.de").getAdds());
		assertTrue(MessageChecker.checkMessage(UUID.randomUUID(), "neinnnnnnn").isContainsSpam());
	}

	@Test
	void tooFastAndTooSimilarUntilThePlayerQuits() throws InterruptedException {
		UUID uuid = UUID.randomUUID();
		assertNull(MessageChecker.checkMessage(uuid, "Hallo zusammen"));
		assertSame(MessageCheckResult.TO_FAST, MessageChecker.checkMessage(uuid, "Wie geht es euch?"));
		Thread.sleep(400);
		assertSame(MessageCheckResult.TO_SIMILAR, MessageChecker.checkMessage(uuid, "Wie geht es euch??"));
		MessageChecker.playerQuit(uuid);
		// After playerQuit there is no previous time or text, so the same message reaches the API,
		// which flags nothing in it.
		assertNull(MessageChecker.checkMessage(uuid, "Wie geht es euch??"));
	}

	@Test
	void withNothingListeningTheMessagePasses() throws IOException {
		// A port just closed is probably unused, so the connection fails and checkMessage must
		// catch that and return null.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		loadSettings(closed.getLocalPort());
		try {
			assertNull(MessageChecker.checkMessage(UUID.randomUUID(), "du Idiot"));
		} finally {
			loadSettings(api.getLocalPort());
		}
	}
}
