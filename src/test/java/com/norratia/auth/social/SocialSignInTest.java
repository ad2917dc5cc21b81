package com.norratia.auth.social;

import static org.junit.Assert.*;

import com.norratia.android.Norratia;
import com.norratia.auth.oauth.exceptions.OAuthException;
import com.norratia.auth.oauth.model.OAuthConfig;
import com.norratia.auth.oauth.model.OAuthResponse;
import com.norratia.auth.oauth.model.OAuthToken;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SocialSignInTest {
    private final OAuthConfig config = new OAuthConfig("key", "secret", "app://cb", "email");
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back for the property below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Appending "" turns a missing Authorization header into the string "null", so answer
            // never receives null.
            String body = answer(exchange.getRequestMethod() + " " + exchange.getRequestURI(),
                    exchange.getRequestHeaders().getFirst("Authorization") + "");
            // Length 0 means a chunked body; a null answer becomes 401, which send turns into
            // OAuthException.
            exchange.sendResponseHeaders(body == null ? 401 : 200, 0);
            exchange.getResponseBody().write((body == null ? "denied" : body).getBytes("UTF-8"));
            exchange.close();
        });
        server.start();
        // Set after start so the real port is known; each test overwrites it with its own server's
        // port.
        System.setProperty("norratia.oauth.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    // Plays Twitter and Facebook: tokens and profiles only for what it issued, else 401.
    private static String answer(String request, String auth) {
        // A request counts as signed when it carries the consumer key and any signature; the
        // signature value itself is not verified.
        boolean signed = auth.contains("oauth_consumer_key=\"key\"") && auth.contains("oauth_signature=");
        switch (request) {
            case "POST /api.twitter.com/oauth/request_token":
                // The encoded callback must be present, which works because oauth_callback is an
                // oauth_ name and so goes into the header.
                return signed && auth.contains("oauth_callback=\"app%3A%2F%2Fcb\"")
                        ? "oauth_token=req&oauth_token_secret=reqsecret" : null;
            case "POST /api.twitter.com/oauth/access_token":
                // The access-token step must present the request token req from the first answer
                // and the verifier ver.
                return signed && auth.contains("oauth_token=\"req\"") && auth.contains("oauth_verifier=\"ver\"")
                        ? "oauth_token=acc&oauth_token_secret=accsecret" : null;
            case "GET /api.twitter.com/1.1/account/verify_credentials.json":
                return signed && auth.contains("oauth_token=\"acc\"") ? "{\"screen_name\":\"norra\"}" : null;
            // The Facebook exchange must match this exact query, with these parameters in this
            // order and encoded this way, and needs no Authorization header.
            case "GET /graph.facebook.com/oauth/access_token?client_id=key&client_secret=secret"
                    + "&redirect_uri=app%3A%2F%2Fcb&code=c0de":
                return "access_token=fb%2Ftoken&expires=3600";
            // The profile request must encode the decoded token fb/token again as fb%2Ftoken.
            case "GET /graph.facebook.com/me?access_token=fb%2Ftoken":
                return "{\"first_name\":\"Ada\",\"last_name\":\"Lovelace\"}";
        }
        // Any other request gets null and therefore 401.
        return null;
    }

    @After
    public void stopServer() {
        // Stops at once, with no delay, so the next test starts its own server.
        server.stop(0);
    }

    @Test
    public void twitterSignIn() {
        // Walks the whole flow: request token, authorization URL, access token with verifier ver,
        // then the profile fetch.
        TwitterOAuth twitter = new TwitterOAuth();
        OAuthToken requestToken = twitter.getRequestToken(config);
        // The authorization URL must carry req, the request token from the server's first answer.
        assertTrue(twitter.getAuthorizationUrl(requestToken).endsWith("/oauth/authorize?oauth_token=req"));
        Map<String, String> data = twitter.createUserInfoFetcher(config)
                .fetch(twitter.getAccessToken(config, requestToken, "ver"));
        // The server sends the screen name norra; the fetcher must return it with an @ prefix.
        assertEquals("@norra", data.get("name"));
        assertEquals("acc", data.get("twitter_token"));
        assertEquals("accsecret", data.get("twitter_secret"));
        // The fetch must leave Twitter recorded as false in the shared AuthCenter; a null state
        // would also fail this check.
        assertEquals(false, Norratia.getAuthCenter().getAccountState("Twitter"));
    }

    @Test
    public void signatureMatchesRfc5849Example() {
        // A fixed nonce and timestamp make the signature reproducible, so it can be compared with
        // a known value.
        String header = OAuth1Provider.authorization("GET", "http://photos.example.net/photos", Map.of("file",
                "vacation.jpg", "size", "original", "oauth_consumer_key", "dpf43f3p2l4k3l03", "oauth_nonce", "chapoH",
                "oauth_signature_method", "HMAC-SHA1", "oauth_timestamp", "137131202", "oauth_token", "nnpp935s01sl7vtp"),
                "kd94hf93k423kf44", "pfkkdhi9sl3r4s00");
        // Only the end of the header is checked; the signature appears percent-encoded, as it does
        // in the header.
        assertTrue(header.endsWith(", oauth_signature=\"MdpQcU8iPSUjWoN%2FUDMsK2sui9I%3D\""));
        // file is signed but is not an oauth_ name, so it must stay out of the header.
        assertFalse(header.contains("file"));
    }

    @Test
    public void facebookSignIn() {
        FacebookOAuth facebook = new FacebookOAuth();
        // The authorization URL must list client_id, redirect_uri and scope in this order,
        // encoded.
        assertTrue(facebook.getAuthorizationUrl(config).endsWith("?client_id=key&redirect_uri=app%3A%2F%2Fcb&scope=email"));
        // Taken before the exchange so that expires=3600 from the server can be checked as now +
        // 3600.
        long now = System.currentTimeMillis() / 1000L;
        Map<String, String> data = facebook.createUserInfoFetcher(config)
                .fetch(facebook.getAccessToken(config, "c0de"));
        // The name must join first_name and last_name with a space.
        assertEquals("Ada Lovelace", data.get("name"));
        assertEquals("fb/token", data.get("facebook_token"));
        // A 2-second tolerance, e.g. now 1000 accepts an expiration from 4598 to 4602.
        assertTrue(Math.abs(Long.parseLong(data.get("facebook_expiration")) - now - 3600) <= 2);
        // As with Twitter, the fetch must record the account state false.
        assertEquals(false, Norratia.getAuthCenter().getAccountState("Facebook"));
    }

    @Test
    public void facebookRules() {
        FacebookOAuth facebook = new FacebookOAuth();
        // A null scope must leave scope out of the URL entirely.
        assertFalse(facebook.getAuthorizationUrl(new OAuthConfig("key", "secret", "app://cb", null)).contains("scope"));
        assertThrows(IllegalArgumentException.class,
                () -> facebook.getAuthorizationUrl(new OAuthConfig("key", "secret", null, null)));
        // An empty body must be refused as an illegal argument, and a body without access_token as
        // OAuthException.
        assertThrows(IllegalArgumentException.class, () -> facebook.createTokenExtractor().parse(""));
        assertThrows(OAuthException.class, () -> facebook.createTokenExtractor().parse("expires=3600"));
        // With only one name part, the fetcher must return that part alone, with no stray space.
        assertEquals("Ada", facebook.createUserInfoFetcher(config)
                .getUserName(new OAuthResponse("{\"first_name\":\"Ada\"}")));
        assertEquals("Lovelace", facebook.createUserInfoFetcher(config)
                .getUserName(new OAuthResponse("{\"last_name\":\"Lovelace\"}")));
    }

    @Test
    public void errorStatusEndsInOAuthException() {
        OAuthToken requestToken = new OAuthToken("req", "reqsecret", null);
        // The server rejects the verifier "forged" with 401, which must surface as OAuthException.
        assertThrows(OAuthException.class, () -> new TwitterOAuth().getAccessToken(config, requestToken, "forged"));
    }
}
