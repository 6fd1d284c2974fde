// Stand-in for LINE Login's sign-in parameters (com.linecorp.linesdk.auth), a sign-in service that is not
// rebuilt: the scopes are only carried; the stand-in sign-in screen ignores them.
package com.linecorp.linesdk.auth;

import com.linecorp.linesdk.Scope;

import java.util.List;

public class LineAuthenticationParams {
    private LineAuthenticationParams() {
    }

    public static class Builder {
        public Builder scopes(List<Scope> scopes) {
            return this;
        }

        public LineAuthenticationParams build() {
            return new LineAuthenticationParams();
        }
    }
}
