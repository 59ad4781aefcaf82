// Stand-in for Twitter Kit's TwitterAuthClient: requestEmail answers the stand-in account's email
// on the main thread.
package com.twitter.sdk.android.core.identity;

import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.StandInAccount;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {

    public void requestEmail(TwitterSession session, final Callback<String> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.success(new Result<String>(StandInAccount.EMAIL));
            }
        });
    }
}
