/*
 * String map that, in safe mode, URL-encodes keys and string values on write and decodes string
 * values on read, so callers use plain keys either way. HTTPRequest reads the data field directly
 * for JSON and query-string output.
 */
package de.teltenix.restapi.common.request;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.UUID;

import lombok.EqualsAndHashCode;

/**
 * Equality ignores the escaping mode, so maps holding the same data compare equal.
 */
@EqualsAndHashCode(exclude = "safe")
public class RequestDataMap {
	/**
	 * Die Daten
	 */
	HashMap<String, String> data;
	/**
	 * Ist ein Escaping an und aus? bei Versand über URL definitiv, bei Json muss
	 * nur die Escape an sein
	 */
	private boolean safe;

	public RequestDataMap() {
		data = new HashMap<String, String>();
	}

	RequestDataMap(HashMap<String, String> map, boolean safe) {
		this.data = map;
		this.safe = safe;
	}

	public int getInt(String key) {
		// Number and boolean getters skip decoding, since their encoded form equals the plain one;
		// a missing key makes parseInt throw NumberFormatException.
		return Integer.parseInt(data.get(encodeString(key)));
	}

	public long getLong(String key) {
		return Long.parseLong(data.get(encodeString(key)));
	}

	public String getString(String key) {
		return decodeString(data.get(encodeString(key)));
	}

	public UUID getUUID(String key) {
		return UUID.fromString(getString(key));
	}

	public boolean getBoolean(String key) {
		// A missing key gives false.
		return Boolean.parseBoolean(data.get(encodeString(key)));
	}

	public void putInt(String key, int i) {
		data.put(encodeString(key), Integer.toString(i));
	}

	public void putLong(String key, long l) {
		data.put(encodeString(key), Long.toString(l));
	}

	public void putString(String key, String data) {
		// In safe mode putString("a b", "x&y") stores "a+b" mapped to "x%26y"; getString("a b")
		// finds it via the encoded key and decodes it back.
		this.data.put(encodeString(key), encodeString(data));
	}

	public void putUUID(String key, UUID value) {
		putString(key, value.toString());
	}

	public void putBoolean(String key, boolean value) {
		data.put(encodeString(key), Boolean.toString(value));
	}

	public boolean contains(String key) {
		return data.containsKey(encodeString(key));
	}

	private String encodeString(String text) {
		if (!safe) {
			return text;
		}
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return text;
	}

	private String decodeString(String text) {
		if (!safe) {
			return text;
		}
		try {
			return URLDecoder.decode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return text;
	}

	@Override
	public String toString() {
		if (data == null) {
			return "null";
		}
		return data.toString();
	}
}
