package com.telrolio;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a device would (README: the start command): the launcher activity that the manifest names,
 * the splash's route after 3 s, then each activity the app asks for, saving each screen under target/screens/.
 * Surefire leaves it out of the test run; -Dtest=AppLauncher runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        AppHost.startServer();
        System.out.println("Server: " + System.getProperty("api.server"));
        AppHost.prepareDevice(true);
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        @SuppressWarnings("unchecked")
        Activity activity = AppHost.launch((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        for (int screen = 0; activity != null && screen < 5; screen++) {
            String name = activity.getClass().getSimpleName();
            System.out.println("Activity: " + name);
            AppHost.idleFor(3000);
            Thread.sleep(500);
            AppHost.idle();
            System.out.println("Screen: " + AppHost.saveScreen(activity, screen + "-" + name));
            activity = AppHost.follow(activity);
        }
        if (AppHost.server != null) {
            AppHost.server.stop();
        }
    }
}
