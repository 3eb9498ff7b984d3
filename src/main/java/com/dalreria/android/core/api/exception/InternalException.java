/*
 * Built either from a message of its own or from the underlying cause of a build or parse failure.
 */
package com.dalreria.android.core.api.exception;

/** The request could not be built or its answer not parsed. */
public class InternalException extends Exception {

    public InternalException(String message) {
        super(message);
    }

    public InternalException(Throwable cause) {
        super(cause);
    }
}
