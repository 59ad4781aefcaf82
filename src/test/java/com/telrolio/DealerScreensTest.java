/*
 * Drives the dealer screens under Robolectric against a server that setUp starts before each test.
 * Each test builds activities from the intents the app itself starts, fills in views, and feeds
 * camera, gallery and place results back through the shadow activity. It then checks both the
 * screen and the stored profile, read back through the user/profile call. Helpers wrap the
 * repeated steps: tap idles around a click, start checks an intent's target before building the
 * activity, save and expectMessage press Done and wait for or read the resulting dialog, and ok
 * dismisses the newest alert. seedPortfolio posts a complete multipart portfolio so a test can
 * begin from an existing dealer.
 */
package com.telrolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.inputmethod.CompletionInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;


import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.telrolio.activities.DealerEditProfile;
import com.telrolio.activities.HomeActivity;
import com.telrolio.activities.PlacesActivity;
import com.telrolio.activities.SplashActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/** Dealer screens: portfolio editing (DealerEditProfile), picking a place (PlacesActivity), My Portfolio. */
@RunWith(RobolectricTestRunner.class)
public class DealerScreensTest {
    /**
     * Full place text that the tests compare with the first autocomplete suggestion, the marker
     * title and the Address extra that PlacesActivity returns.
     */
    private static final String KOREGAON_PARK = "Koregaon Park, Pune, Maharashtra, India";
    private static final String SHIVAJINAGAR = "Shivajinagar, Pune, Maharashtra, India";

    @Before
    public void setUp() {
        AppHost.startServer();
        // The status test switches this to false and back to true; with true, My Portfolio
        // replaces the stored copy with the server's profile.
        AppHost.prepareDevice(true);
    }

    /** A new dealer fills the portfolio from the splash, saves it, sees it under My Portfolio; a customer finds it. */
    @Test
    public void newDealerFillsPortfolioAndAppearsInCategory() throws Exception {
        JSONObject dealer = AppHost.newUser("dealer", "Dee Dealer");
        // The dealer is stored before the splash starts, so the splash acts on a signed-in dealer
        // whose portfolio is still empty.
        AppHost.storeUser(dealer);
        SplashActivity splash = AppHost.launch(SplashActivity.class, new Intent());
        // The splash routes only after this 3000 ms idle, so its next started activity is read
        // afterwards; start fails the test if that activity is not the editor.
        AppHost.idleFor(3000);
        ActivityController<DealerEditProfile> c = start(shadowOf(splash).getNextStartedActivity(), DealerEditProfile.class);
        DealerEditProfile edit = c.get();

        ListView categories = openCategories(edit);
        // openCategories waits for the editor's loading dialog to close, so the list holds the
        // server's six categories.
        assertEquals(6, categories.getAdapter().getCount());
        pick(categories, "Caterers");
        setText(edit, R.id.edtBusinessName, "Dee Catering");
        setText(edit, R.id.edtPriceRange, "500-900");
        setText(edit, R.id.edtAboutYourself, "Weddings and parties");
        setText(edit, R.id.edtFacebookLink, "https://facebook.example/dee");
        setText(edit, R.id.edtWebsiteUrl, "http://dee.example");
        // The gallery and the camera each add one image to the strip, which accounts for the two
        // children counted next.
        addPhoto(c, R.id.txtGallery);
        addPhoto(c, R.id.txtCamera);
        assertEquals(2, count(edit, R.id.llHorizontal_images));
        // Spinner position 0 is saved as Mobile and position 1 as Landline, as the u_phone_numbers
        // check below shows.
        addContact(edit, 0, "9876543210", 0);
        addContact(edit, 1, "0201234567", 1);

        tap(edit, R.id.layoutPickLocation);
        // The request intent is kept because receiveResult must be given the same intent to route
        // the place back to the editor.
        Intent placeRequest = shadowOf(edit).getNextStartedActivity();
        PlacesActivity places = start(placeRequest, PlacesActivity.class).get();
        AutoCompleteTextView search = (AutoCompleteTextView) places.findViewById(R.id.actvPlaces);
        search.setText("Koreg");
        // Suggestions arrive asynchronously, so waitFor polls until the adapter is set and holds
        // at least one entry.
        AppHost.waitFor(() -> search.getAdapter() != null && search.getAdapter().getCount() > 0);
        assertEquals(KOREGAON_PARK, search.getAdapter().getItem(0));
        // Committing completion position 0 selects the first suggestion, which is what the
        // marker's title is checked against.
        search.onCommitCompletion(new CompletionInfo(0, 0, null));
        GoogleMap map = map(places);
        // The marker appears only once the chosen place has been looked up, so the wait also
        // requires its expected latitude.
        AppHost.waitFor(() -> !map.getMarkers().isEmpty() && map.getMarkers().get(0).getPosition().latitude == 18.5362);
        assertEquals(KOREGAON_PARK, map.getMarkers().get(0).getTitle());
        tap(places, R.id.txtEdit);
        // The editor is paused, handed PlacesActivity's result code and intent, and resumed, as if
        // it were returning from PlacesActivity; the address field then holds the picked place.
        c.pause();
        shadowOf(edit).receiveResult(placeRequest, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        c.resume();
        assertEquals(KOREGAON_PARK, text(edit, R.id.edtAddress));

        save(edit);
        JSONObject saved = profile(dealer);
        assertEquals(2, saved.getJSONArray("u_photos").length());
        // Uploaded photos are named in the order they were added: photo_1_ before photo_2_.
        assertTrue(saved.getJSONArray("u_photos").toString().matches(".*/photo_1_.*/photo_2_.*"));
        assertEquals("[{\"up_type\":\"Mobile\",\"up_number\":\"9876543210\"},{\"up_type\":\"Landline\",\"up_number\":\"0201234567\"}]",
                saved.getJSONArray("u_phone_numbers").toString());
        assertEquals(18.5362, saved.getDouble("u_latitude"), 1e-6);
        assertEquals("http://dee.example", saved.getString("u_web_link"));

        // Dismissing the save result dialog is what makes the editor start HomeActivity.
        ok();
        HomeActivity homeActivity = start(shadowOf(edit).getNextStartedActivity(), HomeActivity.class).get();
        tap(homeActivity, R.id.llMyList);
        // The portfolio loads behind a progress dialog, so the test waits for both the filled view
        // and the closed dialog.
        AppHost.waitFor(() -> homeActivity.findViewById(R.id.txtBusinessName) != null && !homeActivity.progressDialog.isShowing());
        assertEquals("Dee Catering", text(homeActivity, R.id.txtBusinessName));
        assertEquals("500-900", text(homeActivity, R.id.txtPrice));
        assertEquals(2, count(homeActivity, R.id.linearGallery));

        JSONObject customer = AppHost.newUser("customer", "Cee Customer");
        // A customer's dealer/all listing for category 2 near 18.5, 73.8 must now contain the new
        // business name.
        assertTrue(AppHost.call("dealer/all", "user_id", customer.getString("u_id"), "security_token",
                customer.getString("u_security_token"), "category_id", "2", "latitude", "18.5", "longitude", "73.8",
                "offset", "0", "limit", "100").getJSONArray("data").toString().contains("\"u_business_name\":\"Dee Catering\""));
    }

    /** Each validation case shows its message and sends nothing; at most five photos and five contact rows. */
    @Test
    public void portfolioValidationAndLimits() throws Exception {
        JSONObject dealer = AppHost.newUser("dealer", "Val Dealer");
        ActivityController<DealerEditProfile> c = editor(dealer);
        DealerEditProfile edit = c.get();
        // With every field empty, Done reports the business name first; each later step fills the
        // field just reported and expects the next check in this order.
        expectMessage(edit, R.string.enter_business);
        setText(edit, R.id.edtBusinessName, "Val Venues");
        expectMessage(edit, R.string.enter_address);
        setText(edit, R.id.edtAddress, "Kothrud, Pune");
        expectMessage(edit, R.string.select_category);
        pick(openCategories(edit), "Venues");
        expectMessage(edit, R.string.enter_price_range);
        setText(edit, R.id.edtPriceRange, "1000");
        expectMessage(edit, R.string.select_portfolio_image);
        // Five photos fill the strip, and the add tile FlProfileFirst is hidden at that limit.
        for (int i = 0; i < 5; i++) {
            addPhoto(c, R.id.txtCamera);
        }
        ViewGroup strip = (ViewGroup) edit.findViewById(R.id.llHorizontal_images);
        assertEquals(5, strip.getChildCount());
        assertEquals(View.GONE, edit.findViewById(R.id.FlProfileFirst).getVisibility());
        // A photo added in this session is removed without a confirmation dialog, and removing it
        // brings the add tile back.
        strip.getChildAt(4).findViewById(R.id.imgDelete).performClick();
        AppHost.idle();
        assertEquals(4, strip.getChildCount());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.FlProfileFirst).getVisibility());
        setText(edit, R.id.edtWebsiteUrl, "www.val.example");
        // A link without a scheme is rejected; an empty Facebook link passes, because the next
        // message is about phone numbers.
        expectMessage(edit, "Website link must start with http:// or https://");
        setText(edit, R.id.edtWebsiteUrl, "https://val.example");
        setText(edit, R.id.edtFacebookLink, "facebook.example/val");
        expectMessage(edit, "Facebook page link must start with http:// or https://");
        setText(edit, R.id.edtFacebookLink, "");
        expectMessage(edit, R.string.please_add_phone_number);
        for (int i = 0; i < 5; i++) {
            // Row 0 is left empty and the others get 98765432 plus the row index, e.g. 987654321
            // for row 1; the empty row is the one reported.
            addContact(edit, i, i == 0 ? "" : "98765432" + i, 0);
        }
        // Five contact rows hide the add-contact button; deleting a row shows it again.
        assertEquals(View.GONE, edit.findViewById(R.id.txtAddContact).getVisibility());
        expectMessage(edit, R.string.please_enter_phone_number);
        setText(contact(edit, 0), R.id.edtNumber, "12345");
        expectMessage(edit, R.string.please_enter_valid_phone_number);
        contact(edit, 0).findViewById(R.id.imgDeleteContact).performClick();
        AppHost.idle();
        assertEquals(4, count(edit, R.id.llContactContainer));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.txtAddContact).getVisibility());
        // No step got past validation, so the server still reports the profile as incomplete.
        assertFalse(profile(dealer).getBoolean("u_profile_complete"));
    }

    /** My Portfolio's Edit opens the editor: a stored photo is deleted after confirmation; later saves (files, plain JSON) go back. */
    @Test
    public void editFromPortfolioDeletesStoredPhotoAndSavesBack() throws Exception {
        JSONObject dealer = seedPortfolio(AppHost.newUser("dealer", "Bee Blooms"));
        // seedPortfolio stores a complete profile, so the splash routes to home and portfolio
        // opens the My Portfolio tab.
        HomeActivity home = portfolio(dealer);
        AppHost.waitFor(() -> !home.progressDialog.isShowing());
        ActivityController<DealerEditProfile> c = openEditor(home);
        DealerEditProfile edit = c.get();
        ViewGroup strip = (ViewGroup) edit.findViewById(R.id.llHorizontal_images);
        // A camera answer reaching an editor made anew, which has no capture file, adds no photo.
        ReflectionHelpers.callInstanceMethod(edit, "onActivityResult", ClassParameter.from(int.class, 2),
                ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, null));
        // The strip still shows only the two stored photos.
        assertEquals(2, strip.getChildCount());
        // A stored photo is deleted only after ok confirms; the wait then covers the server
        // request until one child remains.
        strip.getChildAt(1).findViewById(R.id.imgDelete).performClick();
        AppHost.idle();
        ok();
        AppHost.waitFor(() -> strip.getChildCount() == 1 && !edit.progressDialog.isShowing());
        JSONArray photos = profile(dealer).getJSONArray("u_photos");
        assertEquals(1, photos.length());
        assertTrue(photos.toString().contains("/photo_1_"));
        ok();
        // After a delete, dismissing the result leaves the editor open.
        assertFalse(edit.isFinishing());

        ActivityController<DealerEditProfile> again = openEditor(home);
        // A fresh editor adds a camera photo; saving uploads it, and the server lists the kept
        // photo_1 with a new photo_2.
        addPhoto(again, R.id.txtCamera);
        save(again.get());
        photos = profile(dealer).getJSONArray("u_photos");
        assertEquals(2, photos.length());
        assertTrue(photos.toString().matches(".*/photo_1_.*/photo_2_.*"));
        ok();
        // Opened from My Portfolio, the editor finishes after a save without starting home, unlike
        // the new dealer's first save.
        assertTrue(again.get().isFinishing());
        assertNull(shadowOf(again.get()).getNextStartedActivity());
        DealerEditProfile last = openEditor(home).get();
        // Only a text field changes here; the price read back from the server shows this save went
        // through.
        setText(last, R.id.edtPriceRange, "150-350");
        save(last);
        assertEquals("150-350", profile(dealer).getString("u_price_range"));
    }

    /** PlacesActivity: Enter looks the text up and pins it; a long press pins that point with its address; Done returns them. */
    @Test
    public void placesPinsSearchAndLongPress() throws Exception {
        DealerEditProfile edit = editor(AppHost.newUser("dealer", "Map Dealer")).get();
        tap(edit, R.id.layoutPickLocation);
        PlacesActivity places = start(shadowOf(edit).getNextStartedActivity(), PlacesActivity.class).get();
        GoogleMap map = map(places);
        AutoCompleteTextView search = (AutoCompleteTextView) places.findViewById(R.id.actvPlaces);
        search.setText("Kothrud");
        // Enter looks up the typed text and places one marker at Kothrud's latitude 18.5074.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        AppHost.waitFor(() -> map.getMarkers().size() == 1 && map.getMarkers().get(0).getPosition().latitude == 18.5074);
        search.setText("Shivaji");
        // The wait lets the Shivajinagar suggestion arrive, but nothing is committed, so the
        // marker stays at Kothrud.
        AppHost.waitFor(() -> search.getAdapter() != null && search.getAdapter().getCount() > 0
                && SHIVAJINAGAR.equals(search.getAdapter().getItem(0)));
        View mapView = places.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        // The long press is 100 px right of the map's centre at its vertical middle; the single
        // marker moves there, further east, so its longitude exceeds 73.82.
        mapView.performLongClick(mapView.getWidth() / 2f + 100, mapView.getHeight() / 2f);
        assertEquals(1, map.getMarkers().size());
        double longitude = map.getMarkers().get(0).getPosition().longitude;
        assertTrue(longitude > 73.82);
        // The address for the pressed point arrives later as the marker title, and the position
        // stays the same.
        AppHost.waitFor(() -> SHIVAJINAGAR.equals(map.getMarkers().get(0).getTitle()));
        assertEquals(longitude, map.getMarkers().get(0).getPosition().longitude, 1e-9);
        tap(places, R.id.txtEdit);
        Intent result = shadowOf(places).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(places).getResultCode());
        // The press was at the vertical centre, and the returned latitude still equals the
        // searched 18.5074.
        assertEquals(18.5074, result.getDoubleExtra("latitude", 0), 1e-6);
        assertEquals(longitude, result.getDoubleExtra("longitude", 0), 1e-9);
        assertEquals(SHIVAJINAGAR, result.getStringExtra("Address"));
    }

    /** My Portfolio shows the stored copy's status label by status, then the server's profile. */
    @Test
    public void myPortfolioShowsStatusAndRefreshesFromProfile() throws Exception {
        JSONObject dealer = seedPortfolio(AppHost.newUser("dealer", "Bee Blooms"));
        // Each row holds a u_status value, the expected label string, its text colour and its
        // background drawable id.
        int[][] cases = {{2, R.string.status_inactive, Color.WHITE, R.drawable.background_red},
                {5, R.string.status_under_review, Color.BLACK, R.drawable.background_yellow}};
        AppHost.prepareDevice(false);
        for (int[] status : cases) {
            // A copy of the dealer is stored with the status overridden, so dealer itself stays
            // unchanged for later rows.
            TextView label = (TextView) portfolio(new JSONObject(dealer.toString()).put("u_status", "" + status[0])).findViewById(R.id.txtStatus);
            assertEquals(label.getResources().getString(status[1]), label.getText().toString());
            assertEquals(status[2], label.getCurrentTextColor());
            assertEquals(status[3], shadowOf(label.getBackground()).getCreatedFromResId());
        }
        AppHost.prepareDevice(true);
        // The stored copy claims status 5 and an old name; waiting for Bee Blooms shows that the
        // server's profile has replaced it.
        HomeActivity home = portfolio(new JSONObject(dealer.toString()).put("u_status", "5").put("u_business_name", "Old name"));
        TextView label = (TextView) home.findViewById(R.id.txtStatus);
        AppHost.waitFor(() -> "Bee Blooms".equals(text(home, R.id.txtBusinessName)));
        assertEquals(home.getString(R.string.status_active), label.getText().toString());
        assertEquals(Color.WHITE, label.getCurrentTextColor());
        assertEquals(R.drawable.background_green, shadowOf(label.getBackground()).getCreatedFromResId());
        // City, price, about, website and rate are joined with | so one comparison covers all five
        // views; the seeded dealer's rate text is (0).
        assertEquals(dealer.getString("city_name") + "|100-300|Flowers|https://bee.example|(0)", text(home, R.id.txtCity) + "|"
                + text(home, R.id.txtPrice) + "|" + text(home, R.id.txtAbout) + "|" + text(home, R.id.txtWebsiteUrl) + "|" + text(home, R.id.txtRate));
        assertEquals(2, count(home, R.id.linearGallery));
        // The refreshed profile is written back to the UserData preference.
        assertTrue(new AppPreference(home).getString("UserData", "").contains("Bee Blooms"));
    }

    // ---- helpers ----

    /** Saves a complete portfolio with two photo files (photo_1, photo_2) for the user, as the app's upload does. */
    private static JSONObject seedPortfolio(JSONObject user) throws Exception {
        // The server base comes from the api.server system property.
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("api.server")
                + "/api/index.php/dealer/portfolio").openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=b0");
        // Names and values alternate; a file part adds its filename by closing the name quote, so
        // the header reads name="photo_1"; filename="a.jpg", with the text jpeg as content.
        String[] fields = {"user_id", user.getString("u_id"), "security_token", user.getString("u_security_token"),
                "business_name", "Bee Blooms", "description", "Flowers", "price_range", "100-300", "categories", "4",
                "web_link", "https://bee.example", "address", "Kothrud, Pune", "latitude", "18.5074", "longitude", "73.8077",
                "phone", "[{\"type\":\"Mobile\",\"number\":\"9123456789\"}]", "photo_1\"; filename=\"a.jpg", "jpeg",
                "photo_2\"; filename=\"b.jpg", "jpeg"};
        StringBuilder body = new StringBuilder();
        // Steps by two over name/value pairs, writing one boundary-delimited part per pair.
        for (int i = 0; i < fields.length; i += 2) {
            body.append("--b0\r\nContent-Disposition: form-data; name=\"" + fields[i] + "\"\r\n\r\n" + fields[i + 1] + "\r\n");
        }
        OutputStream out = connection.getOutputStream();
        // The closing boundary --b0-- ends the multipart body.
        out.write((body + "--b0--\r\n").getBytes("UTF-8"));
        out.close();
        // The \A delimiter makes Scanner read the whole response, and only its data object is
        // returned.
        return new JSONObject(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next()).getJSONObject("data");
    }

    private static ActivityController<DealerEditProfile> editor(JSONObject dealer) throws Exception {
        // Builds the editor directly for the stored dealer, without going through the splash.
        AppHost.storeUser(dealer);
        return start(new Intent(RuntimeEnvironment.getApplication(), DealerEditProfile.class), DealerEditProfile.class);
    }

    private static JSONObject profile(JSONObject user) throws Exception {
        // Reads the server's copy of the profile, which the tests use to verify saves.
        return AppHost.call("user/profile", "user_id", user.getString("u_id"),
                "security_token", user.getString("u_security_token")).getJSONObject("data");
    }

    /** Starts the app for the stored (complete) dealer: the splash routes home; opens the My Portfolio tab. */
    private static HomeActivity portfolio(JSONObject stored) throws Exception {
        // Clears the in-memory user, so that only the copy stored next is present when the splash
        // runs.
        GlobalContext.setUser(null);
        AppHost.storeUser(stored);
        SplashActivity splash = AppHost.launch(SplashActivity.class, new Intent());
        AppHost.idleFor(3000);
        HomeActivity home = start(shadowOf(splash).getNextStartedActivity(), HomeActivity.class).get();
        tap(home, R.id.llMyList);
        return home;
    }

    private static ActivityController<DealerEditProfile> openEditor(HomeActivity home) throws Exception {
        // Edit on My Portfolio starts the editor; start checks that target.
        tap(home, R.id.txtEdit);
        return start(shadowOf(home).getNextStartedActivity(), DealerEditProfile.class);
    }

    private static void save(DealerEditProfile edit) throws Exception {
        tap(edit, R.id.txtEdit);
        // Save is done once the newest alert is no longer the progress dialog and that dialog has
        // closed, which means the result dialog is showing.
        AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != edit.progressDialog && !edit.progressDialog.isShowing());
    }

    /** Done shows this message and sends nothing. */
    private static void expectMessage(DealerEditProfile edit, Object message) throws Exception {
        tap(edit, R.id.txtEdit);
        // A closed progress dialog right after Done shows that no request was sent.
        assertFalse(edit.progressDialog.isShowing());
        // An Integer message is treated as a string resource id; anything else is compared as
        // literal text.
        assertEquals(message instanceof Integer ? edit.getString((Integer) message) : message,
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ok();
    }

    private static void ok() {
        // Presses the positive button of the newest alert, then idles so its handler runs.
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        AppHost.idle();
    }

    /** Taps the view (after idling: ButterKnife drops a second tap in the same looper turn). */
    private static void tap(Activity activity, int id) {
        // Idles before the click as well as after it, so two taps never land in the same looper
        // turn.
        AppHost.idle();
        activity.findViewById(id).performClick();
        AppHost.idle();
    }

    private static int count(Activity activity, int id) {
        return ((ViewGroup) activity.findViewById(id)).getChildCount();
    }

    private static View contact(DealerEditProfile edit, int row) {
        return ((ViewGroup) edit.findViewById(R.id.llContactContainer)).getChildAt(row);
    }

    private static <T extends Activity> ActivityController<T> start(Intent intent, Class<T> type) throws Exception {
        // Fails early if the app started a different activity than the test expects.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup drives the activity through create, start and resume; the idle then lets posted
        // work run.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        AppHost.idle();
        return controller;
    }

    private static ListView openCategories(DealerEditProfile edit) throws Exception {
        // Categories load behind the progress dialog, so the test waits before opening the picker.
        AppHost.waitFor(() -> !edit.progressDialog.isShowing());
        tap(edit, R.id.textCategory);
        return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listDialog);
    }

    private static void pick(ListView list, String name) {
        int i = 0;
        // Scans the adapter until it finds the first category with that name.
        while (!((Category) list.getAdapter().getItem(i)).getCat_name().equals(name)) {
            i++;
        }
        // Clicks the row, passing its index as both position and id.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    /** Taps the add tile, chooses camera or gallery and hands a real image file back, as the device would. */
    private static void addPhoto(ActivityController<DealerEditProfile> c, int choice) throws Exception {
        DealerEditProfile edit = c.get();
        // The add tile opens a chooser dialog whose camera or gallery entry is clicked next.
        tap(edit, R.id.FlProfileFirst);
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        Intent request = shadowOf(edit).getNextStartedActivity();
        // The camera request carries the EXTRA_OUTPUT Uri where the app expects the capture; for
        // the gallery, a new PNG in the cache directory stands for the picked file.
        File file = choice == R.id.txtCamera ? new File(((Uri) request.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())
                : File.createTempFile("pick", ".png", edit.getCacheDir());
        file.getParentFile().mkdirs();
        // Writes a real 64x48 blue PNG so the app has an image to decode and upload.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // Pause, result and resume follow the activity's order when it returns from the camera or
        // gallery.
        c.pause();
        shadowOf(edit).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        c.resume();
        AppHost.idle();
    }

    private static void addContact(DealerEditProfile edit, int row, String number, int type) {
        // Each tap on add-contact appends a row, so the row index given must be the next free one.
        tap(edit, R.id.txtAddContact);
        setText(contact(edit, row), R.id.edtNumber, number);
        ((Spinner) contact(edit, row).findViewById(R.id.contactSpinner)).setSelection(type);
        AppHost.idle();
    }

    private static GoogleMap map(PlacesActivity places) throws Exception {
        // getMapAsync reports through a callback, so the map is caught in a one-element array and
        // polled until it is set.
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) places.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        AppHost.waitFor(() -> map[0] != null);
        return map[0];
    }

    private static void setText(Activity activity, int id, String text) {
        // Searches the whole decor view, so views outside the content layout can also be found.
        setText(activity.getWindow().getDecorView(), id, text);
    }

    /**
     * Takes any root view, so a single contact row can be targeted.
     */
    private static void setText(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
