/*
 * Sends one HTTP request per call over a raw socket: TLS for https, plain for http. The header is
 * built by hand and the body is JSON, except for GET, which puts its data in the query string. The
 * reply header is parsed by HTTPServerHeader, and the body is read by its Content-Length and
 * wrapped in an HTTPResponds. The asynchronous overload runs the same call on the executor and
 * reports the result to a callback.
 */
package de.teltenix.restClient;

import com.google.common.base.Charsets;

import de.teltenix.restapi.common.Utils;
import de.teltenix.restapi.common.request.HTTPRequest;
import de.teltenix.restapi.common.request.RequestType;
import de.teltenix.restapi.common.responds.HTTPResponds;
import de.teltenix.restapi.common.responds.RespondsCode;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.function.BiConsumer;

import javax.net.SocketFactory;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class RestClient {
	
	private Executor executor;
	private SocketFactory factory;
	
	public RestClient() {
		// The default executor is a cached pool, so concurrent requests each get a thread.
		this(Executors.newCachedThreadPool());
	}
	
	public RestClient(Executor executor) {
		this.executor = executor;
		// This factory is used only for https URLs.
		this.factory = SSLSocketFactory.getDefault();
	}
	
	/**
	 * On success the callback receives the response and null; on failure it receives null and the
	 * exception, which is also printed.
	 */
	public void runRequest(String urlr, HTTPRequest request, Class<?> expectedData, BiConsumer<HTTPResponds, Throwable> con) {
		executor.execute(() -> {
			try {
				con.accept(this.runRequest(urlr, request, expectedData), null);
			} catch (Exception e) {
				con.accept(null, e);
				e.printStackTrace();
			}
		});
	}
	
	/**
	 * Sends one HTTP/1.1 request over a fresh socket, reads a single response and closes the
	 * socket.
	 */
	public HTTPResponds runRequest(String urlr, HTTPRequest request, Class<?> expectedData) throws Exception {
		
		URL url = new URL(urlr);
		
		int port = url.getPort();
		boolean useSsl = url.getProtocol().equalsIgnoreCase("https");
		
		if(port == -1) {
			switch (url.getProtocol()) {
			case "http":
				port = 80;
				break;
			case "https":
				port = 443;
				break;

			default:
				break;
			}
		}
		
		Socket socket = null;
		try {
			if(useSsl) {
				// Starting the handshake here makes TLS errors surface before anything is written.
				socket = factory.createSocket(url.getHost(), port);
				((SSLSocket) socket).startHandshake();
			} else {
				socket = new Socket(url.getHost(), port);
			}
			if(!socket.isConnected()) {
				System.out.println("Failed to connect socket");
				// Gives an ERROR response instead of throwing.
				return new HTTPResponds(RespondsCode.ERROR, "Socket failed to open");
			}
		
			OutputStreamWriter outputStreamWriter = new OutputStreamWriter(socket.getOutputStream(), Charsets.UTF_8);
		
			// GET sends no body; every other type sends the request's JSON.
			char[] contentArray = request.getType() != RequestType.GET ? request.createJson().toCharArray() : null;
			// getPath excludes the URL's own query. For GET, path "/check" becomes "/check?" plus
			// createUrl's text.
			String requestUrl = url.getPath();
		
			if(request.getType() == RequestType.GET) {
				requestUrl += "?" + request.createUrl(); 
			}
		
			// Content-Length counts the body's UTF-8 bytes; -1 leaves the header out.
			String header = createHeader(url.getHost(), requestUrl, request.getType(), request.getType() != RequestType.GET ? new String(contentArray).getBytes(Charsets.UTF_8).length : -1 );

			outputStreamWriter.write(header);
			if(contentArray != null) {
				outputStreamWriter.write(contentArray);
			}
			outputStreamWriter.flush();
		
			InputStream inputStream = socket.getInputStream();
		
			BufferedReader inputStreamReader = new BufferedReader(new InputStreamReader(inputStream, Charsets.UTF_8));

			// The body is read from this same buffered reader, because it may already hold body
			// characters read past the header.
			String respondsheader = Utils.readStream(inputStreamReader);
			HTTPServerHeader serverHeader = new HTTPServerHeader(respondsheader);

			// Without a Content-Length header the body stays empty.
			String data = "";
			if (serverHeader.containsHeaderField("Content-Length")) {
				data = Utils.getContent(inputStreamReader, Integer.parseInt(serverHeader.getHeaderField("Content-Length")));
			}
		
			return new HTTPResponds(serverHeader.getRespondsCode(), data, expectedData);
		} finally {
			// The finally block closes the socket on every path, including the early ERROR return
			// and exceptions.
			if(socket != null) {
				socket.close();
			}
		}
	}

	private String createHeader(String host, String request, RequestType type, int contentLength) {
		// Header lines end in a bare newline, and an empty line ends the header. For example, host
		// "h", "/x", POST and 12 give "POST /x HTTP/1.1", "Host: h", both Accept lines, then
		// "Content-Length: 12" and a blank line.
		String header = type.name() + " " + request + " HTTP/1.1\nHost: " + host
				+ "\nAccept: text/html\nAccept-Charset: UTF-8\n";
		if(contentLength > -1) {
			header += "Content-Length: " + contentLength + "\n";
		}
		header += "\n";
		return header;
	}

}
