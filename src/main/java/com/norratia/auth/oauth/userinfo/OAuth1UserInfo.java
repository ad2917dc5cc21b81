/*
 * Fetches an OAuth 1.0a profile: requestProfile sends a GET to the subclass's profile endpoint
 * through the provider's request. The request is signed with the config's consumer credentials and
 * the access token's token and secret.
 */
package com.norratia.auth.oauth.userinfo;

import com.norratia.auth.oauth.model.OAuthConfig;
import com.norratia.auth.oauth.model.OAuthResponse;
import com.norratia.auth.oauth.model.OAuthToken;
import com.norratia.auth.social.OAuth1Provider;

public abstract class OAuth1UserInfo extends UserInfoFetcher {
    private final OAuth1Provider provider;
    private final OAuthConfig config;

    public OAuth1UserInfo(OAuth1Provider provider, OAuthConfig config) {
        this.provider = provider;
        this.config = config;
    }

    @Override
    protected OAuthResponse requestProfile(OAuthToken accessToken) {
        return provider.request("GET", getProfileEndpoint(), config, accessToken, null, null);
    }
}
