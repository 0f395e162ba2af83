// Stand-in for the Weibo SDK's Oauth2AccessToken: a sign-in token read from the answer's "access_token".
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

public class Oauth2AccessToken {

    private String mToken = "";

    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        Oauth2AccessToken token = new Oauth2AccessToken();
        if (values != null && values.getString("access_token") != null) {
            token.mToken = values.getString("access_token");
        }
        return token;
    }

    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        mToken = token;
    }

    public boolean isSessionValid() {
        return mToken != null && !mToken.isEmpty();
    }
}
