// Stand-in for the maker's check API, which can't be had here: it looks at each posted message itself.
package stubs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.Gson;

/** Usage: CheckApi [PORT]; answers a POST of {"message": TEXT} with {"swars": [...], "adds": [...], "containsSpam": ...}. */
public class CheckApi {
	private static final Gson GSON = new Gson();
	private static final Set<String> INSULTS = Set.of("idiot", "depp", "trottel", "arschloch", "penner", "vollidiot");
	private static final Pattern ADVERT = Pattern.compile("(?i)\\bhttps?://\\S+|\\bwww\\.\\S+|\\b\\d{1,3}(\\.\\d{1,3}){3}\\b|\\b[a-z0-9-]+(\\.[a-z0-9-]+)*\\.(de|com|net|org|eu|at|ch|io|gg|tv|me)\\b");
	private static final Pattern SPAM = Pattern.compile("(.)\\1{4,}");

	public static void main(String[] args) throws IOException {
		ServerSocket server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Check API stand-in listening on 127.0.0.1:" + server.getLocalPort());
	}

	/** Listens on 127.0.0.1 at the port (0 for a free one) and answers on a thread of its own. */
	public static ServerSocket start(int port) throws IOException {
		ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			while (!server.isClosed()) {
				try (Socket socket = server.accept()) {
					answer(socket);
				} catch (IOException | RuntimeException e) {
					if (!server.isClosed()) e.printStackTrace();
				}
			}
		}, "check-api").start();
		return server;
	}

	private static void answer(Socket socket) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
		int length = 0;
		String line;
		while ((line = in.readLine()) != null && !line.isEmpty()) {
			if (line.toLowerCase(Locale.ROOT).startsWith("content-length:")) length = Integer.parseInt(line.substring(15).trim());
		}
		// Content-Length counts UTF-8 bytes.
		StringBuilder body = new StringBuilder();
		for (int n; body.toString().getBytes(StandardCharsets.UTF_8).length < length && (n = in.read()) != -1; body.append((char) n));
		Map<?, ?> request = GSON.fromJson(body.toString(), Map.class);
		String message = request == null || request.get("message") == null ? "" : request.get("message").toString();
		byte[] json = GSON.toJson(check(message)).getBytes(StandardCharsets.UTF_8);
		OutputStream out = socket.getOutputStream();
		out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + json.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		out.write(json);
		out.flush();
	}

	private static Map<String, Object> check(String message) {
		List<String> swars = new ArrayList<>();
		for (String word : message.split("[^\\p{L}]+")) {
			if (INSULTS.contains(word.toLowerCase(Locale.ROOT))) swars.add(word);
		}
		List<String> adds = new ArrayList<>();
		Matcher advert = ADVERT.matcher(message);
		while (advert.find()) adds.add(advert.group());
		Map<String, Object> result = new LinkedHashMap<>();
		result.put("swars", swars);
		result.put("adds", adds);
		result.put("containsSpam", SPAM.matcher(message).find());
		return result;
	}
}
