// Stand-in for the Facebook SDK's access token (com.facebook.*), a sign-in service that is not rebuilt:
// it carries the signed-in user, whom the Graph "me" request answers with.
package com.facebook;

public class AccessToken {
    final String userId;
    final String name;
    final String picture;

    AccessToken(String userId, String name, String picture) {
        this.userId = userId;
        this.name = name;
        this.picture = picture;
    }
}
