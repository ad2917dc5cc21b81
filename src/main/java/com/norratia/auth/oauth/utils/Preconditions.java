/*
 * Argument checks that throw IllegalArgumentException with the given message; checkNotEmpty also
 * rejects strings that hold only whitespace.
 */
package com.norratia.auth.oauth.utils;

public final class Preconditions {
    public static void checkNotNull(Object object, String message) {
        if (object == null)
            throw new IllegalArgumentException(message);
    }

    public static void checkNotEmpty(String string, String message) {
        if (string == null || string.trim().isEmpty())
            throw new IllegalArgumentException(message);
    }
}
