/*
 * Immutable holder of the client key, secret, callback URL and scope that the providers read to
 * build requests; the constructor accepts nulls.
 */
package com.norratia.auth.oauth.model;

public class OAuthConfig {
    private final String apiKey;
    private final String apiSecret;
    private final String callback;
    private final String scope;

    public OAuthConfig(String apiKey, String apiSecret, String callback, String scope) {
        this.apiKey = apiKey;
        this.apiSecret = apiSecret;
        this.callback = callback;
        this.scope = scope;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getApiSecret() {
        return apiSecret;
    }

    public String getCallback() {
        return callback;
    }

    public String getScope() {
        return scope;
    }

    /**
     * An empty scope string still counts as present; only null does not.
     */
    public boolean hasScope() {
        return scope != null;
    }
}
