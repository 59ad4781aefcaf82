/*
 * Checks the home screen for a stored customer and the app's handling of push messages under
 * Robolectric. setUp starts the server and creates and stores a customer before each test, so
 * HomeActivity opens signed in. Helpers read the fragment in the container, the menu list and the
 * title. The menu tests click entries by position and follow the started activity. push resolves
 * the service that the manifest declares for the GCM RECEIVE action and starts it with the given
 * extras. The push tests then inspect the notification manager and the activities reached.
 */
package com.telrolio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.app.Fragment;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telrolio.activities.HomeActivity;
import com.telrolio.activities.LoginOptionActivity;
import com.telrolio.activities.SplashActivity;
import com.telrolio.activities.VerificationActivity;
import com.telrolio.fragments.*;
import com.telrolio.gcm.MyGcmListenerService;
import com.telrolio.models.Category;
import com.telrolio.utils.AppPreference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    Context context = RuntimeEnvironment.getApplication();
    JSONObject user;

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        AppHost.prepareDevice(true);
        user = AppHost.newUser("customer", "Ann Customer");
        AppHost.storeUser(user);
    }

    HomeActivity home() {
        return AppHost.launch(HomeActivity.class, new Intent(context, HomeActivity.class));
    }

    static Fragment current(HomeActivity a) {
        // The fragment currently shown in the container, which menu clicks replace.
        return a.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static ListView menu(HomeActivity a) {
        return (ListView) a.findViewById(R.id.listMenu);
    }

    static void clickMenu(HomeActivity a, int position) {
        // Clicks by position with no row view, passing the position as the id too.
        menu(a).performItemClick(null, position, position);
        AppHost.idle();
    }

    static String title(HomeActivity a) {
        return ((TextView) a.findViewById(R.id.txtTitle)).getText().toString();
    }

    /** The app's start with a stored verified customer: home, vendors tab, the server's categories. */
    @Test
    public void startShowsVendorsWithServerCategories() throws Exception {
        Activity splash = AppHost.launch(SplashActivity.class, new Intent(context, SplashActivity.class));
        AppHost.idleFor(3000);
        // follow returns the activity the splash started after the 3000 ms idle.
        final HomeActivity a = (HomeActivity) AppHost.follow(splash);
        assertTrue(current(a) instanceof HomeFragment);
        assertTrue(HomeFragment.getChildInstance() instanceof CategoryListFragment);
        assertEquals(a.getString(R.string.vendors), title(a));
        assertEquals("Ann Customer", ((TextView) a.findViewById(R.id.txtUserName)).getText().toString());

        // Categories are fetched straight from the server so the list can be compared with them in
        // order.
        final JSONArray categories = AppHost.call("category/all", "user_id", user.getString("u_id"),
                "security_token", user.getString("u_security_token")).getJSONArray("data");
        assertTrue(categories.length() > 0);
        final ListView list = (ListView) HomeFragment.getChildInstance().getView().findViewById(R.id.listView);
        // The list fills asynchronously; the wait ends once its count matches the server's.
        AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == categories.length();
            }
        });
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < categories.length(); i++) {
            assertEquals(categories.getJSONObject(i).getString("cat_name"), ((Category) adapter.getItem(i)).getCat_name());
        }
        // Builds row 0's view to check that the adapter binds the name into txtName.
        TextView name = (TextView) adapter.getView(0, null, list).findViewById(R.id.txtName);
        assertEquals(categories.getJSONObject(0).getString("cat_name"), name.getText().toString());
    }

    /** Menu: Edit Profile, Change Password, Home; a fragment opened from a tab goes back to the tabs; log out. */
    @Test
    public void menuRoutesAndLogOut() throws Exception {
        HomeActivity a = home();
        // With a password login there are four entries: 0 Home, 1 Edit Profile, 2 Change Password,
        // 3 Log Out.
        assertEquals(4, menu(a).getAdapter().getCount());
        clickMenu(a, 1);
        assertTrue(current(a) instanceof EditProfileFragment);
        clickMenu(a, 2);
        assertTrue(current(a) instanceof ChangePasswordFragment);
        clickMenu(a, 0);
        assertTrue(current(a) instanceof HomeFragment);
        assertEquals(a.getString(R.string.vendors), title(a));

        // The vendors tab opens MessagesFragment through replaceFragment; back returns to the tabs.
        a.imgMenu.performClick();
        AppHost.idle();
        assertTrue(current(a) instanceof MessagesFragment);
        a.onBackPressed();
        AppHost.idle();
        assertTrue(current(a) instanceof HomeFragment);

        clickMenu(a, 3);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginOptionActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
        // Log out clears the stored UserData and the in-memory user, starts LoginOptionActivity
        // and finishes home.
        assertEquals("", new AppPreference(context).getString("UserData", ""));
        assertNull(GlobalContext.getCurrentUser());
    }

    /** A social login's account has no password: Change Password is left out; the last entry still logs out. */
    @Test
    public void socialLoginHidesChangePassword() throws Exception {
        new AppPreference(context).setBoolean("SocialLogin", true);
        HomeActivity a = home();
        // With SocialLogin set there are three entries, so log out moves to position 2.
        assertEquals(3, menu(a).getAdapter().getCount());
        clickMenu(a, 2);
        assertEquals(LoginOptionActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Reading with default true and getting false shows that log out wrote the flag as false.
        assertFalse(new AppPreference(context).getBoolean("SocialLogin", true));
    }

    /** Delivers a push message to the service the manifest declares for it. */
    static void push(String key, String value, String type) {
        Context context = RuntimeEnvironment.getApplication();
        // Scoping the action to the app's package limits resolution to the service this app
        // declares.
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(context.getPackageName());
        ResolveInfo receiver = context.getPackageManager().resolveService(intent, 0);
        assertEquals(MyGcmListenerService.class.getName(), receiver.serviceInfo.name);
        // The intent is made explicit for the resolved service and carries a sender plus the one
        // payload extra; notification_type is added only when given.
        intent.setClassName(context, receiver.serviceInfo.name).putExtra("from", "sender").putExtra(key, value);
        if (type != null) {
            intent.putExtra("notification_type", type);
        }
        // startCommand with flags 0 and start id 1 delivers the intent as the system would.
        Robolectric.buildService(MyGcmListenerService.class, intent).create().startCommand(0, 1);
        AppHost.idle();
    }

    static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** A push with otp fills VerificationActivity's field and shows nothing in the status bar. */
    @Test
    public void pushOtpReachesVerification() throws Exception {
        VerificationActivity v = AppHost.launch(VerificationActivity.class, new Intent(context, VerificationActivity.class));
        push("otp", "4321", null);
        // The otp value goes into the visible verification field rather than into a notification.
        assertEquals("4321", v.edtOtp.getText().toString());
        assertEquals(0, shadowOf(notifications()).getAllNotifications().size());
    }

    /** Any other push becomes a notification whose tap opens home on the notifications tab. */
    @Test
    public void pushOpensNotificationsTab() throws Exception {
        // Type 3 with a message becomes a notification; its content intent is replayed to launch
        // home.
        push("message", "New booking", "3");
        Notification n = shadowOf(notifications()).getAllNotifications().get(0);
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        HomeActivity a = AppHost.launch(HomeActivity.class, open);
        assertTrue(HomeFragment.getChildInstance() instanceof MyNotificationFragment);
        // Once the notifications tab is shown, the activity's pushNotification field is null.
        assertNull(a.pushNotification);
    }
}
