package de.teltenix.restClient;

import de.teltenix.restapi.common.responds.RespondsCode;

import java.util.HashMap;

import lombok.Getter;
import lombok.ToString;

@ToString
public class HTTPServerHeader {

	@Getter
	private RespondsCode respondsCode;
	
	@Getter
	private String requestProtocoll;
	
	private HashMap<String, String> headerValues;

	/**
	 * Reads the status line and the header lines of an HTTP response separated by newlines.
	 */
	public HTTPServerHeader(String header) {

		String[] headerlines = header.split("\n");

		String[] headerSplit = headerlines[0].split(" ");
		headerValues = new HashMap<>();
		// A status line with fewer than three words leaves the code and protocol null and reads no
		// header line.
		if (headerSplit.length < 3) {
			return;
		}
		// The third word is the status reason text, matched against the enum names; when none
		// matches the code stays null.
		String reasonText = headerSplit[2];
		requestProtocoll = headerSplit[0];
		RespondsCode code = null;
		for (RespondsCode check : RespondsCode.values()) {
			if (check.toString().equals(reasonText)) {
				code = check;
				break;
			}
		}
		respondsCode = code;

		for (int i = 1; i < headerlines.length; i++) {
			// A header line without a colon has no second part and would throw.
			String[] content = headerlines[i].replace("\n", "").split(":", 2);
			addHeaderField(content[0], content[1].trim());
		}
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

}
