package com.telrolio.activities;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.User;

/**
 * Twitter API client for the signed-in session, with the users service SignUpActivity calls to
 * read the account's profile.
 */
public class MyTwitterApiClient extends TwitterApiClient {

    public MyTwitterApiClient(TwitterSession session) {
        super(session);
    }

    public UsersService getUsersService() {
        return getService(UsersService.class);
    }

    /** Twitter's users/show: the user by id or screen name, with or without entities. */
    public interface UsersService {
        void show(Long userId, String screenName, Boolean includeEntities, Callback<User> callback);
    }
}
