// Stand-in for Google Sign-In's options (com.google.android.gms.auth.api.signin), a sign-in service that is
// not rebuilt: the options are only carried; the stand-in sign-in screen ignores them.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    public static class Builder {
        public Builder(GoogleSignInOptions options) {
        }

        public Builder requestEmail() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
