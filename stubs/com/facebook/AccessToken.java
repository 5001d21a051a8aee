/*
 * Stand-in for the Facebook Android SDK: the access token a login hands back, together with what
 * the login told about its user (id, name, email; each may be null). GraphRequest answers from it.
 */
package com.facebook;

public class AccessToken {

    final String token;
    final String userId;
    final String name;
    final String email;

    public AccessToken(String token, String userId, String name, String email) {
        this.token = token;
        this.userId = userId;
        this.name = name;
        this.email = email;
    }
}
