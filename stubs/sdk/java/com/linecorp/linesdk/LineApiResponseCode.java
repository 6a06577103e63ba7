// Stand-in for the LINE SDK for Android (com.linecorp.linesdk:linesdk, not served by the registry):
// the result codes of a LINE API call.
package com.linecorp.linesdk;

public enum LineApiResponseCode {
    SUCCESS,
    CANCEL,
    AUTHENTICATION_AGENT_ERROR,
    SERVER_ERROR,
    NETWORK_ERROR,
    INTERNAL_ERROR
}
