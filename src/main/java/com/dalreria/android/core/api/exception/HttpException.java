/*
 * Wraps the underlying I/O failure as its cause, together with a message for the log.
 */
package com.dalreria.android.core.api.exception;

/** The request could not be sent or its answer not read (I/O failure). */
public class HttpException extends Exception {

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
