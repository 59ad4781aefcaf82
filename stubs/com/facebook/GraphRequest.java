// Stand-in for the Facebook SDK's GraphRequest: only the /me request. With an access token it
// answers the stand-in's one account (StandInAccount) as JSON with id, name, first_name,
// last_name and email; without one it answers null. The answer comes on the main thread.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject me = accessToken == null ? null : me();
                callback.onCompleted(me, new GraphResponse());
            }
        });
    }

    private static JSONObject me() {
        try {
            JSONObject me = new JSONObject();
            me.put("id", StandInAccount.ID);
            me.put("name", StandInAccount.FIRST_NAME + " " + StandInAccount.LAST_NAME);
            me.put("first_name", StandInAccount.FIRST_NAME);
            me.put("last_name", StandInAccount.LAST_NAME);
            me.put("email", StandInAccount.EMAIL);
            return me;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
