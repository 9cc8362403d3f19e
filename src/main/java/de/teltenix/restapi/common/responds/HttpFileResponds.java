/*
 * Streams a file as the reply body. The constructor opens the file at once and, if that fails,
 * switches the code to NOT_FOUND. The file stays stored as the response, so on that path the
 * inherited write runs with NOT_FOUND and sends a header with an empty body.
 */
package de.teltenix.restapi.common.responds;

import de.teltenix.restapi.common.Utils;
import de.teltenix.restapi.common.request.HTTPHeader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;

public class HttpFileResponds extends HTTPResponds {

	private FileInputStream fileInputStream;

	/**
	 * If the file cannot be opened, the error is printed and the file is answered as not found.
	 */
	public HttpFileResponds(RespondsCode code, File file) {
		super(code, file);
		try {
			this.fileInputStream = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			this.code = RespondsCode.NOT_FOUND;
		}
	}

	private File getFile() {
		return (File) this.response;
	}

	@Override
	public void writeResponds(OutputStream out, HTTPHeader rheader) throws IOException {
		if (this.fileInputStream == null) {
			super.writeResponds(out, rheader);
			return;
		}
		String name = getFile().getName();
		// The length is read from the open channel before copying, so the header announces the
		// whole file size.
		int length = (int) this.fileInputStream.getChannel().size();
		byte[] header = Utils.createZipHeader(this.code, length, name, rheader.isCorsRequest());
		try {
			out.write(header);
			IOUtils.copy(this.fileInputStream, out);
		} finally {
			// The stream is closed whether or not the write succeeds.
			this.fileInputStream.close();
		}
	}

}
