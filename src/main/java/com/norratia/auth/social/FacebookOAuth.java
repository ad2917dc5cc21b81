/*
 * Connects the app to Facebook's OAuth 2 flow: it builds the authorization dialog URL, names the
 * token endpoint, and supplies an extractor that pulls the access token and an optional expiry out
 * of a form-encoded response body. The inner user-info class is created per config through
 * createUserInfoFetcher. It reads the profile name from the JSON profile response, turns the token
 * into a map with "facebook_token" and "facebook_expiration", and reports the account to the auth
 * center. The config must carry a callback before the authorization URL is requested.
 */
package com.norratia.auth.social;

import com.norratia.android.Norratia;
import com.norratia.auth.oauth.exceptions.OAuthException;
import com.norratia.auth.oauth.extractors.AccessTokenExtractor;
import com.norratia.auth.oauth.model.OAuthConfig;
import com.norratia.auth.oauth.model.OAuthResponse;
import com.norratia.auth.oauth.model.OAuthToken;
import com.norratia.auth.oauth.userinfo.OAuth2UserInfo;
import com.norratia.auth.oauth.userinfo.UserInfoFetcher;
import com.norratia.auth.oauth.utils.Preconditions;
import com.norratia.auth.oauth.utils.UrlCodec;

import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookOAuth extends OAuth2Provider {
    /**
     * Non-static, so each instance also keeps a reference to the FacebookOAuth that created it,
     * besides the provider passed to the superclass.
     */
    final class FacebookUserInfo extends OAuth2UserInfo {
        public FacebookUserInfo(OAuth2Provider provider, OAuthConfig config) {
            super(provider, config);
        }

        @Override
        public final HashMap<String, String> buildTokenData(OAuthToken token) {
            HashMap<String, String> map = new HashMap<>();
            map.put("facebook_token", token.getToken());
            // Stays null when the token has no expiry or its lifetime is not a number; the key is
            // still put, with a null value.
            String expiration = null;
            if (token.getExpiration() != null) {
                // With the UTC clock at 1,000,000 seconds and a lifetime of "3600", the stored
                // value is "1003600".
                try {
                    // absolute expiry in seconds: now (UTC) plus the lifetime given by the server
                    expiration = Long.valueOf(Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                            .getTimeInMillis() / 1000L
                            + Long.parseLong(token.getExpiration())).toString();
                } catch (Exception e) {
                    // A non-numeric lifetime makes parseLong throw; the error is only printed and
                    // expiration stays null.
                    System.out.println("Invalid expiration: "
                            + token.getExpiration());
                }
            }
            map.put("facebook_expiration", expiration);
            return map;
        }

        @Override
        public final String getProfileEndpoint() {
            return "https://0.0.0.0/graph.facebook.com/me";
        }

        @Override
        public final String getProviderName() {
            return "Facebook";
        }

        @Override
        public final String getUserName(OAuthResponse response) {
            try {
                JSONObject json = new JSONObject(response
                        .getBody());
                String name;
                // Uses whichever name parts exist: both give "A B", only first_name gives "A",
                // only last_name gives "B", and neither gives null.
                if (json.has("first_name")) {
                    String firstName = json.getString("first_name");
                    name = firstName;
                    if (json.has("last_name"))
                        name = firstName + " "
                                + json.getString("last_name");
                } else {
                    name = null;
                    if (json.has("last_name")) {
                        name = json.getString("last_name");
                    }
                }
                return name;
            } catch (JSONException e) {
                // A body that is not valid JSON is printed and falls through to the null return.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public final void registerAccount() {
            Norratia.getAuthCenter().updateAccountState("Facebook", false);
        }
    }

    @Override
    public final UserInfoFetcher createUserInfoFetcher(OAuthConfig config) {
        return new FacebookUserInfo(this, config);
    }

    @Override
    public final AccessTokenExtractor createTokenExtractor() {
        return new AccessTokenExtractor() {
            @Override
            public final OAuthToken parse(String body) {
                // Rejects an empty body before matching, so the exception below only sees
                // non-empty bodies that lack an access_token.
                Preconditions
                        .checkNotEmpty(
                                body,
                                "Response body is incorrect. Can't extract a token from an empty string");
                // Expects a body such as "access_token=abc%2F1&expires=3600". The group stops at
                // the next '&' and is URL-decoded to "abc/1". The token gets an empty secret and
                // keeps the raw body.
                Matcher matcher = Pattern.compile(
                        "access_token=([^&]+)").matcher(body);
                if (matcher.find()) {
                    OAuthToken token = new OAuthToken(UrlCodec.decode(matcher.group(1)), "", body);
                    Matcher expiresMatcher = Pattern.compile(
                            "expires=([^&]+)").matcher(body);
                    // The expiry is optional; when it is absent the token's expiration is left as
                    // constructed.
                    if (expiresMatcher.find()) {
                        token.setExpiration(UrlCodec.decode(expiresMatcher.group(1)));
                    }
                    return token;
                }
                throw new OAuthException(
                        "Response body is incorrect. Can't extract a token from this: '"
                                + body + "'", null);
            }
        };
    }

    @Override
    public final String getAccessTokenEndpoint() {
        return "https://0.0.0.0/graph.facebook.com/oauth/access_token";
    }

    @Override
    public final String getAuthorizationUrl(OAuthConfig config) {
        // A null callback fails here, before any URL is built.
        Preconditions.checkNotNull(config.getCallback(),
                "Must provide a valid url as callback. Facebook does not support OOB");
        // Scope is added only when the config has one. Callback and scope are URL-encoded, while
        // the API key is inserted as is.
        if (config.hasScope())
            return String
                    .format(
                            "https://0.0.0.0/www.facebook.com/dialog/oauth?client_id=%s&redirect_uri=%s&scope=%s",
                            config.getApiKey(),
                            UrlCodec.encode(config.getCallback()),
                            UrlCodec.encode(config.getScope()));
        return String
                .format(
                        "https://0.0.0.0/www.facebook.com/dialog/oauth?client_id=%s&redirect_uri=%s",
                        config.getApiKey(),
                        UrlCodec.encode(config.getCallback()));
    }
}
