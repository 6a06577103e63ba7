// Stand-in for the LINE SDK for Android (com.linecorp.linesdk:linesdk, not served by the registry):
// the ID token of a LINE login.
package com.linecorp.linesdk;

public class LineIdToken {
    private final String rawString;

    public LineIdToken(String rawString) {
        this.rawString = rawString;
    }

    public String getRawString() {
        return rawString;
    }
}
