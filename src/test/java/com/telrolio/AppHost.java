package com.telrolio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.telrolio.server.ApiServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;

import com.telrolio.utils.AppPreference;
import com.telrolio.utils.StaticUtils;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.time.Duration;
import java.util.concurrent.Callable;

/** Plays the device's part for the launcher and the tests: server, signature, network, looper. */
public class AppHost {
    public static ApiServer server;

    /** Starts the server replacement once (unless api.server already names one) and points the app at it. */
    public static void startServer() {
        if (server == null && System.getProperty("api.server", "").isEmpty()) {
            server = ApiServer.start(0);
            System.setProperty("api.server", server.getBaseUrl());
        }
    }

    /** Gives the package a signing certificate and a connected network, as a device would. */
    public static void prepareDevice(boolean online) {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        info.signatures = new Signature[]{new Signature("308201a2")};
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // ButterKnife re-enables taps in a posted runnable, which a test that ended right after a tap never ran.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    public static <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        idle();
        return controller.get();
    }

    /** Starts the activity that the given one asked for, or returns null when it asked for none. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || next.getComponent() == null) {
            return null;
        }
        return launch((Class<Activity>) Class.forName(next.getComponent().getClassName()), next);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets the looper run until the condition holds (server answers arrive on other threads), at most 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            idle();
            Thread.sleep(20);
        }
    }

    /** Saves what the activity shows as target/screens/<name>.png. */
    public static File saveScreen(Activity activity, String name) throws Exception {
        View view = activity.getWindow().getDecorView();
        int width = view.getWidth() > 0 ? view.getWidth() : 480;
        int height = view.getHeight() > 0 ? view.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /** Posts a JSON body to the server replacement, as another device would, and returns its answer. */
    public static JSONObject call(String path, Object... keysAndValues) throws Exception {
        JSONObject body = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            body.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("api.server")
                + "/api/index.php/" + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        OutputStream out = connection.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        InputStream in = connection.getInputStream();
        String answer = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        return new JSONObject(answer);
    }


    /** Signs up and verifies a user of that type ("customer" or "dealer") on the server; returns its data. */
    public static JSONObject newUser(String type, String name) throws Exception {
        String phone = String.valueOf(9000000000L + System.nanoTime() % 100000000L);
        JSONObject user = call("user/signup", "type", type, "name", name, "email", "user" + phone + "@mail.example",
                "phone", phone, "state", "1", "city", "1", "password", StaticUtils.SHA1("secret1"),
                "device_token", "", "device_type", "2", "latitude", "0", "longitude", "0").getJSONObject("data");
        return call("user/verify", "phone", phone, "code", user.getString("u_otp")).getJSONObject("data");
    }

    /** An address on this machine where nothing listens, for a server that can't be reached. */
    public static String closedAddress() throws Exception {
        java.net.ServerSocket socket = new java.net.ServerSocket(0);
        socket.close();
        return "http://127.0.0.1:" + socket.getLocalPort();
    }

    /** Stores the user as the app does after log-in, so that the app starts logged in. */
    public static void storeUser(JSONObject user) {
        new AppPreference(RuntimeEnvironment.getApplication()).setString("UserData", user.toString());
    }
}
