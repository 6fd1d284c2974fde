// Stand-in for LINE Login's permission scopes (com.linecorp.linesdk), a sign-in service that is not rebuilt.
package com.linecorp.linesdk;

public class Scope {
    public static final Scope PROFILE = new Scope();

    private Scope() {
    }
}
