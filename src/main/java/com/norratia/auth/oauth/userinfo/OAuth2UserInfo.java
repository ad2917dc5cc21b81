/*
 * Fetches an OAuth 2 profile with an unsigned GET that appends the percent-encoded access token as
 * the access_token query parameter of the subclass's profile endpoint.
 */
package com.norratia.auth.oauth.userinfo;

import com.norratia.auth.oauth.model.OAuthConfig;
import com.norratia.auth.oauth.model.OAuthResponse;
import com.norratia.auth.oauth.model.OAuthToken;
import com.norratia.auth.oauth.utils.UrlCodec;
import com.norratia.auth.social.OAuth2Provider;

public abstract class OAuth2UserInfo extends UserInfoFetcher {
    public OAuth2UserInfo(OAuth2Provider provider, OAuthConfig config) {
    }

    @Override
    protected OAuthResponse requestProfile(OAuthToken accessToken) {
        return OAuthResponse.send("GET", getProfileEndpoint() + "?access_token=" + UrlCodec.encode(accessToken.getToken()), null);
    }
}
