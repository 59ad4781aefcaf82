package com.telrolio.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Facebook user of a login: the access token and, from the Graph "me" answer, the id, first
 * and last name and email.
 */
public class FacebookDetail {
    String token;
    String facebookId;
    String facebookFName;
    String facebookLName;
    String facebookEmail;

    /**
     * Throws JSONException when the answer has no id; a missing name or email reads as "".
     */
    public FacebookDetail(String token, JSONObject user) throws JSONException {
        this.token = token;
        this.facebookId = user.getString("id");
        this.facebookFName = user.optString("first_name");
        this.facebookLName = user.optString("last_name");
        this.facebookEmail = user.optString("email");
    }

    public String getFacebookId() {
        return facebookId;
    }

    public String getFacebookFName() {
        return facebookFName;
    }

    public String getFacebookLName() {
        return facebookLName;
    }

    public String getFacebookEmail() {
        return facebookEmail;
    }
}
