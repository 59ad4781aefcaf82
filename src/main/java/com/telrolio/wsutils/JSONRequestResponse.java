/*
 * Wraps Volley to send JSON POST requests and multipart file uploads, tagging each request and
 * adding it to the shared MyVolley queue. Each send method stores the caller's listener and
 * request code in fields; the response and error callbacks read those fields when Volley delivers,
 * then pass the JSON body or VolleyError back together with the code. A retry policy built from
 * timeOut, with no retries, is attached to every request, and requests can later be cancelled by
 * tag.
 */
package com.telrolio.wsutils;

import android.os.Bundle;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.MultipartRequest;
import com.android.volley.toolbox.MyVolley;
import com.telrolio.interfaces.IParseListener;
import com.telrolio.utils.Log;
import com.telrolio.utils.StaticUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONRequestResponse {
    /**
     * Both fields are overwritten by every send call and read only when a callback fires, so if
     * one instance sends a second request before the first answers, both results go to the latest
     * listener with the latest code.
     */
    private IParseListener listener;
    private int reqCode;
    private boolean isFile = false;
    private String key = "";
    private HashMap<String, File> mAttachFileList = new HashMap<>();
    /**
     * Read when a request is built, so setTimeOut changes only requests sent after it.
     */
    private int timeOut = WSUtils.CONNECTION_TIMEOUT;
    private int errorReqCode = 9099;

    public void getResponseObject(String strUrl, int reqCode,
                                  IParseListener listener) {

        // Sends a POST with no body and the default tag "Telrolio".
        getResponseObject(strUrl, reqCode, null, "Telrolio", listener);

    }


    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    /**
     * A null jObj sends a POST with no body; a null listener means results are dropped without
     * notice.
     */
    public void getResponseObject(String strUrl, int reqCode, JSONObject jObj,
                                  String strTag, IParseListener listener) {
        this.listener = listener;
        this.reqCode = reqCode;

        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                if (JSONRequestResponse.this.listener != null) {
                    JSONRequestResponse.this.listener.SuccessResponse(response,
                            JSONRequestResponse.this.reqCode);
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (JSONRequestResponse.this.listener != null) {
                    JSONRequestResponse.this.listener.ErrorResponse(error,
                            JSONRequestResponse.this.reqCode);
                }

            }
        };
        Log.e("Telrolio", strUrl+" params:"+jObj);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST,
                strUrl, jObj, responseListener, errorListener) {

            // Volley calls this when it opens the connection; the returned map holds only these
            // three headers.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("User-agent", "My useragent");
                headers.put("Accept", "*/*");
                return headers;
            }
        };
        // A null tag falls back to "Telrolio", which is the tag cancelAllRequest cancels.
        if (strTag != null) {
            jsObjRequest.setTag(strTag);
        } else {
            jsObjRequest.setTag("Telrolio");
        }
        // The first attempt gets timeOut ms (40000 by default) and there are 0 retries, so a
        // request with no answer within that one attempt ends in ErrorResponse.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(timeOut,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyVolley.getRequestQueue().add(jsObjRequest);
    }

    public void requestWithImageArray(String strUrl, String strTag,
                                      int reqCode, IParseListener listener,
                                      HashMap<String, File> mAttachFileList, JSONObject params) {
        this.listener = listener;
        this.reqCode = reqCode;

        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                if (JSONRequestResponse.this.listener != null) {
                    JSONRequestResponse.this.listener.SuccessResponse(response,
                            JSONRequestResponse.this.reqCode);
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (JSONRequestResponse.this.listener != null) {
                    JSONRequestResponse.this.listener.ErrorResponse(error,
                            JSONRequestResponse.this.reqCode);
                }

            }
        };
        Log.e("Telrolio", strUrl);
        // Stored as given, replacing the field's initial empty map.
        this.mAttachFileList = mAttachFileList;
        try {
            // convertToBundle can throw JSONException; the catch below then prints the trace, no
            // request is queued, and the listener is never called.
            Bundle bundle = StaticUtils.convertToBundle(params);
            // A null or empty file map throws NullPointerException out to the caller, after
            // listener and reqCode have already been stored.
            if (mAttachFileList != null && mAttachFileList.size() > 0) {
                MultipartRequest jsObjRequest = new MultipartRequest(strUrl, errorListener, responseListener, bundle, mAttachFileList);
                if (strTag != null) {
                    jsObjRequest.setTag(strTag);
                } else {
                    jsObjRequest.setTag("Telrolio");
                }
                jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(timeOut,
                        0,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                MyVolley.getRequestQueue().add(jsObjRequest);
            } else {
                throw new NullPointerException("File path is null");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Volley cancels every queued or in-flight request whose tag equals strTag; cancelled requests
     * deliver neither callback.
     */
    public void cancelRequest(String strTag) {
        MyVolley.getRequestQueue().cancelAll(strTag);
    }

    public void cancelAllRequest() {
        // Cancels only requests tagged "Telrolio"; requests with other tags need cancelRequest.
        MyVolley.getRequestQueue().cancelAll("Telrolio");
    }
}
