package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * The app's one request queue.
 *
 * When the Java system property "api.server" is set (such as "http://127.0.0.1:8080"), every URL
 * the queue sends keeps its path and query but goes to that scheme, host and port; this is how
 * the app reaches a server other than the hosts written in its URLs. Unset or empty, URLs go out
 * as written. The property is read for each request.
 */
public class MyVolley {

    private static RequestQueue mRequestQueue;

    private MyVolley() {
    }

    /**
     * Creates the queue; a queue made by an earlier call is stopped.
     */
    public static void init(Context context) {
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
        mRequestQueue = Volley.newRequestQueue(context, new HurlStack(new HurlStack.UrlRewriter() {
            @Override
            public String rewriteUrl(String originalUrl) {
                return rewrite(originalUrl);
            }
        }));
    }

    public static RequestQueue getRequestQueue() {
        if (mRequestQueue != null) {
            return mRequestQueue;
        } else {
            throw new IllegalStateException("RequestQueue not initialized");
        }
    }

    /**
     * "https://www.app.example/api/index.php/user/login?x=1" with api.server "http://127.0.0.1:8080"
     * becomes "http://127.0.0.1:8080/api/index.php/user/login?x=1".
     */
    static String rewrite(String originalUrl) {
        String server = System.getProperty("api.server");
        if (server == null || server.length() == 0) {
            return originalUrl;
        }
        try {
            URL url = new URL(originalUrl);
            while (server.endsWith("/")) {
                server = server.substring(0, server.length() - 1);
            }
            return server + url.getFile();
        } catch (MalformedURLException e) {
            return originalUrl;
        }
    }
}
