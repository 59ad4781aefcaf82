// Stand-in for Twitter Kit's TwitterApiClient. getService(type) gives a service interface whose
// methods, like the REST calls they stand for, take a Callback<User> last; every such call answers
// the session's account (the stand-in's one account, StandInAccount) on the main thread.
package com.twitter.sdk.android.core;

import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.models.User;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class TwitterApiClient {

    private final TwitterSession session;

    public TwitterApiClient(TwitterSession session) {
        this.session = session;
    }

    @SuppressWarnings("unchecked")
    protected <T> T getService(Class<T> type) {
        Object service = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (method.getDeclaringClass() == Object.class) {
                    if (method.getName().equals("equals")) {
                        return proxy == args[0];
                    }
                    if (method.getName().equals("hashCode")) {
                        return System.identityHashCode(proxy);
                    }
                    return "TwitterApiClient service for @" + session.getUserName();
                }
                if (args != null && args.length > 0 && args[args.length - 1] instanceof Callback) {
                    answerUser((Callback<User>) args[args.length - 1]);
                }
                return null;
            }
        });
        return type.cast(service);
    }

    private void answerUser(final Callback<User> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.success(new Result<User>(StandInAccount.user()));
            }
        });
    }
}
