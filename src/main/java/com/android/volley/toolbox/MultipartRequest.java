/*
 * Builds a multipart/form-data body in memory and parses the server's reply as JSON. Volley reads
 * the Content-Type from getBodyContentType and the bytes from getBody; both use the one boundary
 * fixed when the request is made, so the header and the delimiters in the body agree. getBody
 * writes the param parts first, then the file parts, then the closing delimiter. Each header line
 * goes through write as UTF-8. parseNetworkResponse turns the reply into a JSONObject or a
 * ParseError, and deliverResponse hands a success to the listener.
 */
package com.android.volley.toolbox;

import android.os.Bundle;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A multipart/form-data POST: each param as a text part and each file as a file part under its
 * key. The reply is read as a JSONObject.
 */
public class MultipartRequest extends Request<JSONObject> {

    /**
     * CRLF is the line break the multipart format needs after each header line, after the blank
     * line ending the headers, and after each part's content.
     */
    private static final String LINE_END = "\r\n";

    private final Response.Listener<JSONObject> mListener;
    private final Bundle mParams;
    private final HashMap<String, File> mFiles;
    /**
     * Set once per instance from the clock in milliseconds, so every delimiter getBody writes
     * matches the boundary named in the Content-Type header.
     */
    private final String boundary = "----TelrolioBoundary" + System.currentTimeMillis();

    public MultipartRequest(String url, Response.ErrorListener errorListener, Response.Listener<JSONObject> listener,
                            Bundle params, HashMap<String, File> files) {
        super(Method.POST, url, errorListener);
        this.mListener = listener;
        this.mParams = params;
        this.mFiles = files;
    }

    @Override
    public String getBodyContentType() {
        // The server splits the body at "--" plus this boundary, so it must be the same string
        // getBody writes.
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() {
        // The whole body, every file's bytes included, is held in memory before it is sent.
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            if (mParams != null) {
                for (String key : mParams.keySet()) {
                    // Bundle.get returns whatever type was stored, and String.valueOf gives its
                    // text: an Integer 5 is sent as "5", and a null value as an empty part.
                    Object value = mParams.get(key);
                    write(body, "--" + boundary + LINE_END);
                    write(body, "Content-Disposition: form-data; name=\"" + key + "\"" + LINE_END);
                    write(body, "Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END);
                    write(body, (value != null ? String.valueOf(value) : "") + LINE_END);
                }
            }
            if (mFiles != null) {
                for (Map.Entry<String, File> entry : mFiles.entrySet()) {
                    File file = entry.getValue();
                    // Guessed from the file name's extension, e.g. "photo.jpg" gives "image/jpeg";
                    // an unknown or missing extension gives null, which falls back to
                    // application/octet-stream.
                    String contentType = URLConnection.guessContentTypeFromName(file.getName());
                    if (contentType == null) {
                        contentType = "application/octet-stream";
                    }
                    write(body, "--" + boundary + LINE_END);
                    write(body, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\""
                            + file.getName() + "\"" + LINE_END);
                    write(body, "Content-Type: " + contentType + LINE_END + LINE_END);
                    FileInputStream inputStream = new FileInputStream(file);
                    byte[] buffer = new byte[8192];
                    int read;
                    // Copies the file in 8192-byte chunks; read returns -1 at end of file.
                    while ((read = inputStream.read(buffer)) != -1) {
                        body.write(buffer, 0, read);
                    }
                    inputStream.close();
                    write(body, LINE_END);
                }
            }
            // The trailing "--" after the boundary marks the last part and ends the body.
            write(body, "--" + boundary + "--" + LINE_END);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return body.toByteArray();
    }

    private static void write(ByteArrayOutputStream outputStream, String text) throws UnsupportedEncodingException {
        // Java always supports UTF-8, so the declared exception is not thrown for this name.
        byte[] bytes = text.getBytes("UTF-8");
        outputStream.write(bytes, 0, bytes.length);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decodes with the charset in the reply's Content-Type header, or UTF-8 when the
            // header names none.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Both failures become a ParseError, which Volley passes to the error listener, not to
            // mListener.
            return Response.error(new ParseError(e));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        mListener.onResponse(response);
    }
}
