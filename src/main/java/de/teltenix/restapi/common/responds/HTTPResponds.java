/*
 * Turns a status code and a payload into a raw HTTP reply. toJson picks the body: ERROR wraps the
 * escaped payload as {"error":...}, codes other than OK give an empty body, an OK String passes
 * unchanged and any other OK object goes through GSON. writeResponds then puts a header sized to
 * the UTF-8 body in front of it and writes both.
 */
package de.teltenix.restapi.common.responds;

import com.google.common.base.Charsets;

import de.teltenix.restapi.common.Utils;
import de.teltenix.restapi.common.request.HTTPHeader;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.text.StringEscapeUtils;

public class HTTPResponds {

	protected RespondsCode	code;
	protected Object		response;

	public HTTPResponds(Throwable t) {
		this.code = RespondsCode.ERROR;
		this.response = t.toString();
	}

	public HTTPResponds(RespondsCode code, Object responds) {
		this.code = code;
		this.response = responds;
	}

	public HTTPResponds(RespondsCode code, String response, Class<?> cl) {
		// Null or empty text leaves the response null, so writeResponds later writes nothing at
		// all.
		this(code, response == null || response.isEmpty() ? null : Utils.GSON.fromJson(response, cl));
	}

	/**
	 * @return the code
	 */
	public RespondsCode getRespondsCode() {
		return this.code;
	}

	/**
	 * @return the responds
	 */
	public Object getResponse() {
		return this.response;
	}

	/**
	 * write a respond
	 *
	 * @param out
	 * @param rheader
	 * @throws IOException
	 */
	public void writeResponds(OutputStream out, HTTPHeader rheader) throws IOException {
		// Writes nothing if the payload, the request header or the code is missing.
		if (this.response == null || rheader == null || this.code == null) return;
		// The header length counts UTF-8 bytes, not characters; for example, an OK string "é" is
		// sent with a length of 2.
		byte[] returnBytes = toJson().getBytes(Charsets.UTF_8);
		byte[] responds = Utils.createHtmlHeader(this.code, returnBytes.length, rheader.isCorsRequest());
		// Header and body are joined into one array so the stream gets a single write.
		byte[] body = new byte[responds.length + returnBytes.length];
		System.arraycopy(responds, 0, body, 0, responds.length);
		System.arraycopy(returnBytes, 0, body, responds.length, returnBytes.length);
		out.write(body);
	}

	public String toJson() {
		StringBuilder json;
		if (this.code == RespondsCode.ERROR) {
			json = new StringBuilder("{\"error\":\"");
			json.append(StringEscapeUtils.escapeJson(String.valueOf(this.response)));
			json.append("\"}");
		} else if (this.code != RespondsCode.OK) {
			return "";
		} else if (this.response instanceof String) return (String) this.response;
		else {

			return Utils.GSON.toJson(this.response);
		}
		return json.toString();
	}
}
