/*
 * Turns a token endpoint's response body into an OAuthToken.
 */
package com.norratia.auth.oauth.extractors;

import com.norratia.auth.oauth.model.OAuthToken;

public interface AccessTokenExtractor {
    OAuthToken parse(String body);
}
