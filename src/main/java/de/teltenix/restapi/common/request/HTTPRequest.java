/*
 * Pairs a RequestType with a RequestDataMap and converts the data to and from a JSON object or a
 * query string. GET requests use a URL-escaping map and other types a raw one; parsJson and
 * parsUrl each replace the map and choose the mode for their format. Typed getters and putters
 * delegate to the map, and assertAndCast turns missing or unconvertible values into
 * UnsatisfiedDataError.
 */
package de.teltenix.restapi.common.request;

import com.google.gson.reflect.TypeToken;

import de.teltenix.restapi.common.Utils;
import de.teltenix.restapi.common.error.UnsatisfiedDataError;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.activation.UnsupportedDataTypeException;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode
@ToString
public class HTTPRequest {
	/**
	 * Der request type
	 */
	@Getter
	private RequestType type;
	/**
	 * Der mapper für die Daten
	 */
	@Getter
	private RequestDataMap dataMap;
	/**
	 * Ist die Verbindung immer aktiv?
	 */
	@Getter
	@Setter
	private boolean live;

	public HTTPRequest(RequestType type) {
		this(type, true);
	}

	public HTTPRequest(RequestType type, boolean live) {
		this.type = type;
		// Escaping is on only for GET, whose data travels in the URL.
		this.dataMap = new RequestDataMap(new HashMap<String, String>(), type == RequestType.GET);
		this.live = live;
	}

	public String createJson() {
		if (type == RequestType.GET) {
			// GET carries no JSON body, so null is returned.
			return null;
		}
		return Utils.GSON.toJson(dataMap.data);
	}

	public void parsJson(String data) {
		if (Utils.DEBUG) {
			System.out.println("Json is " + data);
		}
		HashMap<String, String> map = Utils.GSON.fromJson(data,
				new TypeToken<HashMap<String, String>>() {}.getType());
		if (Utils.DEBUG) {
			System.out.println("Map is " + map);
		}
		dataMap = new RequestDataMap(map, false);
	}

	public String createUrl() {
		String data = "";
		// Entries are joined as stored, already escaped in GET mode, in HashMap order.
		for (Map.Entry<String, String> entry : dataMap.data.entrySet()) {
			if (!data.isEmpty()) {
				data += "&";
			}
			data += entry.getKey() + "=" + entry.getValue();
		}
		return data;
	}

	public void parsUrl(String input) {
		dataMap = new RequestDataMap(new HashMap<String, String>(), true);
		String[] chunks = input.split("&");
		for (String data : chunks) {
			// Pairs without exactly one '=' are dropped: "a=1&b&c=2=3" keeps only a=1.
			String[] internalChunks = data.split("=");
			if (internalChunks.length == 2) {
				dataMap.data.put(internalChunks[0], internalChunks[1]);
			}
		}
	}

	public int getInt(String key) {
		return dataMap.getInt(key);
	}

	public long getLong(String key) {
		return dataMap.getLong(key);
	}

	public String getString(String key) {
		return dataMap.getString(key);
	}

	public UUID getUUID(String key) {
		return dataMap.getUUID(key);
	}

	public void putInt(String key, int i) {
		dataMap.putInt(key, i);
	}

	public void putLong(String key, long l) {
		dataMap.putLong(key, l);
	}

	public void putString(String key, String data) {
		dataMap.putString(key, data);
	}

	public void putUUID(String key, UUID value) {
		dataMap.putUUID(key, value);
	}

	public void assertDataExists(String key) {
		if (!dataMap.contains(key)) {
			throw new UnsatisfiedDataError(key + " is missing");
		}
	}

	public boolean containsKey(String key) {
		return dataMap.contains(key);
	}

	/**
	 * Example: the value "abc" for key x with Integer.class fails in parseInt and becomes "x cant
	 * be cast, expected Integer"; a missing key throws from assertDataExists before the try.
	 */
	public <T> T assertAndCast(String key, Class<T> c) {
		assertDataExists(key);
		try {
			return (T) convertData(getString(key), c);
		} catch (Exception e) {
			throw new UnsatisfiedDataError(key + " cant be cast, expected " + c.getSimpleName());
		}
	}

	private Object convertData(String data, Class<?> c) throws UnsupportedDataTypeException {
		// Classes are matched by identity, so int.class and any unlisted type fall through to the
		// exception, which assertAndCast also wraps.
		if (c == String.class) {
			return data;
		} else if (c == UUID.class) {
			return UUID.fromString(data);
		} else if (c == Long.class) {
			return Long.parseLong(data);
		} else if (c == Integer.class) {
			return Integer.parseInt(data);
		} else if (c == Short.class) {
			return Short.parseShort(data);
		} else if (c == Byte.class) {
			return Byte.parseByte(data);
		}

		throw new UnsupportedDataTypeException("Cant cast " + c.getSimpleName());
	}

	public boolean getBoolean(String key) {
		return dataMap.getBoolean(key);
	}

	public void putBoolean(String key, boolean value) {
		dataMap.putBoolean(key, value);
	}
}
