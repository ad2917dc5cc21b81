/*
 * Handles the OAuth 2 code exchange for a subclass that supplies the endpoints and a body parser.
 * getAccessToken sends the code with the client id, secret and redirect URI as a GET query, then
 * passes the raw body to the subclass's extractor.
 */
package com.norratia.auth.social;

import com.norratia.auth.oauth.extractors.AccessTokenExtractor;
import com.norratia.auth.oauth.model.OAuthConfig;
import com.norratia.auth.oauth.model.OAuthResponse;
import com.norratia.auth.oauth.model.OAuthToken;
import com.norratia.auth.oauth.userinfo.UserInfoFetcher;
import com.norratia.auth.oauth.utils.UrlCodec;

public abstract class OAuth2Provider {
    public abstract UserInfoFetcher createUserInfoFetcher(OAuthConfig config);

    public abstract AccessTokenExtractor createTokenExtractor();

    public abstract String getAccessTokenEndpoint();

    public abstract String getAuthorizationUrl(OAuthConfig config);

    public OAuthToken getAccessToken(OAuthConfig config, String code) {
        // Each value is percent-encoded; a non-2xx answer throws inside send before the extractor
        // runs.
        return createTokenExtractor().parse(OAuthResponse.send("GET", getAccessTokenEndpoint()
                + "?client_id=" + UrlCodec.encode(config.getApiKey())
                + "&client_secret=" + UrlCodec.encode(config.getApiSecret())
                + "&redirect_uri=" + UrlCodec.encode(config.getCallback())
                + "&code=" + UrlCodec.encode(code), null).getBody());
    }
}
