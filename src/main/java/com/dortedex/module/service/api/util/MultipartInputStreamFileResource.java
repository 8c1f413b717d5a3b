package com.dortedex.module.service.api.util;

import java.io.InputStream;

import org.springframework.core.io.InputStreamResource;

/**
 * This class is an upload part that carries the file name and length of a multipart file
 */
public class MultipartInputStreamFileResource extends InputStreamResource {

	private final String filename;
	private final long contentLength;

	public MultipartInputStreamFileResource(InputStream inputStream, String filename, long contentLength) {
		super(inputStream);
		this.filename = filename;
		this.contentLength = contentLength;
	}

	@Override
	public String getFilename() {
		return filename;
	}

	@Override
	public long contentLength() {
		return contentLength;
	}
}
