// Stand-in for Twitter Kit's TwitterApiClient. getService(type) gives a service interface whose
// methods, like the REST calls they stand for, take a user id first and a Callback<User> last. A
// call for the stand-in's one account (StandInAccount) answers that account on the main thread;
// a call for any other id fails, as there is no such user here.
package com.twitter.sdk.android.core;

import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.models.User;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class TwitterApiClient {

    public TwitterApiClient(TwitterSession session) {
    }

    @SuppressWarnings("unchecked")
    protected <T> T getService(Class<T> type) {
        Object service = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (args != null && args.length > 0 && args[args.length - 1] instanceof Callback) {
                    answerUser(args[0], (Callback<User>) args[args.length - 1]);
                }
                return null;
            }
        });
        return type.cast(service);
    }

    private void answerUser(final Object userId, final Callback<User> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (Long.valueOf(StandInAccount.ID).equals(userId)) {
                    callback.success(new Result<User>(StandInAccount.user()));
                } else {
                    callback.failure(new TwitterException("No user with id " + userId));
                }
            }
        });
    }
}
