/*
 * Drives LoginOptionActivity under Robolectric against the AppHost server, checking field
 * validation, the offline refusal, a refused email log-in, the Facebook and Twitter paths, and the
 * sign-up and forgot links. Each test opens the screen, types and taps through small helpers that
 * idle the main looper, then reads the latest alert or toast, the next started intent, and the
 * UserData and SocialLogin preferences. A log-in counts as successful when the activity finishes
 * and HomeActivity is the next screen started.
 */
package com.telrolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.telrolio.activities.ForgotActivity;
import com.telrolio.activities.HomeActivity;
import com.telrolio.activities.LoginOptionActivity;
import com.telrolio.activities.SignUpActivity;
import com.telrolio.activities.SplashActivity;
import com.telrolio.utils.AppPreference;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** LoginOptionActivity: log in by email, social log in, the sign-up and forgot routes, a refused log-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        // Runs before every test, so each test starts with the server up.
        AppHost.startServer();
        // The first test switches this to false and back again; resetting it here keeps later
        // tests from depending on where that test stopped.
        AppHost.prepareDevice(true);
    }

    private static LoginOptionActivity open() {
        // An empty Intent carries no extras, so the screen opens with no prefilled data.
        return AppHost.launch(LoginOptionActivity.class, new Intent());
    }

    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling after the click lets work the click posted, such as showing a dialog, run before
        // the caller asserts.
        AppHost.idle();
    }

    private static void type(Activity a, String email, String password) {
        ((EditText) a.findViewById(R.id.edtEmail)).setText(email);
        ((EditText) a.findViewById(R.id.edtPassword)).setText(password);
    }

    private static String alert() {
        // Returns null before any alert has been shown. Otherwise it returns the latest alert's
        // message, which may still belong to an earlier step.
        return ShadowAlertDialog.getLatestAlertDialog() == null ? null
                : shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static Class<?> next(Activity a) throws Exception {
        // Takes the intent off the shadow's queue, so a second call returns the start after it. It
        // throws NullPointerException when nothing was started.
        return Class.forName(shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    private static void waitFinishing(final Activity a) throws Exception {
        // Polls until finish() has been called. The log-in paths only finish after a server
        // answer, so a single idle would not be enough.
        AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return a.isFinishing();
            }
        });
    }

    private static boolean socialLogin() {
        // Defaults to false, so an unset flag reads the same as an email log-in.
        return new AppPreference(RuntimeEnvironment.getApplication()).getBoolean("SocialLogin", false);
    }

    @Test
    public void newInstallLogsInFromSplashAndReachesHome() throws Exception {
        JSONObject user = AppHost.newUser("customer", "Lena Login");
        Intent start = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        SplashActivity splash = AppHost.launch(SplashActivity.class, start);
        // Lets the splash's three-second wait pass. With no stored user, follow() then yields the
        // log-in screen.
        AppHost.idleFor(3000);
        final LoginOptionActivity a = (LoginOptionActivity) AppHost.follow(splash);

        // Each row holds an email, a password and the name of the expected string resource. For
        // example, "lena@" has no domain, so the email check fails before the password is read.
        String[][] invalid = {{"", "secret1", "enter_email"}, {"lena@", "secret1", "enter_valid_email"},
                {user.getString("u_email"), "", "enter_password"}};
        for (String[] c : invalid) {
            type(a, c[0], c[1]);
            tap(a, R.id.btnLogin);
            // Resolves the resource name at run time. An unknown name gives 0, and getString would
            // then throw.
            int id = a.getResources().getIdentifier(c[2], "string", a.getPackageName());
            assertEquals(a.getString(id), alert());
            // A hidden progress dialog shows that validation stopped the request before it was
            // sent.
            assertFalse("nothing sent", a.progressDialog.isShowing());
        }
        type(a, user.getString("u_email"), "secret1");
        AppHost.prepareDevice(false);
        tap(a, R.id.btnLogin);
        // With prepareDevice(false), the test expects an err_internet toast rather than an alert.
        assertEquals(a.getString(R.string.err_internet), ShadowToast.getTextOfLatestToast());
        assertFalse(a.progressDialog.isShowing());

        AppHost.prepareDevice(true);
        tap(a, R.id.btnLogin);
        waitFinishing(a);
        assertEquals(HomeActivity.class, next(a));
        // UserData holds the user as a JSON string.
        JSONObject stored = new JSONObject(new AppPreference(a).getString("UserData", ""));
        assertEquals(user.getString("u_id"), stored.getString("u_id"));
        assertEquals(user.getString("u_id"), GlobalContext.getCurrentUser().getU_id());
        assertFalse(socialLogin());
    }

    @Test
    public void refusedLogInShowsTheServersMessage() throws Exception {
        final LoginOptionActivity a = open();
        type(a, "nobody@mail.example", "secret1");
        tap(a, R.id.btnLogin);
        AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The progress dialog itself counts as the latest alert while the request runs, so
                // the wait ends when the server's answer replaces it.
                return ShadowAlertDialog.getLatestAlertDialog() != a.progressDialog;
            }
        });
        // This text comes from the server rather than from a string resource.
        assertEquals("The email or password is wrong.", alert());
        assertFalse(a.isFinishing());
        assertEquals("", new AppPreference(a).getString("UserData", ""));
    }

    @Test
    public void facebookNewAccountFillsSignUpAndRegisteredTwitterLogsIn() throws Exception {
        final LoginOptionActivity a = open();
        tap(a, R.id.btnFacebook);
        AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Peeking leaves the intent queued for getNextStartedActivity below.
                return shadowOf(a).peekNextStartedActivity() != null;
            }
        });
        Intent signUp = shadowOf(a).getNextStartedActivity();
        assertEquals(SignUpActivity.class.getName(), signUp.getComponent().getClassName());
        assertEquals("facebook", signUp.getStringExtra("Type"));
        assertEquals("fb1001", signUp.getStringExtra("UserId"));
        assertEquals("faye@fb.example", signUp.getStringExtra("Email"));
        assertEquals("https://graph.facebook.com/fb1001/picture?type=large", signUp.getStringExtra("ProfileUrl"));
        assertFalse(a.isFinishing());
        SignUpActivity form = AppHost.launch(SignUpActivity.class, signUp);
        // The name is built from the Facebook first and last names.
        assertEquals("Faye Booker", ((EditText) form.findViewById(R.id.edtName)).getText().toString());
        assertEquals("faye@fb.example", ((EditText) form.findViewById(R.id.edtEmail)).getText().toString());
        assertFalse(socialLogin());

        // Adds nanoTime modulo 100000000 to a 7000000000 base to get a 10-digit phone; a remainder
        // of 12345678 gives 7012345678. This keeps repeated runs from registering a taken number.
        String phone = String.valueOf(7000000000L + System.nanoTime() % 100000000L);
        // Registers a Twitter account with social_id 3003 directly on the server, so the Twitter
        // button can log in without going through sign-up.
        JSONObject tess = AppHost.call("user/signup", "type", "customer", "name", "tess_tweets",
                "email", "tess" + phone + "@twitter.example", "phone", phone, "state", "1", "city", "1",
                "social_type", "twitter", "social_id", "3003", "device_token", "", "device_type", "2",
                "latitude", "0", "longitude", "0").getJSONObject("data");
        // Verifies with the code from the sign-up answer, so the account can reach home.
        AppHost.call("user/verify", "phone", phone, "code", tess.getString("u_otp"));
        LoginOptionActivity b = open();
        tap(b, R.id.twitter_login_button);
        waitFinishing(b);
        assertEquals(HomeActivity.class, next(b));
        assertTrue(socialLogin());
        assertNotNull(GlobalContext.getCurrentUser());
        assertFalse(new AppPreference(b).getString("UserData", "").isEmpty());
    }

    @Test
    public void signUpAndForgotRoutes() throws Exception {
        LoginOptionActivity a = open();
        // Each next() call takes one start in order, so the forgot route is checked on the same
        // screen.
        tap(a, R.id.txtSignUp);
        assertEquals(SignUpActivity.class, next(a));
        tap(a, R.id.txtForgot);
        assertEquals(ForgotActivity.class, next(a));
        assertFalse(a.isFinishing());
    }
}
