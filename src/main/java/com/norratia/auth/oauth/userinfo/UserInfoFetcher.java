/*
 * Loads a signed-in user's profile. fetch requests the profile, has the subclass pull a name from
 * it and build the token map, then calls registerAccount and stores the name under "name", which
 * replaces any such key from buildTokenData. A failing profile request stops fetch before
 * registerAccount runs.
 */
package com.norratia.auth.oauth.userinfo;

import com.norratia.auth.oauth.model.OAuthResponse;
import com.norratia.auth.oauth.model.OAuthToken;

import java.util.HashMap;

public abstract class UserInfoFetcher {
    public abstract HashMap<String, String> buildTokenData(OAuthToken token);

    public abstract String getProfileEndpoint();

    public abstract String getProviderName();

    public abstract String getUserName(OAuthResponse response);

    public abstract void registerAccount();

    protected abstract OAuthResponse requestProfile(OAuthToken accessToken);

    public HashMap<String, String> fetch(OAuthToken accessToken) {
        String name = getUserName(requestProfile(accessToken));
        HashMap<String, String> data = buildTokenData(accessToken);
        registerAccount();
        data.put("name", name);
        return data;
    }
}
