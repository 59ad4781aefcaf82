/*
 * Exercises the account screens under Robolectric against the AppHost server: splash routing,
 * device-token registration, dealer links, sign-up with a photo or social data, validation,
 * verification and forgotten passwords. During each test, standard output is copied into a buffer,
 * so codes and passwords printed along the way can be read back with printedAfter; tearDown
 * restores the real stream. Helpers click and idle, read or confirm the latest alert, and pick the
 * first state and city from the sign-up list dialogs. All tests share prefs, which reads and
 * writes the application's AppPreference store.
 */
package com.telrolio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import com.telrolio.AppHost;
import com.telrolio.GlobalContext;
import com.telrolio.R;
import com.telrolio.models.Dealer;
import com.telrolio.utils.AppPreference;
import com.telrolio.utils.StaticUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    /**
     * Saved when the instance is built. JUnit builds a new instance for each test, so each test
     * gets its own saved stream and its own buffer.
     */
    private final PrintStream stdout = System.out;
    /**
     * Never cleared within a test, so it holds everything printed since setUp.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final AppPreference prefs = new AppPreference(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() {
        AppHost.startServer();
        AppHost.prepareDevice(true);
        // Every write passed here goes into printed and is also echoed to the saved stream, so
        // console output stays visible. Autoflush is on.
        System.setOut(new PrintStream(printed, true) {
            @Override
            public void write(byte[] b, int off, int len) {
                super.write(b, off, len);
                stdout.write(b, off, len);
            }
        });
    }

    @After
    public void tearDown() {
        // Without this, later tests would keep printing into the buffer of a finished test.
        System.setOut(stdout);
    }

    private static void click(View view) {
        view.performClick();
        AppHost.idle();
    }

    private static String dialogMessage() {
        // Throws NullPointerException when no alert has been shown. waitForDialog checks for null
        // before calling it.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static void waitForDialog(String text) throws Exception {
        // Uses contains rather than equals, so the message may carry more text around the expected
        // phrase.
        AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && dialogMessage().contains(text));
    }

    private static void ok() {
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private String printedAfter(String prefix) {
        // The prefix is quoted so that characters such as ':' match literally, and the group
        // captures the run of non-space characters after it. For example, printed text "code for
        // 123: 4821" with prefix "code for 123: " gives "4821".
        Matcher m = Pattern.compile(Pattern.quote(prefix) + "(\\S+)").matcher(printed.toString());
        String last = null;
        while (m.find()) last = m.group(1);
        return last;
    }

    private static String nextName(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Strips the package so tests compare short names. Classes from other packages keep their
        // full name, and null means nothing was started.
        return next == null ? null : next.getComponent().getClassName().replace("com.telrolio.activities.", "");
    }

    /** Starts the splash with that stored user and returns the screen it routes to after 3 s. */
    private String splashRoute(JSONObject storedUser) {
        // Clears the in-memory user so the route depends only on the stored UserData.
        GlobalContext.setUser(null);
        // An empty string stands for no stored user.
        prefs.setString("UserData", storedUser == null ? "" : storedUser.toString());
        SplashActivity splash = AppHost.launch(SplashActivity.class, new Intent());
        AppHost.idleFor(3000);
        return nextName(splash);
    }

    private static JSONObject signUpOnServer(String type) throws Exception {
        // Uses the same nanoTime scheme as the sign-up test, with an 8000000000 base. The email is
        // derived from the phone, so both stay unique together.
        String phone = String.valueOf(8000000000L + System.nanoTime() % 100000000L);
        // The password is sent as the SHA1 of "secret1", matching how the forgot test hashes
        // before logging in.
        return AppHost.call("user/signup", "type", type, "name", "New " + type, "email", phone + "@mail.example",
                "phone", phone, "state", "1", "city", "1", "password", StaticUtils.SHA1("secret1")).getJSONObject("data");
    }

    private static void pickStateAndCity(SignUpActivity a) throws Exception {
        // The state list loads asynchronously, and the click would find an empty list without this
        // wait.
        AppHost.waitFor(() -> a.stateArrayList.size() > 0);
        click(a.txtState);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listDialog)).performItemClick(null, 0, 0);
        // The cities load only after a state has been chosen, so this wait must follow the state
        // pick.
        AppHost.waitFor(() -> a.cityList.size() > 0);
        click(a.textCity);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listDialog)).performItemClick(null, 0, 0);
        AppHost.idle();
    }

    @Test
    public void splashRoutesByStoredUser() throws Exception {
        assertEquals("LoginOptionActivity", splashRoute(null));
        assertEquals("HomeActivity", splashRoute(AppHost.newUser("customer", "Cora")));
        assertEquals("DealerEditProfile", splashRoute(AppHost.newUser("dealer", "Dell")));
        // A user from signUpOnServer is never verified, and the test expects it back at the log-in
        // screen.
        assertEquals("LoginOptionActivity", splashRoute(signUpOnServer("customer")));
    }

    @Test
    public void offlineWithoutUserShowsErrorWhoseOkClosesTheApp() {
        AppHost.prepareDevice(false);
        SplashActivity splash = AppHost.launch(SplashActivity.class, new Intent());
        // The error is read straight after launch, without idling, so it is expected before any
        // delay.
        assertEquals(splash.getString(R.string.err_internet), dialogMessage());
        ok();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void deviceTokenIsFetchedThenRegisteredForTheUser() throws Exception {
        splashRoute(null);
        AppHost.waitFor(() -> prefs.getString("DeviceToken", "").length() > 0);
        // A token fetched with no user stored is not yet marked as registered.
        assertFalse(prefs.getBoolean("isDeviceTokenRegister", false));
        splashRoute(AppHost.newUser("customer", "Tom"));
        // Routing with a stored user is expected to set the registered flag.
        AppHost.waitFor(() -> prefs.getBoolean("isDeviceTokenRegister", false));
    }

    @Test
    public void dealerLinkOpensThatDealerOrSaysNotFound() throws Exception {
        JSONObject customer = AppHost.newUser("customer", "Linda");
        String dealerId = AppHost.newUser("dealer", "Linked Dealer").getString("u_id");
        // Clears the in-memory user so the splash takes the customer from storage.
        GlobalContext.setUser(null);
        AppHost.storeUser(customer);
        SplashActivity splash = AppHost.launch(SplashActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app.example/dealer/" + dealerId)));
        AppHost.idleFor(3000);
        // The dealer lookup finishes after the three-second wait, so this polls for the start.
        AppHost.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(DealerProfileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(dealerId, ((Dealer) next.getSerializableExtra("Dealer")).getU_id());

        SplashActivity unknown = AppHost.launch(SplashActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app.example/dealer/999999")));
        AppHost.idleFor(3000);
        waitForDialog("Dealer not found!");
        ok();
        assertEquals("HomeActivity", nextName(unknown));

        SplashActivity other = AppHost.launch(SplashActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://elsewhere.example/dealer/" + dealerId)));
        AppHost.idleFor(3000);
        assertEquals("HomeActivity", nextName(other));
    }

    @Test
    public void newCustomerSignsUpWithPhotoFromAppStartVerifiesAndLandsHome() throws Exception {
        SplashActivity splash = AppHost.launch(SplashActivity.class, new Intent());
        AppHost.idleFor(3000);
        Activity login = AppHost.follow(splash);
        click(login.findViewById(R.id.txtSignUp));
        SignUpActivity signUp = (SignUpActivity) AppHost.follow(login);
        pickStateAndCity(signUp);
        String phone = String.valueOf(7000000000L + System.nanoTime() % 100000000L);
        signUp.edtName.setText("Nina New");
        signUp.edtEmail.setText("nina" + phone + "@mail.example");
        signUp.edtPhone.setText(phone);
        signUp.edtPassword.setText("secret1");
        signUp.edtConfirmPassword.setText("secret1");

        // A camera answer reaching a screen made anew, which has no capture file, adds no photo.
        signUp.onActivityResult(2, Activity.RESULT_OK, null);
        // The label staying visible is how the test detects that no photo was added.
        assertEquals(View.VISIBLE, signUp.txtAddPhoto.getVisibility());
        // Granted before the tap, so the camera choice reaches the capture intent read on the next
        // line.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(signUp.imgProfile);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.txtCamera));
        IntentForResult camera = shadowOf(signUp).getNextStartedActivityForResult();
        // The photo path comes from the intent's EXTRA_OUTPUT. A real 400 by 300 JPEG is written
        // there, so an image exists when the result arrives.
        File photo = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        photo.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // The result is matched to its request through the intent, so onActivityResult gets the
        // original request code.
        shadowOf(signUp).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(View.GONE, signUp.txtAddPhoto.getVisibility());

        click(signUp.btnDone);
        waitForDialog("A verification code has been sent to " + phone);
        ok();
        VerificationActivity verification = (VerificationActivity) AppHost.follow(signUp);
        // The code is read from what was printed for this phone number.
        verification.edtOtp.setText(printedAfter("verification code for " + phone + ": "));
        click(verification.btnContinue);
        waitForDialog("verified");
        ok();
        assertTrue(AppHost.follow(verification) instanceof HomeActivity);
        JSONObject saved = new JSONObject(prefs.getString("UserData", ""));
        assertEquals(phone, saved.getString("u_phone"));
        assertTrue(saved.getBoolean("u_mobile_verified"));
        // The saved photo URL pointing under /uploads/ shows the captured image was sent with the
        // sign-up.
        assertTrue(saved.getString("u_photo_url").contains("/uploads/"));
    }

    @Test
    public void signUpValidatesEachFieldAndShowsRefusalOfTakenEmail() throws Exception {
        SignUpActivity a = AppHost.launch(SignUpActivity.class, new Intent());
        // A cancelled social log-in leaves the form asking for a password.
        click(a.imgGoogle);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // Each row holds name, email, phone, password, confirmation and the expected resource
        // name. Each row fixes one more field than the one before, so a new check fails each time.
        // For example, "123456789" has nine digits and fails the phone check, while ten digits
        // move on to the city check.
        String[][] steps = {
                {"", "", "", "", "", "enter_username"},
                {"Val", "", "", "", "", "enter_email"},
                {"Val", "val@", "", "", "", "enter_valid_email"},
                {"Val", "val@mail.example", "", "", "", "enter_phonenumber"},
                {"Val", "val@mail.example", "123456789", "", "", "enter_valid_phone_number"},
                {"Val", "val@mail.example", "1234567890", "", "", "select_your_city"},
        };
        for (String[] s : steps) fill(a, s);
        pickStateAndCity(a);
        // Password checks come only after a city has been chosen, so these rows follow the pick.
        fill(a, new String[]{"Val", "val@mail.example", "1234567890", "", "", "enter_password"});
        fill(a, new String[]{"Val", "val@mail.example", "1234567890", "abc123", "", "enter_confirm_password"});
        fill(a, new String[]{"Val", "val@mail.example", "1234567890", "abc123", "abc124", "password_does_not_match"});
        // After a mismatch, the test expects the password field to be emptied.
        assertEquals("", a.edtPassword.getText().toString());
        assertFalse(a.progressDialog.isShowing());
        // Another state drops the city chosen for the first one.
        click(a.txtState);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listDialog)).performItemClick(null, 1, 1);
        AppHost.waitFor(() -> !a.progressDialog.isShowing());
        fill(a, new String[]{"Val", "val@mail.example", "1234567890", "abc123", "abc123", "select_your_city"});
        // Picks the first state again and then its first city.
        pickStateAndCity(a);

        String takenEmail = AppHost.newUser("customer", "Taken").getString("u_email");
        a.edtEmail.setText(takenEmail);
        a.edtPassword.setText("abc123");
        a.edtConfirmPassword.setText("abc123");
        click(a.btnDone);
        // This refusal text comes from the server rather than from a string resource.
        waitForDialog("This email is already registered.");
    }

    private static void fill(SignUpActivity a, String[] s) {
        // All five fields are set, blanks included, so values from the previous row do not carry
        // over.
        a.edtName.setText(s[0]);
        a.edtEmail.setText(s[1]);
        a.edtPhone.setText(s[2]);
        a.edtPassword.setText(s[3]);
        a.edtConfirmPassword.setText(s[4]);
        click(a.btnDone);
        int id = a.getResources().getIdentifier(s[5], "string", a.getPackageName());
        assertEquals(a.getString(id), dialogMessage());
    }

    @Test
    public void socialButtonsFillTheFormAndSignUpNeedsNoPassword() throws Exception {
        SignUpActivity a = AppHost.launch(SignUpActivity.class, new Intent());
        click(a.imgFacebook);
        // The Facebook data is already in place after the click's idle, with no activity result
        // needed.
        assertEquals("Faye Booker", a.edtName.getText().toString());
        assertEquals("faye@fb.example", a.edtEmail.getText().toString());
        assertEquals("https://graph.facebook.com/fb1001/picture?type=large", a.profileUrl);
        assertEquals(View.GONE, a.edtPassword.getVisibility());
        assertEquals(View.GONE, a.edtConfirmPassword.getVisibility());

        SignUpActivity g = AppHost.launch(SignUpActivity.class, new Intent());
        click(g.imgGoogle);
        IntentForResult r = shadowOf(g).getNextStartedActivityForResult();
        // Hands the request intent back as the result data.
        shadowOf(g).receiveResult(r.intent, Activity.RESULT_OK, r.intent);
        assertEquals("Gale Googins", g.edtName.getText().toString());
        assertEquals("gale@google.example", g.edtEmail.getText().toString());
        assertEquals(View.GONE, g.edtPassword.getVisibility());

        SignUpActivity t = AppHost.launch(SignUpActivity.class, new Intent());
        click(t.imgTwitter);
        assertEquals("tess_tweets", t.edtName.getText().toString());
        assertEquals("tess@twitter.example", t.edtEmail.getText().toString());
        assertEquals("https://twitter.example/tess_tweets/profile_image.png", t.profileUrl);
        assertEquals(View.GONE, t.edtConfirmPassword.getVisibility());

        // The Google form needs only state, city and phone because its password fields are hidden.
        pickStateAndCity(g);
        String phone = String.valueOf(6000000000L + System.nanoTime() % 100000000L);
        g.edtPhone.setText(phone);
        click(g.btnDone);
        waitForDialog("A verification code has been sent to " + phone);
        // The in-memory user is expected to be set from the form before verification.
        assertEquals("gale@google.example", GlobalContext.getCurrentUser().getU_email());
    }

    @Test
    public void verificationRefusesWrongOrEmptyCodeResendsAndTakesBroadcastCode() throws Exception {
        JSONObject dealer = signUpOnServer("dealer");
        String phone = dealer.getString("u_phone");
        GlobalContext.setUser(null);
        // The dealer is stored, so the verification screen works on that account's phone.
        AppHost.storeUser(dealer);
        VerificationActivity v = AppHost.launch(VerificationActivity.class, new Intent());
        click(v.btnContinue);
        assertEquals(v.getString(R.string.enter_OTP), dialogMessage());
        v.edtOtp.setText("12345");
        click(v.btnContinue);
        // A wrong code shows as a toast, not an alert.
        AppHost.waitFor(() -> "The verification code is wrong.".equals(ShadowToast.getTextOfLatestToast()));

        // Recording the size lets only output printed after the resend be searched.
        int before = printed.size();
        click(v.txtResend);
        waitForDialog("A new verification code has been sent to " + phone);
        assertTrue(printed.toString().substring(before).contains("verification code for " + phone));
        String newCode = printedAfter("verification code for " + phone + ": ");

        // An OTP_REGISTER broadcast with an otp extra is expected to fill the code field.
        v.sendBroadcast(new Intent("OTP_REGISTER").putExtra("otp", newCode));
        AppHost.idle();
        assertEquals(newCode, v.edtOtp.getText().toString());
        click(v.btnContinue);
        waitForDialog("verified");
        ok();
        // A verified dealer goes to profile editing rather than home.
        assertEquals("DealerEditProfile", nextName(v));
    }

    @Test
    public void forgotPasswordMailsANewPasswordThatLogsIn() throws Exception {
        String email = AppHost.newUser("customer", "Forgetful").getString("u_email");
        ForgotActivity f = AppHost.launch(ForgotActivity.class, new Intent());
        click(f.btnSend);
        assertEquals(f.getString(R.string.enter_email), dialogMessage());
        f.edtEmail.setText("not-an-email");
        click(f.btnSend);
        assertEquals(f.getString(R.string.enter_valid_email), dialogMessage());
        assertFalse(f.progressDialog.isShowing());

        f.edtEmail.setText(email);
        click(f.btnSend);
        waitForDialog("A new password has been sent to " + email);
        // The new password is read from printed output and then checked by logging in with its
        // SHA1.
        String password = printedAfter("new password for " + email + ": ");
        assertTrue(AppHost.call("user/login", "email", email, "password", StaticUtils.SHA1(password))
                .getBoolean("success"));
    }
}
