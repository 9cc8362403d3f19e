/*
 * Runs a server once for the whole class in run, with the built jar installed in a temporary
 * folder, a check API on a free port and the chat lines as standard input, and keeps everything
 * printed in printed. Each test only reads that text or the files the plug-in left behind, and
 * PER_CLASS lets the non-static @BeforeAll fill the fields they read.
 */
package de.teltenix;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.api.io.TempDir;

import stubs.CheckApi;

/**
 * Starts the built jar on a server stand-in, with the check-API stand-in, feeds it chat and keeps
 * what the server printed.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
public abstract class PluginOnServer {
	protected Path folder;
	protected String printed;

	/** Runs the stand-in's main on the folder, reading the chat from standard input. */
	protected abstract void startServer(String[] args) throws Exception;

	/**
	 * Each entry is one input line; the quit line comes before Max's second message, which
	 * quitForgetsThePlayer expects to pass.
	 */
	protected String[] chat() {
		return new String[] { "Max: Hallo zusammen", "Anna: du Idiot", "/quit Max", "Max: Guten Morgen" };
	}

	@BeforeAll
	void run(@TempDir Path folder) throws Exception {
		this.folder = folder;
		Path data = Files.createDirectories(folder.resolve("plugins/AntiBeleidigung"));
		// The jar sits in plugins, beside its data folder, and must already be built into target,
		// so these tests need the package phase first.
		Files.copy(Path.of("target/AntiBeleidigung-1.0.jar"), data.resolveSibling("AntiBeleidigung.jar"));
		PrintStream out = System.out;
		InputStream in = System.in;
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// The check API closes when this block ends, so startServer must handle all the chat
		// before it returns.
		try (ServerSocket api = CheckApi.start(0)) {
			Files.writeString(data.resolve("configuration.json"), "{\"apiHost\": \"127.0.0.1:" + api.getLocalPort() + "\"}");
			System.setIn(new ByteArrayInputStream(String.join("\n", chat()).getBytes(StandardCharsets.UTF_8)));
			System.setOut(new PrintStream(output, true, StandardCharsets.UTF_8));
			startServer(new String[] { folder.toString() });
		} finally {
			// Restored even if the server throws, so later output is not lost.
			System.setOut(out);
			System.setIn(in);
		}
		printed = output.toString(StandardCharsets.UTF_8);
		out.print(printed);
	}

	@Test
	void startWritesBothFilesWithDefaults() throws Exception {
		String config = Files.readString(folder.resolve("plugins/AntiBeleidigung/configuration.json"));
		assertTrue(config.contains("\"minMsBetweenMessage\": 2500") && config.contains("\"apiHost\": \"127.0.0.1:"), config);
		String messages = Files.readString(folder.resolve("plugins/AntiBeleidigung/messages.json"));
		assertTrue(messages.contains("\"containsSwareMessage\": \"Beleidigende Nachrichten sind bei uns nicht erlaubt\""), messages);
	}

	@Test
	void chatLetsACleanLineThroughAndBlocksAnInsult() {
		assertTrue(printed.contains("<Max> Hallo zusammen\n"), printed);
		assertTrue(printed.contains("[to Anna] Beleidigende Nachrichten sind bei uns nicht erlaubt\n"), printed);
		assertFalse(printed.contains("<Anna>"), printed);
	}

	@Test
	void quitForgetsThePlayer() {
		assertTrue(printed.contains("<Max> Guten Morgen\n"), printed);
	}
}
