/*
 * Gives every caller the one shared AuthCenter, created when the class loads.
 */
package com.norratia.android;

public final class Norratia {
    private static final AuthCenter authCenter = new AuthCenter();

    public static AuthCenter getAuthCenter() {
        return authCenter;
    }
}
