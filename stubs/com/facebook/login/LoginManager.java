// Stand-in for the Facebook SDK's LoginManager: logInWithReadPermissions signs in the stand-in's
// one account (com.facebook.StandInAccount) without a login screen: on the main thread it makes
// that account's token current and calls onSuccess. The real SDK routes the result through the
// calling activity's CallbackManager; here the callback chosen is the latest one registered from
// code of the calling activity's class (else the latest one registered).
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.StandInAccount;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LoginManager {

    private static LoginManager instance;

    private final List<FacebookCallback<LoginResult>> callbacks = new ArrayList<FacebookCallback<LoginResult>>();

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        // One callback is kept per class that registers, so finished activities are not kept.
        for (int i = callbacks.size() - 1; i >= 0; i--) {
            if (callbacks.get(i).getClass() == callback.getClass()) {
                callbacks.remove(i);
            }
        }
        callbacks.add(callback);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final FacebookCallback<LoginResult> callback = callbackFor(activity);
        final AccessToken accessToken = new AccessToken(StandInAccount.TOKEN);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AccessToken.setCurrentAccessToken(accessToken);
                if (callback != null) {
                    callback.onSuccess(new LoginResult());
                }
            }
        });
    }

    private FacebookCallback<LoginResult> callbackFor(Activity activity) {
        for (int i = callbacks.size() - 1; i >= 0; i--) {
            for (Class<?> type = callbacks.get(i).getClass(); type != null; type = type.getEnclosingClass()) {
                if (type.isAssignableFrom(activity.getClass())) {
                    return callbacks.get(i);
                }
            }
        }
        return callbacks.isEmpty() ? null : callbacks.get(callbacks.size() - 1);
    }
}
