/*
 * Maps each provider name to a boolean state; a later update overwrites the earlier one, and an
 * unknown provider reads back as null.
 */
package com.norratia.android;

import java.util.HashMap;

public class AuthCenter {
    private final HashMap<String, Boolean> accountStates = new HashMap<>();

    public void updateAccountState(String provider, boolean state) {
        accountStates.put(provider, state);
    }

    public Boolean getAccountState(String provider) {
        return accountStates.get(provider);
    }
}
