/*
 * Tests RestClient and the restapi helpers, partly over real sockets against an echo server
 * started once on a loopback port, partly by calling the header, JSON and file-response helpers
 * directly. The echo server takes one connection at a time on its own thread and stops when stop
 * closes the socket, which makes accept throw and the loop end.
 */
package de.teltenix.restClient;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.teltenix.restapi.common.Utils;
import de.teltenix.restapi.common.error.UnsatisfiedDataError;
import de.teltenix.restapi.common.request.HTTPHeader;
import de.teltenix.restapi.common.request.HTTPRequest;
import de.teltenix.restapi.common.request.ParsedRequest;
import de.teltenix.restapi.common.request.RequestType;
import de.teltenix.restapi.common.responds.HTTPResponds;
import de.teltenix.restapi.common.responds.HttpFileResponds;
import de.teltenix.restapi.common.responds.RespondsCode;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

class RestClientTest {
	static ServerSocket server;
	static String url;

	/** A small server on the REST helpers: it answers the request's type and its "name", or an error without one. */
	@BeforeAll
	static void start() throws IOException {
		server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		url = "http://127.0.0.1:" + server.getLocalPort() + "/echo";
		new Thread(() -> {
			while (!server.isClosed()) {
				try (Socket socket = server.accept()) {
					BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
					ParsedRequest parsed = Utils.parsRequest(in);
					HTTPRequest request = new HTTPRequest(parsed.getType());
					if (parsed.getType() == RequestType.GET) {
						// For GET the data is in the query string; with no '?' indexOf gives -1
						// and substring(0) passes the whole URL.
						request.parsUrl(parsed.getUrl().substring(parsed.getUrl().indexOf('?') + 1));
					} else {
						// parsRequest reads the body of a POST only.
						request.parsJson(parsed.getType() == RequestType.POST ? parsed.getData() : Utils.getContent(in, parsed.getLength()));
					}
					HTTPResponds responds;
					try {
						// assertAndCast throws UnsatisfiedDataError when name is absent, giving
						// the error answer that missingDataIsAnsweredAsAnError expects.
						responds = new HTTPResponds(RespondsCode.OK, Map.of("type", parsed.getType().name(), "name", request.assertAndCast("name", String.class)));
					} catch (UnsatisfiedDataError e) {
						responds = new HTTPResponds(e);
					}
					responds.writeResponds(socket.getOutputStream(), parsed.getHeader());
				} catch (IOException e) {
					// the server is closed
				}
			}
		}).start();
	}

	@AfterAll
	static void stop() throws IOException {
		server.close();
	}

	@Test
	@Timeout(value = 10, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
	void everyRequestTypeCarriesItsDataThereAndBack() throws Exception {
		// Each RequestType is sent, so data carried in the query string and in the body are both
		// covered; the umlauts, spaces and '&' must survive the encoding.
		for (RequestType type : RequestType.values()) {
			HTTPRequest request = new HTTPRequest(type);
			request.putString("name", "Jürgen Müller & Co");
			HTTPResponds responds = new RestClient().runRequest(url, request, HashMap.class);
			assertEquals(RespondsCode.OK, responds.getRespondsCode());
			assertEquals(Map.of("type", type.name(), "name", "Jürgen Müller & Co"), responds.getResponse());
		}
	}

	@Test
	void missingDataIsAnsweredAsAnError() throws Exception {
		HTTPResponds responds = new RestClient().runRequest(url, new HTTPRequest(RequestType.POST), HashMap.class);
		assertEquals(RespondsCode.ERROR, responds.getRespondsCode());
		// The answer carries the error under "error" as its toString text.
		assertEquals(Map.of("error", new UnsatisfiedDataError("name is missing").toString()), responds.getResponse());
	}

	@Test
	void theSocketIsClosedOnceTheAnswerIsRead() throws Exception {
		// Backlog 1 and no accepting thread yet: the callback overload must return before anyone
		// answers, or the test blocks here.
		try (ServerSocket single = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			new RestClient().runRequest("http://127.0.0.1:" + single.getLocalPort() + "/echo", new HTTPRequest(RequestType.GET), HashMap.class, (responds, e) -> {});
			try (Socket socket = single.accept()) {
				socket.setSoTimeout(10000);
				ParsedRequest parsed = Utils.parsRequest(new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)));
				new HTTPResponds(RespondsCode.OK, Map.of()).writeResponds(socket.getOutputStream(), parsed.getHeader());
				// -1 means end of stream, which the server sees only after the client closes its
				// socket; the 10 s timeout turns a socket left open into a failure instead of a
				// hang.
				assertEquals(-1, socket.getInputStream().read());
			}
		}
	}

	@Test
	void headerLinesWithoutASpaceOrAValueAreRead() {
		// Host has no space after the colon and Origin has no value; an Origin line, even an empty
		// one, makes it a CORS request.
		HTTPHeader request = new HTTPHeader("GET /welt HTTP/1.1\nHost:localhost\nOrigin:\n");
		assertEquals("localhost", request.getHeaderField("Host"));
		assertTrue(request.isCorsRequest());
		assertEquals("2", new HTTPServerHeader("HTTP/1.1 200 OK\nContent-Length:2\nServer:\n").getHeaderField("Content-Length"));
	}

	@Test
	void jsonNumbersAndBooleansAreReadAsData() {
		HTTPRequest request = new HTTPRequest(RequestType.POST);
		request.parsJson("{\"count\": 5, \"live\": true}");
		// getInt and getBoolean must accept the values as parsed from JSON.
		assertEquals(5, request.getInt("count"));
		assertTrue(request.getBoolean("live"));
	}

	@Test
	void callbackGetsTheExceptionWhenNothingListens() throws Exception {
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		// The callback completes the future with the exception only when no answer came; get waits
		// at most 10 s.
		CompletableFuture<Throwable> error = new CompletableFuture<>();
		new RestClient().runRequest("http://127.0.0.1:" + closed.getLocalPort() + "/echo", new HTTPRequest(RequestType.GET), HashMap.class,
				(responds, e) -> error.complete(responds == null ? e : null));
		assertInstanceOf(ConnectException.class, error.get(10, TimeUnit.SECONDS));
	}

	@Test
	void fileIsSentAsAnAttachment(@TempDir Path folder) throws IOException {
		Path file = Files.writeString(folder.resolve("welt.zip"), "Inhalt");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new HttpFileResponds(RespondsCode.OK, file.toFile()).writeResponds(out, new HTTPHeader("GET /welt HTTP/1.1\nHost: localhost\n"));
		String sent = out.toString(StandardCharsets.UTF_8);
		assertTrue(sent.startsWith("HTTP/1.1 200 OK\n"), sent);
		// "Inhalt" is six bytes in UTF-8, hence Content-Length 6.
		assertTrue(sent.contains("Content-Length: 6\n") && sent.contains("Content-Disposition: attachment; filename=\"welt.zip\"\n"), sent);
		// The headers end with a blank line, then the file's bytes follow as they are.
		assertTrue(sent.endsWith("\n\nInhalt"), sent);
		// /proc/self/fd holds one link per open file descriptor of this process on Linux; none may
		// point at the file, so writeResponds must have closed it.
		for (File fd : new File("/proc/self/fd").listFiles()) {
			assertNotEquals(file.toFile().getCanonicalPath(), fd.getCanonicalPath());
		}
	}
}
