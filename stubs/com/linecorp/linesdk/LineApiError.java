// Stand-in for LINE Login's error (com.linecorp.linesdk), a sign-in service that is not rebuilt.
package com.linecorp.linesdk;

public class LineApiError {
    private final String message;

    public LineApiError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
