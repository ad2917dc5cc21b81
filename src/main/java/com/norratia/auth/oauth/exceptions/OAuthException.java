/*
 * Unchecked exception for OAuth failures; the cause may be null.
 */
package com.norratia.auth.oauth.exceptions;

public class OAuthException extends RuntimeException {
    public OAuthException(String message, Exception cause) {
        super(message, cause);
    }
}
