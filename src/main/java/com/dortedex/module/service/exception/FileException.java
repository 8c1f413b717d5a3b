/*
 * Unchecked exception that carries a message and the HTTP status to report. getMessage returns the
 * stored field, not the superclass message, so setMessage changes what callers and logs see.
 */
package com.dortedex.module.service.exception;

import org.springframework.http.HttpStatus;

public class FileException extends RuntimeException{

    private static final long serialVersionUID = 1L;

    private String message;
    private HttpStatus httpCode;

    /**
     * The superclass no-argument constructor runs implicitly, so no cause is attached.
     */
    public FileException(final String message, final HttpStatus httpCode) {
        this.message = message;
        this.httpCode = httpCode;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public HttpStatus getHttpCode() {
        return httpCode;
    }

    public void setMessage(final String message) {
        this.message = message;
    }

    public void setHttpCode(final HttpStatus httpCode) {
        this.httpCode = httpCode;
    }
}
