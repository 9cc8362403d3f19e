/*
 * Shared helpers for a small HTTP server. parsRequest reads header lines up to the blank line,
 * lets HTTPHeader parse them, then reads a POST body from the same reader, so the header must be
 * consumed first. Response headers are built by HTTPHeader and returned as UTF-8 bytes.
 */
package de.teltenix.restapi.common;

import com.google.common.base.Charsets;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.teltenix.restapi.common.request.HTTPHeader;
import de.teltenix.restapi.common.request.ParsedRequest;
import de.teltenix.restapi.common.request.RequestType;
import de.teltenix.restapi.common.responds.RespondsCode;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Locale;

import org.apache.commons.text.StringEscapeUtils;

public class Utils {
	/**
	 * Pretty-printed JSON without HTML escaping; maps with non-string keys are written as arrays
	 * of key/value pairs.
	 */
	public static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping()
			.enableComplexMapKeySerialization().create();
	public static final String API_KEY = "key";
	/**
	 * When true, parsRequest and HTTPRequest.parsJson print intermediate data to standard output.
	 */
	public static boolean DEBUG = false;

	public static String readStream(BufferedReader stream) throws IOException {
		StringBuilder lines = new StringBuilder();
		String line;
		// Stops at end of stream or at the first empty line, which ends an HTTP header block; each
		// line is rejoined with a newline.
		while ((line = stream.readLine()) != null && line.length() != 0) {
			lines.append(line).append("\n");
		}
		return lines.toString();
	}

	/**
	 * Reads a body of size UTF-8 bytes, as Content-Length gives it.
	 */
	public static String getContent(BufferedReader st, int size) throws IOException {
		char[] buffer = new char[Math.min(Math.max(size, 0), 8192)];
		StringBuilder content = new StringBuilder();
		int read = 0;
		int missing = size;
		while (missing > 0) {
			read = st.read(buffer, 0, Math.min(buffer.length, missing));
			if (read == -1) {
				break;
			}
			content.append(buffer, 0, read);
			// The remaining count is in UTF-8 bytes, not chars: reading "éa" for size 3 takes two
			// chars but three bytes, so missing drops to 0.
			missing = size - content.toString().getBytes(Charsets.UTF_8).length;
		}
		// Null only when the stream ended before any character arrived; a short body is returned
		// as read.
		if (read == -1 && content.length() == 0) {
			return null;
		}
		return content.toString();
	}

	/**
	 * Trime führende und endende Slashes und und mache alles klein, dass
	 * startwith geht
	 * 
	 * @param in
	 *            Eingabe Url
	 * @return Modifizerte URL
	 */
	public static String trimUrl(String in) {
		in = in.toLowerCase(Locale.ROOT);
		// The length checks keep a lone "/" intact: "/Api/Users/" gives "api/users", but "/" stays
		// "/".
		if (in.length() > 1 && in.startsWith("/")) {
			in = in.substring(1);
		}
		if (in.length() > 1 && in.endsWith("/")) {
			in = in.substring(0, in.length() - 1);
		}
		return in;
	}

	public static byte[] createHtmlHeader(RespondsCode code, int contentlength, boolean cors) {
		HTTPHeader header = new HTTPHeader(code, contentlength, cors);
		return header.createHeader().getBytes(Charsets.UTF_8);
	}

	public static byte[] createZipHeader(RespondsCode code, int size, String filename, boolean cors) {
		HTTPHeader header = new HTTPHeader(code, size, cors);
		// Replaces the text/html Content-Type set by the HTTPHeader constructor.
		header.addHeaderField("Content-Type", "application/zip");
		header.addHeaderField("Content-Disposition", "attachment; filename=\"" + filename + "\"");
		return header.createHeader().getBytes(Charsets.UTF_8);
	}

	public static ParsedRequest parsRequest(BufferedReader stream) throws IOException {
		// Pars Code type, Version and url
		String data = readStream(stream);
		if (DEBUG) {
			System.out.println("parsRequest data: " + StringEscapeUtils.escapeJava(data));
		}
		if (data.isEmpty()) {
			return new ParsedRequest(null, null, null, 0, null);
		}
		HTTPHeader header = new HTTPHeader(data);
		// An unknown method, or a request line with fewer than three parts, gives a null type;
		// returning here means no header field is read.
		if (header.getRequestMethod() == null) {
			return new ParsedRequest(null, header.getRequestURL(), null, 0, header);
		}
		int length = 0;
		if (header.containsHeaderField("Content-Length")) {
			length = Integer.parseInt(header.getHeaderField("Content-Length"));
		}
		if (DEBUG) {
			System.out.println("parsRequest length: " + length);
		}
		String body = "";
		if (DEBUG) {
			System.out.println("parsRequest RequestType: " + header.getRequestMethod());
		}
		// Only POST bodies are read; for other methods body stays empty while length keeps the
		// declared value.
		if (header.getRequestMethod() == RequestType.POST && length > 0) {
			body = Utils.getContent(stream, length); // body
		}
		if (DEBUG) {
			System.out.println("parsRequest body: " + body);
		}
		return new ParsedRequest(header.getRequestMethod(), header.getRequestURL(), body, length, header);
	}
}
