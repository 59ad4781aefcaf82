// Stand-in for Twitter Kit: the one fake Twitter account the stand-in signs in.
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.models.User;

/**
 * Fixed account data that user lookups and email requests answer with.
 */
public final class StandInAccount {

    public static final long ID = 3003L;
    public static final String SCREEN_NAME = "tess_tweets";
    public static final String EMAIL = "tess@twitter.example";
    public static final String PROFILE_IMAGE_URL_HTTPS = "https://twitter.example/tess_tweets/profile_image.png";

    private StandInAccount() {
    }

    public static TwitterSession session() {
        return new TwitterSession(ID, SCREEN_NAME);
    }

    public static User user() {
        return new User(PROFILE_IMAGE_URL_HTTPS, EMAIL);
    }
}
