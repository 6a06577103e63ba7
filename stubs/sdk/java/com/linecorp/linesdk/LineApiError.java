// Stand-in for the LINE SDK for Android (com.linecorp.linesdk:linesdk, not served by the registry):
// the error of a LINE API call.
package com.linecorp.linesdk;

public class LineApiError {
    private final String message;

    public LineApiError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "LineApiError{message='" + message + "'}";
    }
}
