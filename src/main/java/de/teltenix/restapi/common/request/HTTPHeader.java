/*
 * Models an HTTP header in two modes. It either parses a request block into method, URL, protocol
 * and a name-to-value map, or builds a response whose status code and text createHeader prints. In
 * response mode requestURL carries the status text, so the first line reads protocol, code, text.
 */
package de.teltenix.restapi.common.request;

import de.teltenix.restapi.common.responds.RespondsCode;

import java.util.HashMap;
import java.util.Map;

public class HTTPHeader {
	private RequestType requestMethod;
	private String requestURL;
	private String requestProtocoll;
	private HashMap<String, String> headerValues;
	private int code;

	public HTTPHeader(String header) {
		String[] headerlines = header.split("\n");
		String[] headerSplit = headerlines[0].split(" ");
		// Too few parts leaves method, URL and the field map unset.
		if (headerSplit.length < 3) {
			return;
		}
		String requestMethod = headerSplit[0];
		requestURL = headerSplit[1];
		requestProtocoll = headerSplit[2];

		RequestType type = null;
		// Case-sensitive match on the enum name; a method such as HEAD leaves the type null.
		for (RequestType check : RequestType.values()) {
			if (check.toString().equals(requestMethod)) {
				type = check;
				break;
			}
		}
		this.requestMethod = type;
		headerValues = new HashMap<String, String>();
		for (int i = 1; i < headerlines.length; i++) {
			// Splitting on the first colon only keeps values like "localhost:8080" whole; a
			// repeated field name keeps the last value.
			String[] content = headerlines[i].replace("\n", "").split(":", 2);
			addHeaderField(content[0], content[1].trim());
		}
	}

	public HTTPHeader(RespondsCode code, int contentsize, boolean cors) {
		requestProtocoll = "HTTP/1.1";
		this.code = code.getCode();
		requestURL = code.getText();
		headerValues = new HashMap<>();
		addHeaderField("Server", "Sample RestAPI/1.0");
		addHeaderField("Content-Length", contentsize + "");
		addHeaderField("Connection", "close");
		addHeaderField("Content-Type", "text/html");
		if (cors) {
			addHeaderField("Access-Control-Allow-Origin", "*");
		}
	}

	public boolean isCorsRequest() {
		if (containsHeaderField("Origin") || containsHeaderField("Referer")) {
			return true;
		}
		return false;
	}

	public boolean containsHeaderField(String name) {
		return headerValues.containsKey(name);
	}

	public String getHeaderField(String name) {
		return headerValues.get(name);
	}

	public void addHeaderField(String name, String value) {
		headerValues.put(name, value);
	}

	public String createHeader() {
		String header = requestProtocoll + " " + code + " " + requestURL + "\n";
		// Fields come out in HashMap order, not insertion order; the trailing empty line ends the
		// header.
		for (Map.Entry<String, String> entry : headerValues.entrySet()) {
			header += entry.getKey() + ": " + entry.getValue() + "\n";
		}
		header += "\n";
		return header;
	}

	public RequestType getRequestMethod() {
		return requestMethod;
	}

	public String getRequestURL() {
		return requestURL;
	}

	public String getRequestProtocoll() {
		return requestProtocoll;
	}
}
