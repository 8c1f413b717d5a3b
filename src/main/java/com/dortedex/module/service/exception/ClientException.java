/*
 * Unchecked exception carrying an HTTP status and a ready-made Errors body, which
 * ExceptionHandlers sends back unchanged.
 */
package com.dortedex.module.service.exception;

import com.dortedex.module.service.api.util.Errors;

import org.springframework.http.HttpStatus;

public class ClientException extends RuntimeException{

    private static final long serialVersionUID = 1L;

    private final HttpStatus httpCode;
    /**
     * Marked transient because Errors does not implement Serializable; after Java serialisation
     * this field comes back null.
     */
    private final transient Errors errors;

    public ClientException(final HttpStatus httpCode, final Errors errors) {
        this.httpCode = httpCode;
        this.errors = errors;
    }

    public HttpStatus getHttpCode() {
        return httpCode;
    }

    public Errors getErrors() {
        return errors;
    }
}
