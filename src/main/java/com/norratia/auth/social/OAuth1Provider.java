/*
 * Runs the OAuth 1.0a flow for a subclass that supplies the endpoints. getRequestToken posts the
 * callback, and getAccessToken posts the verifier together with the request token; both parse the
 * form-encoded answer into an OAuthToken. request adds the standard oauth_ parameters plus one
 * optional extra pair. authorization encodes and sorts them, signs them and builds the header that
 * OAuthResponse.send carries.
 */
package com.norratia.auth.social;

import android.net.Uri;
import android.util.Base64;

import com.norratia.auth.oauth.exceptions.OAuthException;
import com.norratia.auth.oauth.model.OAuthConfig;
import com.norratia.auth.oauth.model.OAuthResponse;
import com.norratia.auth.oauth.model.OAuthToken;
import com.norratia.auth.oauth.userinfo.UserInfoFetcher;
import com.norratia.auth.oauth.utils.UrlCodec;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** OAuth 1.0a provider (RFC 5849, HMAC-SHA1). */
public abstract class OAuth1Provider {
    public abstract UserInfoFetcher createUserInfoFetcher(OAuthConfig config);

    public abstract String getAccessTokenEndpoint();

    public abstract String getAuthorizationUrl(OAuthToken token);

    public abstract String getRequestTokenEndpoint();

    /**
     * The callback travels as oauth_callback, so it is signed and also lands in the Authorization
     * header.
     */
    public OAuthToken getRequestToken(OAuthConfig config) {
        return parseToken(request("POST", getRequestTokenEndpoint(), config, null, "oauth_callback", config.getCallback()));
    }

    public OAuthToken getAccessToken(OAuthConfig config, OAuthToken requestToken, String verifier) {
        // Signing uses the request token's secret; a non-2xx answer, such as one for a rejected
        // verifier, surfaces as OAuthException from send.
        return parseToken(request("POST", getAccessTokenEndpoint(), config, requestToken, "oauth_verifier", verifier));
    }

    public OAuthResponse request(String method, String url, OAuthConfig config, OAuthToken token, String name, String value) {
        Map<String, String> params = new HashMap<>();
        params.put("oauth_consumer_key", config.getApiKey());
        // A fresh random UUID per call, so two requests within the same second still carry
        // different nonces.
        params.put("oauth_nonce", UUID.randomUUID().toString());
        params.put("oauth_signature_method", "HMAC-SHA1");
        // Whole seconds since the epoch, e.g. 137131202500 ms becomes 137131202.
        params.put("oauth_timestamp", String.valueOf(System.currentTimeMillis() / 1000L));
        params.put("oauth_version", "1.0");
        if (token != null)
            params.put("oauth_token", token.getToken());
        // The extra pair is signed like the rest, but it appears in the header only when its name
        // starts with oauth_.
        if (name != null)
            params.put(name, value);
        // Without a token, the token secret used for signing is the empty string.
        return OAuthResponse.send(method, url, authorization(method, url, params,
                config.getApiSecret(), token == null ? "" : token.getSecret()));
    }

    /** The Authorization header: the oauth_ params and the signature over all params. */
    public static String authorization(String method, String url, Map<String, String> params,
                                       String consumerSecret, String tokenSecret) {
        // Keys and values are percent-encoded first, so the TreeMap sorts by encoded key; a map
        // cannot hold duplicate names.
        TreeMap<String, String> encoded = new TreeMap<>();
        for (Map.Entry<String, String> param : params.entrySet())
            encoded.put(UrlCodec.encode(param.getKey()), UrlCodec.encode(param.getValue()));
        StringBuilder query = new StringBuilder(), header = new StringBuilder("OAuth ");
        for (Map.Entry<String, String> param : encoded.entrySet()) {
            // Joins the pairs as k=v with &, e.g. {b=2, a=1} yields a=1&b=2.
            query.append(query.length() == 0 ? "" : "&").append(param.getKey()).append('=').append(param.getValue());
            // Only oauth_ parameters go into the header; other parameters are signed but left out
            // of it.
            if (param.getKey().startsWith("oauth_"))
                header.append(param.getKey()).append("=\"").append(param.getValue()).append("\", ");
        }
        // Base string is the method, the encoded URL and the encoded query, so values are encoded
        // twice, e.g. app%3A%2F%2Fcb becomes app%253A%252F%252Fcb.
        String base = method + "&" + UrlCodec.encode(url) + "&" + UrlCodec.encode(query.toString());
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            // The key is the encoded consumer secret, then &, then the encoded token secret, e.g.
            // secret& for the request-token step with consumer secret "secret".
            String key = UrlCodec.encode(consumerSecret) + "&" + UrlCodec.encode(tokenSecret);
            mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
            // NO_WRAP keeps the base64 signature on one line; it is percent-encoded again for the
            // header, so + / = become %2B %2F %3D.
            String signature = Base64.encodeToString(mac.doFinal(base.getBytes("UTF-8")), Base64.NO_WRAP);
            return header.append("oauth_signature=\"").append(UrlCodec.encode(signature)).append('"').toString();
        } catch (Exception e) {
            throw new OAuthException("Can't sign the request", e);
        }
    }

    private static OAuthToken parseToken(OAuthResponse response) {
        // Prefixing ? lets Uri parse the form body as a query string; values come back decoded,
        // and a missing key gives a null token or secret.
        Uri form = Uri.parse("?" + response.getBody());
        return new OAuthToken(form.getQueryParameter("oauth_token"), form.getQueryParameter("oauth_token_secret"),
                response.getBody());
    }
}
