/*
 * Configures Twitter's OAuth 1 flow. A request token comes from the request-token endpoint, the
 * user is sent to the authorize URL carrying that token, and the access-token endpoint then
 * exchanges it. The inner user-info class is made per config by createUserInfoFetcher. It stores
 * the resulting token and secret under "twitter_token" and "twitter_secret", reads the screen name
 * from the credentials JSON, and reports the account to the auth center.
 */
package com.norratia.auth.social;

import com.norratia.android.Norratia;
import com.norratia.auth.oauth.model.OAuthConfig;
import com.norratia.auth.oauth.model.OAuthResponse;
import com.norratia.auth.oauth.model.OAuthToken;
import com.norratia.auth.oauth.userinfo.OAuth1UserInfo;
import com.norratia.auth.oauth.userinfo.UserInfoFetcher;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TwitterOAuth extends OAuth1Provider {
    @Override
    public final UserInfoFetcher createUserInfoFetcher(OAuthConfig config) {
        return new TwitterUserInfo(this, config);
    }

    @Override
    public final String getAccessTokenEndpoint() {
        return "https://0.0.0.0/api.twitter.com/oauth/access_token";
    }

    @Override
    public final String getAuthorizationUrl(OAuthToken token) {
        // Any exception while building the URL, for example from a null token, is printed and
        // turns into a null return. The token value is inserted without URL encoding.
        try {
            return String.format("https://0.0.0.0/api.twitter.com/oauth/authorize?oauth_token=%s", token.getToken());
        } catch (Exception e) {
            System.out.println(e.toString());
            return null;
        }
    }

    @Override
    public final String getRequestTokenEndpoint() {
        return "https://0.0.0.0/api.twitter.com/oauth/request_token";
    }

    final class TwitterUserInfo extends OAuth1UserInfo {
        public TwitterUserInfo(OAuth1Provider provider, OAuthConfig config) {
            super(provider, config);
        }

        @Override
        public final HashMap<String, String> buildTokenData(OAuthToken token) {
            HashMap<String, String> map = new HashMap<>();
            map.put("twitter_token", token.getToken());
            map.put("twitter_secret", token.getSecret());
            return map;
        }

        @Override
        public final String getProfileEndpoint() {
            return "https://0.0.0.0/api.twitter.com/1.1/account/verify_credentials.json";
        }

        @Override
        public final String getProviderName() {
            return "Twitter";
        }

        @Override
        public final String getUserName(OAuthResponse response) {
            try {
                JSONObject json = new JSONObject(response.getBody());
                // A screen name "abc" becomes "@abc"; a missing field or a body that is not JSON
                // yields null.
                if (json.has("screen_name")) {
                    return "@" + json.getString("screen_name");
                }
                return null;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public final void registerAccount() {
            Norratia.getAuthCenter().updateAccountState("Twitter", false);
        }
    }
}
