package com.telrolio;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.toolbox.MyVolley;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.telrolio.models.User;
import com.telrolio.utils.AppPreference;

/**
 * The application: holds the current user and sets up the image loader and the request queue.
 */
public class GlobalContext extends Application {

    private static GlobalContext instance;
    /**
     * The user set last. Null until setUser, in which case getCurrentUser reads the stored one.
     */
    private static User user;

    public static GlobalContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // A new start of the app has no current user yet; getCurrentUser then reads "UserData".
        user = null;
        initImageLoader(this);
        MyVolley.init(this);
    }

    public static void setUser(User user) {
        GlobalContext.user = user;
    }

    /**
     * The user set last; without one, the user stored as JSON under "UserData", or null when none
     * is stored.
     */
    public static User getCurrentUser() {
        if (user == null) {
            String userData = AppPreference.getInstance(instance).getString("UserData", "");
            if (userData.length() > 0) {
                user = new Gson().fromJson(userData, User.class);
            }
        }
        return user;
    }

    /**
     * Sets up Universal Image Loader once; later calls leave it as it is.
     */
    public static void initImageLoader(Context context) {
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                    .threadPriority(Thread.NORM_PRIORITY - 2)
                    .denyCacheImageMultipleSizesInMemory()
                    .build();
            ImageLoader.getInstance().init(config);
        }
    }

    public static ImageLoader getImageLoader() {
        return ImageLoader.getInstance();
    }

    /**
     * The placeholder shows while the image loads, for an empty URL and when loading fails.
     * Images are kept in memory; cacheOnDisk also keeps them on disk (the callers pass true for the
     * full-quality ARGB_8888 profile and portfolio images, false for list rows and thumbnails).
     */
    public static DisplayImageOptions getImageLoaderOptions(int placeholder, boolean cacheOnDisk, Bitmap.Config config) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholder)
                .showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(cacheOnDisk)
                .bitmapConfig(config)
                .build();
    }
}
