/*
 * Turns exceptions thrown while handling a request into an Errors body and a status.
 * ClientException supplies both itself; ServiceException and FileException supply the status while
 * their message becomes the detail; the listed Spring request errors always answer 400. Every
 * handler except the ClientException one builds its body through toResponse, which holds a single
 * error entry.
 */
package com.dortedex.module.service.exception;

import com.dortedex.module.service.api.util.Errors;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.web.HttpRequestMethodNotSupportedException;
import org.springframework.web.bind.MissingRequestHeaderException;
import org.springframework.web.bind.MissingServletRequestParameterException;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.method.annotation.MethodArgumentTypeMismatchException;

/**
 * This class turns the exceptions of a request into its error response
 */
@ControllerAdvice
public class ExceptionHandlers {

    @ExceptionHandler(ClientException.class)
    public ResponseEntity<Errors> handleClientException(ClientException ex) {
        // Body and status come straight from the exception; a null Errors gives a response with no
        // body.
        return new ResponseEntity<>(ex.getErrors(), ex.getHttpCode());
    }

    @ExceptionHandler(ServiceException.class)
    public ResponseEntity<Errors> handleServiceException(ServiceException ex) {
        return toResponse(ex.getHttpCode(), "Service error", ex.getMessage());
    }

    @ExceptionHandler(FileException.class)
    public ResponseEntity<Errors> handleFileException(FileException ex) {
        return toResponse(ex.getHttpCode(), "File error", ex.getMessage());
    }

    @ExceptionHandler(MissingServletRequestParameterException.class)
    public ResponseEntity<Errors> handleMissingParameter(MissingServletRequestParameterException ex) {
        return toResponse(HttpStatus.BAD_REQUEST, "Required Parameter Not present", ex.getMessage());
    }

    /**
     * Bad argument types, unreadable bodies, missing headers and unsupported methods all answer
     * 400 here, where Spring would otherwise answer 405 for an unsupported method.
     */
    @ExceptionHandler({ MethodArgumentTypeMismatchException.class, HttpMessageNotReadableException.class,
            MissingRequestHeaderException.class, HttpRequestMethodNotSupportedException.class })
    public ResponseEntity<Errors> handleBadRequest(Exception ex) {
        return toResponse(HttpStatus.BAD_REQUEST, "Invalid request", ex.getMessage());
    }

    /**
     * Example: toResponse(BAD_REQUEST, "Invalid request", msg) gives status 400 and the body
     * {"errors":[{"title":"Invalid request","detail":msg}]}; a null detail is passed through as it
     * is.
     */
    private ResponseEntity<Errors> toResponse(HttpStatus status, String title, String detail) {
        Errors errors = new Errors();
        errors.addError(Errors.Error.builder().title(title).detail(detail).build());
        return new ResponseEntity<>(errors, status);
    }
}
