/*
 * Holds the token and secret a provider returned, plus an expiration that starts null and can
 * change after construction through setExpiration.
 */
package com.norratia.auth.oauth.model;

public class OAuthToken {
    private final String token;
    private final String secret;
    private String expiration;

    public OAuthToken(String token, String secret, String rawResponse) {
        this.token = token;
        this.secret = secret;
    }

    public String getToken() {
        return token;
    }

    public String getSecret() {
        return secret;
    }

    public String getExpiration() {
        return expiration;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }
}
