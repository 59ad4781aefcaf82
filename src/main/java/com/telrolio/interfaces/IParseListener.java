/*
 * Callbacks that receive a Volley request's JSON response or error, tagged by an int task.
 */
package com.telrolio.interfaces;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface IParseListener {
    int TIME_OUT = -1;

    void SuccessResponse(JSONObject response, int task);

    void ErrorResponse(VolleyError error, int task);
}
