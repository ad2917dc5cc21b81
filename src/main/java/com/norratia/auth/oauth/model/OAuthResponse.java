/*
 * Wraps a response body, and through send performs one blocking HTTP request with an optional
 * Authorization header. It returns the body on a 2xx status and throws OAuthException otherwise.
 */
package com.norratia.auth.oauth.model;

import com.norratia.auth.oauth.exceptions.OAuthException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class OAuthResponse {
    private final String body;

    public OAuthResponse(String body) {
        this.body = body;
    }

    public String getBody() {
        return body;
    }

    /** One request; the system property norratia.oauth.server stands for https://0.0.0.0. */
    public static OAuthResponse send(String method, String url, String authorization) {
        url = url.replaceFirst("^https://0\\.0\\.0\\.0", System.getProperty("norratia.oauth.server", "https://0.0.0.0"));
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            if (authorization != null)
                connection.setRequestProperty("Authorization", authorization);
            int status = connection.getResponseCode();
            // status / 100 == 2 accepts 200 to 299, e.g. 204 / 100 = 2; other statuses read the
            // error stream.
            InputStream in = status / 100 == 2 ? connection.getInputStream() : connection.getErrorStream();
            // The whole stream is read as one UTF-8 string; a null stream gives an empty body.
            String body = in == null ? "" : new Scanner(in, "UTF-8").findWithinHorizon("(?s).*", 0);
            // An error status such as 401 throws with the URL, the status and the body in the
            // message.
            if (status / 100 != 2)
                throw new OAuthException(url + " answered " + status + ": " + body, null);
            return new OAuthResponse(body);
        } catch (IOException e) {
            throw new OAuthException(url + " failed", e);
        }
    }
}
