package com.norratia.auth.oauth.utils;

import android.net.Uri;

/** Percent-encoding as OAuth uses it (RFC 3986): only letters, digits and -._~ stay. */
public final class UrlCodec {
    public static String encode(String plain) {
        // Uri.encode leaves !'()* as they are, so they are encoded by hand.
        return Uri.encode(plain).replace("!", "%21").replace("'", "%27").replace("(", "%28").replace(")", "%29")
                .replace("*", "%2A");
    }

    public static String decode(String encoded) {
        // Form bodies write spaces as +, which Uri.decode keeps.
        return Uri.decode(encoded.replace("+", "%20"));
    }
}
