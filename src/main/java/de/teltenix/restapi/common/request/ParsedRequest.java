/*
 * Immutable result of Utils.parsRequest; type and URL are null for an empty header block, and type
 * is null also for an unknown method.
 */
package de.teltenix.restapi.common.request;

import lombok.Getter;
import lombok.ToString;

@ToString
public class ParsedRequest {
	/**
	 * Der request type
	 */
	@Getter
	private RequestType type;
	/**
	 * Die Url
	 */
	@Getter
	private String url;
	/**
	 * Die Daten
	 */
	@Getter
	private String data;

	@Getter
	private int length;
	@Getter
	private HTTPHeader header;

	public ParsedRequest(RequestType type, String url, String data, int length, HTTPHeader header) {
		this.type = type;
		this.url = url;
		this.data = data;
		this.length = length;
		this.header = header;
	}
}
