// Stand-in for Twitter Kit's models.User: the profile fields the app reads.
package com.twitter.sdk.android.core.models;

public class User {

    public final String profileImageUrlHttps;
    public final String email;

    public User(String profileImageUrlHttps, String email) {
        this.profileImageUrlHttps = profileImageUrlHttps;
        this.email = email;
    }
}
