/*
 * Keeps the failed ApiResponse so callers can read the server's message and errorCode. A null
 * response is allowed, and then the message is null too.
 */
package com.dalreria.android.core.api.exception;

import com.dalreria.android.core.api.ApiResponse;

/** The server answered with success=false (or no response); carries its errorCode and message. */
public class ApiException extends Exception {

    public final ApiResponse response;

    public ApiException(ApiResponse response) {
        super(response != null ? response.getMessage() : null);
        this.response = response;
    }

    public ApiResponse getResponse() {
        return response;
    }

    public int getErrorCode() {
        // Gives -1 when there was no response to read a code from.
        return response != null ? response.getErrorCode() : -1;
    }
}
