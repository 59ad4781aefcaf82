/*
 * Robolectric tests that drive the customer screens through real button clicks, list selections
 * and dialog picks, with every request answered by the server that AppHost starts before each
 * test. Setup grants location and call permissions and fixes the device at LAT, LNG, so dealer
 * distances are measured from that point. The helpers seed users, dealers, favourites and messages
 * through AppHost.call, store the acting user, launch screens and wait for list rows or alerts.
 * The tests then check list contents, started intents, alert texts and stored preferences. Shared
 * state runs through GlobalContext, the latest shadow dialog and the api.server system property,
 * which failPageAt points at a closed address for a while to make a page load fail.
 */
package com.telrolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telrolio.activities.DealerProfileActivity;
import com.telrolio.adapters.DealersAdapter;
import com.telrolio.activities.HomeActivity;
import com.telrolio.activities.MessageDetailActivity;
import com.telrolio.fragments.HomeFragment;
import com.telrolio.models.Dealer;
import com.telrolio.models.Message;
import com.telrolio.models.Photo;
import com.telrolio.models.User;
import com.telrolio.utils.StaticUtils;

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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Customer screens, driven from HomeActivity against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class CustomerScreensTest {
    // The device stands here; the test's dealers stand just north of it, nearest first by index.
    private static final double LAT = -41.2, LNG = 174.7;

    @Before
    public void setUp() {
        // The server has to be up before the device is prepared and before any helper posts data
        // to it; the offline parts of the tests later call prepareDevice with false.
        AppHost.startServer();
        AppHost.prepareDevice(true);
        // The tests rely on the device location for distances and dial numbers with ACTION_CALL,
        // so both permissions are granted before any screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CALL_PHONE);
        // "location" is the value of Context.LOCATION_SERVICE.
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService("location");
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(LAT);
        here.setLongitude(LNG);
        // The provider is enabled before the fix is simulated, so the shadow manager reports this
        // location to the screens that ask for it.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(here);
    }

    /** A dealer with a complete portfolio in the category, at LAT + north, in the city. */
    private static JSONObject dealer(String business, String category, double north, String city, String phones)
            throws Exception {
        // The new dealer account is kept so its id and token can sign the two calls that follow.
        JSONObject d = AppHost.newUser("dealer", business + " owner");
        // The city is set on the user profile, apart from the portfolio; "2" is shown as Pune in
        // the assertions and "8" is what the New Delhi filter keeps.
        AppHost.call("user/profile_edit", auth(d, "city", city));
        // Only the latitude varies, so a larger north means a farther dealer; for example, north
        // 0.001 puts the dealer at LAT + 0.001 on the same longitude. The links end in the length
        // of the business name, so "Fleur" gives a path of /5. The "data" object returned carries
        // fields such as u_id and u_fb_link, which the tests read later.
        return AppHost.call("dealer/portfolio", auth(d, "business_name", business, "address", "1 Main St", "latitude", String.valueOf(LAT + north),
                "longitude", String.valueOf(LNG), "description", "About " + business, "price_range", "100-200",
                "categories", category, "phone", phones, "web_link", "https://web.example/" + business.length(),
                "fb_link", "https://fb.example/" + business.length())).getJSONObject("data");
    }

    /**
     * Makes the given account the signed-in one for the next screen that is launched.
     */
    private static void as(JSONObject user) {
        // Clears the in-memory current user before storing the new one, so a user held over from
        // an earlier login in the same test does not win.
        GlobalContext.setUser(null);
        AppHost.storeUser(user);
    }

    /**
     * Signs in as the user, then launches HomeActivity with an empty intent.
     */
    private static HomeActivity home(JSONObject user) {
        as(user);
        return AppHost.launch(HomeActivity.class, new Intent());
    }

    /** From the app's start: the vendors tab, then the category at that row. */
    private static Activity openCategory(JSONObject customer, int row) throws Exception {
        // In these tests the category at row r holds dealers saved with category id r + 1 (row 5
        // with "6", row 3 with "4").
        HomeActivity home = home(customer);
        ListView categories = list(HomeFragment.getChildInstance().getView());
        // Waits for six category rows so the clicked row exists; the offline check in the first
        // test expects the same six.
        waitRows(categories, 6);
        shadowOf(categories).performItemClick(row);
        // Returns the activity that the category click started.
        return AppHost.follow(home);
    }

    private static Intent started(Activity a) {
        // Runs queued work first so an intent started by a click or a callback has been recorded;
        // each call consumes one started intent.
        AppHost.idle();
        return shadowOf(a).getNextStartedActivity();
    }

    private static void click(Activity a, int id) {
        // Idles after the click so the work it posts runs before the test goes on.
        a.findViewById(id).performClick();
        AppHost.idle();
    }

    private static ListView list(View root) {
        return (ListView) root.findViewById(R.id.listView);
    }

    private static int rows(ListView list) {
        // Footers are subtracted because the paging lists add their loading row as a footer, which
        // the wrapping adapter counts; a list with no adapter yet counts as 0 rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    private static void waitRows(ListView list, int atLeast) throws Exception {
        // Polls through AppHost.waitFor, so rows loaded on a background request are counted once
        // they are bound.
        AppHost.waitFor(() -> rows(list) >= atLeast);
    }

    private static Object item(ListView list, int i) {
        return list.getAdapter().getItem(i);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Picks the row showing the text in the latest list dialog (cities, states, phone numbers). */
    private static void pick(String text) throws Exception {
        // Waits for a dialog that holds the list view, because the dialog may open only after its
        // data has loaded.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.listDialog) != null);
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listDialog);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (new Gson().toJson(list.getAdapter().getItem(i)).contains(text)) {
                shadowOf(list).performItemClick(i);
                AppHost.idle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static void clickAndWaitForAlert(View view) throws Exception {
        // Records the current alert so that only an alert opened by this click ends the wait.
        final Dialog before = ShadowAlertDialog.getLatestAlertDialog();
        view.performClick();
        // ProgressDialog is a subclass of AlertDialog, so the spinner shown during a request is
        // skipped and the wait lasts until the result alert appears.
        AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
    }

    private static String alertText() {
        // Reads the message of the newest alert, whether a click opened it directly or
        // clickAndWaitForAlert waited for it.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void vendorsOpenPagedNearestDealersFilteredByCityAndCachedOffline() throws Exception {
        // Builds 22 venues from farthest to nearest; venue i sits 0.001 × (i + 1) north, so Venue
        // 0 is nearest even though it is saved last, and distance order differs from save order.
        // Only Venue 3 is in city "8".
        for (int i = 21; i >= 0; i--) {
            dealer("Venue " + i, "6", 0.001 * (i + 1), i == 3 ? "8" : "2", "[]");
        }
        JSONObject customer = AppHost.newUser("customer", "Cara");
        Activity dealers = openCategory(customer, 5);
        assertEquals("Venues", text(dealers, R.id.txtTitle));
        final ListView list = list(dealers.getWindow().getDecorView());
        waitRows(list, 20);
        // The first page holds 20 rows even though 22 dealers match.
        assertEquals(20, rows(list));
        for (int i = 0; i < 20; i++) {
            assertEquals("Venue " + i, ((Dealer) item(list, i)).getU_business_name());
        }
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Pune", ((TextView) row.findViewById(R.id.txtCity)).getText().toString());
        assertEquals("100-200", ((TextView) row.findViewById(R.id.txtPrice)).getText().toString());
        // A dealer without a rating, bound into that row, still gets its own call button.
        JSONObject unrated = new JSONObject(new Gson().toJson(item(list, 1)));
        unrated.remove("u_rating");
        Dealer second = new Gson().fromJson(unrated.toString(), Dealer.class);
        // A two-dealer adapter binds the unrated dealer into the view made for row 0, so the
        // recycled view has to get a call target for the second dealer.
        DealersAdapter two = new DealersAdapter(dealers, new ArrayList<>(Arrays.asList((Dealer) item(list, 0), second)));
        two.getView(1, two.getView(0, null, list), list).findViewById(R.id.imgCall).performClick();
        // The tel: URI must come from the second dealer's phone, not from the dealer bound first.
        assertEquals("tel:" + second.getU_phone(), shadowOf(dealers).getNextStartedActivity().getDataString());
        // Selecting the last row of the first page triggers the next page; the two remaining
        // venues bring the count to 22.
        list.setSelection(19);
        waitRows(list, 22);
        assertEquals("Venue 21", ((Dealer) item(list, 21)).getU_business_name());
        // A later page that fails ends its loading row.
        ListView failing = list(openCategory(customer, 5).getWindow().getDecorView());
        waitRows(failing, 20);
        failPageAt(failing, 19);
        // No footer left means the loading row was removed after the failed page.
        assertEquals(0, failing.getFooterViewsCount());

        // The menu button opens the list of cities.
        dealers.findViewById(R.id.imgMenu).performClick();
        pick("New Delhi");
        // Fewer than 22 rows means the filtered result has replaced the full list.
        AppHost.waitFor(() -> rows(list) > 0 && rows(list) < 22);
        for (int i = 0; i < rows(list); i++) {
            assertEquals("New Delhi", ((Dealer) item(list, i)).getCity_name());
        }
        assertEquals("Venue 3", ((Dealer) item(list, 0)).getU_business_name());
        // Idles so the filtered load has finished before the menu opens again.
        AppHost.idle();
        dealers.findViewById(R.id.imgMenu).performClick();
        pick("Surat");
        // No dealer is saved in Surat, so the empty-result text is shown and the list is hidden.
        AppHost.waitFor(() -> dealers.findViewById(R.id.txtResult).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());

        // With the device switched off the network, the six categories must come from what the app
        // stored while it was online.
        AppHost.prepareDevice(false);
        home(customer);
        ListView cached = list(HomeFragment.getChildInstance().getView());
        assertEquals(6, rows(cached));
    }

    @Test
    public void dealerProfileFavouritesRatesOpensChatAndUpdatesItsListRow() throws Exception {
        // One phone number, so the call button dials it without a picker (compare the two-number
        // dealer in the next test).
        JSONObject d = dealer("Fleur", "4", 0.0001, "2", "[{\"type\":\"Shop\",\"number\":\"5550101\"}]");
        Activity dealers = openCategory(AppHost.newUser("customer", "Cody"), 3);
        final ListView list = list(dealers.getWindow().getDecorView());
        waitRows(list, 1);
        // The row click starts the profile with the dealer as an extra.
        shadowOf(list).performItemClick(0);
        // Through a parcel, as on a device: the profile gets its own copy of the dealer.
        Parcel parcel = Parcel.obtain();
        started(dealers).writeToParcel(parcel, 0);
        // The position is rewound to 0 so the intent can be read from the start of the parcel.
        parcel.setDataPosition(0);
        ActivityController<DealerProfileActivity> c = Robolectric.buildActivity(DealerProfileActivity.class,
                Intent.CREATOR.createFromParcel(parcel)).setup();
        DealerProfileActivity p = c.get();
        assertEquals("Fleur", text(p, R.id.txtBusinessName));
        assertEquals("Pune", text(p, R.id.txtCity));
        assertEquals("100-200", text(p, R.id.txtPrice));
        assertEquals("About Fleur", text(p, R.id.txtAbout));
        // "(0)" is the count of ratings, and a new dealer has none.
        assertEquals("(0)", text(p, R.id.txtRate));

        clickAndWaitForAlert(p.findViewById(R.id.imgLike));
        assertEquals("Fleur has been added to your list.", alertText());
        // The heart icon must switch to the drawable with the resource id icon_like.
        assertEquals(R.drawable.icon_like, shadowOf(((ImageView) p.findViewById(R.id.imgLike)).getDrawable())
                .getCreatedFromResId());

        // The rating row opens a dialog holding a rating bar.
        click(p, R.id.linearRating);
        Dialog rating = ShadowDialog.getLatestDialog();
        ((RatingBar) rating.findViewById(R.id.rateDealer)).setRating(4);
        // OK sends the rating and the test waits for the confirmation alert.
        clickAndWaitForAlert(rating.findViewById(R.id.tvOK));
        assertEquals("(1)", text(p, R.id.txtRate));
        assertEquals(4f, ((RatingBar) p.findViewById(R.id.ratingBar)).getRating(), 0.01);
        // After rating, the rating row is hidden so the same dealer cannot be rated a second time
        // from this screen.
        assertEquals(View.GONE, p.findViewById(R.id.linearRating).getVisibility());

        click(p, R.id.imgMessage);
        Intent chat = started(p);
        assertEquals(MessageDetailActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is opened with the dealer as its User extra, matched by id.
        assertEquals(d.getString("u_id"), ((User) chat.getSerializableExtra("User")).getU_id());
        click(p, R.id.imgCall);
        assertEquals("tel:5550101", started(p).getDataString());

        // The profile is finished before checking the list, so the row's changes must survive the
        // profile closing.
        c.pause().stop().destroy();
        AppHost.idle();
        // The list row now reports the favourite, one rating and four stars when it is rebound.
        Dealer row = (Dealer) item(list, 0);
        assertTrue(row.isU_is_favorite());
        assertEquals("1", row.getU_total_rating());
        assertEquals(4f, ((RatingBar) list.getAdapter().getView(0, null, list).findViewById(R.id.ratingBar)).getRating(), 0.01);
    }

    @Test
    public void dealerProfileShowsPhotosDialsAChosenNumberOpensMapAndLinksButNotForItsOwnDealer() throws Exception {
        // Two numbers, so the call button first shows a picker.
        JSONObject d = dealer("Duo", "5", 0.0002, "2", "[{\"type\":\"Shop\",\"number\":\"5550201\"},"
                + "{\"type\":\"Home\",\"number\":\"5550202\"}]");
        JSONObject customer = AppHost.newUser("customer", "Dana");
        as(customer);
        // Loads the dealer as this customer sees it.
        Dealer shown = viewed(customer, d);
        // Two photos are added to the loaded dealer, so the gallery shows two thumbnails.
        for (int i = 0; i < 2; i++) {
            Photo photo = new Photo();
            photo.setDp_photo_url(System.getProperty("api.server") + "/uploads/none_" + i + ".jpg");
            shown.getU_photos().add(photo);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DealerProfileActivity.class)
                .putExtra("Dealer", shown).putExtra("Position", 0);
        DealerProfileActivity p = AppHost.launch(DealerProfileActivity.class, intent);
        ViewGroup gallery = (ViewGroup) p.findViewById(R.id.linearGallery);
        assertEquals(2, gallery.getChildCount());
        // Tapping the second thumbnail opens a full-view pager on that same photo, index 1 of 2.
        gallery.getChildAt(1).performClick();
        ViewPager pager = (ViewPager) ShadowDialog.getLatestDialog().findViewById(R.id.pagerFullView);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        click(p, R.id.imgCall);
        // Picks the Home number; it has to be dialled with ACTION_CALL.
        pick("5550202");
        Intent call = started(p);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550202", call.getDataString());
        click(p, R.id.txtBusinessName);
        // Both sides compute the latitude as LAT + 0.0002 in double, so the prefix matches the
        // value that dealer() sent with String.valueOf.
        assertTrue(started(p).getDataString().startsWith("geo:" + (LAT + 0.0002)));
        click(p, R.id.imgFacebook);
        assertEquals(d.getString("u_fb_link"), started(p).getDataString());
        click(p, R.id.imgWebsite);
        assertEquals(d.getString("u_web_link"), started(p).getDataString());

        // Signs in as the dealer to view its own profile.
        as(d);
        // Position -1 is passed in place of a list row.
        p = AppHost.launch(DealerProfileActivity.class, intent.putExtra("Dealer", viewed(d, d)).putExtra("Position", -1));
        // A dealer viewing itself gets no booking, contact or rating controls.
        assertEquals(View.GONE, p.findViewById(R.id.txtBook).getVisibility());
        assertEquals(View.GONE, p.findViewById(R.id.layoutCommunication).getVisibility());
        assertEquals(View.GONE, p.findViewById(R.id.linearRating).getVisibility());
    }

    /**
     * Puts the user's id and security token first, then the remaining key, value pairs. For
     * example, auth(d, "city", "2") gives user_id, d's id, security_token, d's token, city, 2, an
     * array of more.length + 4 entries.
     */
    private static Object[] auth(JSONObject user, Object... more) throws Exception {
        Object[] all = new Object[more.length + 4];
        all[0] = "user_id";
        all[1] = user.get("u_id");
        all[2] = "security_token";
        all[3] = user.get("u_security_token");
        System.arraycopy(more, 0, all, 4, more.length);
        return all;
    }

    private static View container(HomeActivity home) {
        // Idles so a pending fragment transaction has been committed before the container's
        // fragment is looked up.
        AppHost.idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    /**
     * Only sets the text; callers idle afterwards where the screen's reaction must finish first.
     */
    private static void type(View field, String text) {
        ((EditText) field).setText(text);
    }

    @Test
    public void myListShowsFavouritesSearchesWorksOfflineAndOpensTheDealer() throws Exception {
        // Bloom is saved in city "2" and Echo Band in city "1", which the "mumbai" search below
        // keeps.
        JSONObject bloom = dealer("Bloom", "4", 0.003, "2", "[]");
        JSONObject echo = dealer("Echo Band", "5", 0.004, "1", "[]");
        JSONObject customer = AppHost.newUser("customer", "Mia");
        // Both favourites are added on the server before the app starts, so My list has to load
        // them.
        AppHost.call("dealer/favorite", auth(customer, "dealer_id", bloom.get("u_id")));
        AppHost.call("dealer/favorite", auth(customer, "dealer_id", echo.get("u_id")));
        HomeActivity home = home(customer);
        home.findViewById(R.id.llMyList).performClick();
        final ListView list = list(container(home).findViewById(R.id.container_home));
        waitRows(list, 2);
        assertEquals("Echo Band", ((Dealer) item(list, 0)).getU_business_name());

        // On this tab the menu button shows the search field.
        home.imgMenu.performClick();
        assertEquals(View.VISIBLE, home.edtSearch.getVisibility());
        // The filter runs as the text changes, so the row counts are checked with no idle in
        // between.
        type(home.edtSearch, "mumbai");
        assertEquals(1, rows(list));
        assertEquals("Echo Band", ((Dealer) item(list, 0)).getU_business_name());
        // The search matches regardless of letter case, as the capitals in this query show.
        type(home.edtSearch, "FLOR");
        assertEquals("Bloom", ((Dealer) item(list, 0)).getU_business_name());
        type(home.edtSearch, "zzz");
        // A search with no match shows the empty-result text.
        assertEquals(View.VISIBLE, container(home).findViewById(R.id.txtResult).getVisibility());
        // Closing the search brings back both rows.
        home.imgSearchBack.performClick();
        assertEquals(2, rows(list));
        // Row 1 is Bloom, so the profile must open with Bloom as the Dealer extra.
        shadowOf(list).performItemClick(1);
        Intent open = started(home);
        assertEquals(DealerProfileActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Bloom", ((Dealer) open.getSerializableExtra("Dealer")).getU_business_name());

        // Offline, My list still shows both favourites.
        AppHost.prepareDevice(false);
        home = home(customer);
        home.findViewById(R.id.llMyList).performClick();
        assertEquals(2, rows(list(container(home).findViewById(R.id.container_home))));
    }

    /** Scrolls the list to that row while the server can't be reached; returns once the failure is shown. */
    private static void failPageAt(ListView list, int row) throws Exception {
        String server = System.getProperty("api.server");
        try {
            // Points later requests at an address that refuses connections, which is only a shift
            // of the system property.
            System.setProperty("api.server", AppHost.closedAddress());
            int toasts = ShadowToast.shownToastCount();
            list.setSelection(row);
            // Waits for a toast beyond the count taken before the scroll.
            AppHost.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        } finally {
            // The address is restored in finally, so a wait that times out does not leave later
            // calls pointing at the closed address.
            System.setProperty("api.server", server);
        }
    }

    /** Tabs keep their fragment; a failed page ends loading; a tab shown again starts from the first page. */
    @Test
    public void myListPagesFromTheStartWhenItsTabComesBack() throws Exception {
        JSONObject customer = AppHost.newUser("customer", "Paz");
        // 21 favourites are one more than a page, all at the same distance.
        for (int i = 0; i < 21; i++) {
            AppHost.call("dealer/favorite", auth(customer, "dealer_id", dealer("Fav " + i, "1", 0.01, "2", "[]").get("u_id")));
        }
        HomeActivity home = home(customer);
        click(home, R.id.llMyList);
        Fragment myList = HomeFragment.getChildInstance();
        // Clicking the tab a second time must keep the same fragment.
        click(home, R.id.llMyList);
        assertSame(myList, HomeFragment.getChildInstance());
        final ListView list = list(myList.getView());
        waitRows(list, 20);
        // A failed second page has to remove the loading row.
        failPageAt(list, 19);
        assertEquals(0, list.getFooterViewsCount());
        // Two rounds check that leaving the tab and coming back restarts paging each time.
        for (int round = 0; round < 2; round++) {
            click(home, R.id.llNotification);
            click(home, R.id.llMyList);
            assertSame(myList, HomeFragment.getChildInstance());
            waitRows(list, 20);
            // Fav 20, the last favourite added, is the first row, so the first page has been
            // loaded again.
            assertEquals("Fav 20", ((Dealer) item(list, 0)).getU_business_name());
            list.setSelection(19);
            // A 21st row means the next page loads again after the failure.
            waitRows(list, 21);
        }
    }

    @Test
    public void messagesListConversationsAndTheChatPagesSendsAndRefreshes() throws Exception {
        JSONObject d = dealer("Chatty", "3", 0.005, "2", "[]");
        JSONObject customer = AppHost.newUser("customer", "Noor");
        // One message from the customer, then 50 from the dealer, makes 51 in the conversation.
        AppHost.call("message/send", auth(customer, "receiver_id", d.get("u_id"), "message", "Hello"));
        for (int i = 0; i < 50; i++) {
            AppHost.call("message/send", auth(d, "receiver_id", customer.get("u_id"), "message", "Reply " + i));
        }
        HomeActivity home = home(customer);
        // On the start tab the menu button opens the messages list.
        home.imgMenu.performClick();
        final ListView conversations = list(container(home));
        waitRows(conversations, 1);
        assertEquals("Chatty", ((Message) item(conversations, 0)).getU_business_name());
        View row = conversations.getAdapter().getView(0, null, conversations);
        // The conversation row shows the latest message and its age.
        assertEquals("Reply 49", ((TextView) row.findViewById(R.id.txtMessage)).getText().toString());
        assertEquals("just now", ((TextView) row.findViewById(R.id.txtDuration)).getText().toString());
        // The dealer has no photo: a recycled row drops the picture it showed before.
        ImageView picture = (ImageView) row.findViewById(R.id.imgProfilePic);
        // A bitmap is set by hand so the rebind has something to clear.
        Bitmap previous = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        picture.setImageBitmap(previous);
        conversations.getAdapter().getView(0, row, conversations);
        // The rebind must not leave that bitmap in place.
        assertFalse(picture.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) picture.getDrawable()).getBitmap() == previous);

        shadowOf(conversations).performItemClick(0);
        // Opens the chat from the conversation row.
        final Activity chat = AppHost.follow(home);
        final ListView history = list(chat.getWindow().getDecorView());
        // A finger scrolls the chat, so its window is in touch mode as on a phone.
        ReflectionHelpers.callInstanceMethod(chat.getWindow().getDecorView().getParent(), "ensureTouchModeLocally",
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        // The first page holds the 50 newest messages, so "Hello" is not loaded yet.
        waitRows(history, 50);
        AppHost.idle();
        // The newest page shows its last rows and asks for no older page by itself.
        assertEquals(50, rows(history));
        // The chat starts scrolled down to its last rows.
        assertTrue(history.getFirstVisiblePosition() > 0);
        // An older page that fails hides its loading row; the refresh pages again.
        failPageAt(history, 0);
        assertEquals(View.GONE, chat.findViewById(R.id.loading_view).getVisibility());
        // The refresh reloads the newest page and scrolls to its end again.
        chat.findViewById(R.id.imgRefresh).performClick();
        AppHost.waitFor(() -> history.getFirstVisiblePosition() > 0);
        history.setSelection(0);
        // Scrolling to the top this time loads "Hello", the 51st message.
        waitRows(history, 51);
        // The row that was on top stays there, below the older page.
        AppHost.waitFor(() -> history.getFirstVisiblePosition() == 1);
        assertEquals("Hello", ((Message) item(history, 0)).getM_message());
        // The customer's own message uses view type 0 and the dealer's messages use type 1.
        assertEquals(0, history.getAdapter().getItemViewType(0));
        assertEquals(1, history.getAdapter().getItemViewType(1));

        // A message of blanks is not sent and adds no row.
        type(chat.findViewById(R.id.edtMessage), "  ");
        click(chat, R.id.imgSend);
        assertEquals(51, rows(history));
        type(chat.findViewById(R.id.edtMessage), "See you");
        click(chat, R.id.imgSend);
        // The sent message is added at the end at once with the label "Just Now", before the
        // server replies.
        assertEquals("Just Now", ((Message) item(history, 51)).getMt_ago_time());
        // Reads the latest message as the dealer sees it until the server has stored the sent
        // text.
        AppHost.waitFor(() -> AppHost.call("message/get", auth(d, "receiver_id", customer.get("u_id"),
                "offset", 0, "limit", 1)).toString().contains("See you"));

        AppHost.call("message/send", auth(d, "receiver_id", customer.get("u_id"), "message", "Great"));
        chat.findViewById(R.id.imgRefresh).performClick();
        // After the refresh the last row must be the new message.
        AppHost.waitFor(() -> "Great".equals(((Message) item(history, rows(history) - 1)).getM_message()));
        // The refresh keeps just the newest page of 50, so the older rows loaded before are
        // dropped.
        assertEquals(50, rows(history));
    }

    @Test
    public void editProfileSavesNameStateAndCityAndRefusesAnEmptyName() throws Exception {
        JSONObject customer = AppHost.newUser("customer", "Omar");
        HomeActivity home = home(customer);
        // Menu row 1 opens the profile form.
        shadowOf((ListView) home.findViewById(R.id.listMenu)).performItemClick(1);
        View form = container(home);
        // The form asks for the states and the user's state's cities at once; both answers must be in.
        Fragment editProfile = home.getSupportFragmentManager().findFragmentById(R.id.container);
        // The private fields are read through reflection, since the form shows no sign that both
        // lists have loaded.
        AppHost.waitFor(() -> !((List<?>) ReflectionHelpers.getField(editProfile, "cityList")).isEmpty()
                && !((List<?>) ReflectionHelpers.getField(editProfile, "stateArrayList")).isEmpty());
        // A camera answer reaching a form made anew, which has no capture file, is passed over.
        editProfile.onActivityResult(2, Activity.RESULT_OK, null);
        // Renaming alone keeps the user's city and state.
        type(form.findViewById(R.id.edtName), "Omar K");
        clickAndWaitForAlert(home.txtEdit);
        // The stored UserData JSON shows what the save kept.
        JSONObject stored = new JSONObject(new com.telrolio.utils.AppPreference(home).getString("UserData", ""));
        assertEquals("Omar K Mumbai Maharashtra", stored.getString("u_name") + " " + stored.getString("city_name")
                + " " + stored.getString("state_name"));
        // Choosing a state changes which cities can be picked.
        form.findViewById(R.id.txtState).performClick();
        pick("Karnataka");
        // Waits for the state picker to close so the city picker is the next latest dialog.
        AppHost.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        form.findViewById(R.id.textCity).performClick();
        pick("Mysuru");
        type(form.findViewById(R.id.edtName), "Omar Khan");
        clickAndWaitForAlert(home.txtEdit);
        assertEquals("Your profile has been updated.", alertText());
        assertEquals("Omar Khan", text(home, R.id.txtUserName));
        // The new name must reach the menu header and the in-memory user as well as the stored
        // data.
        assertEquals("Omar Khan", GlobalContext.getCurrentUser().getU_name());
        assertTrue(new com.telrolio.utils.AppPreference(home).getString("UserData", "").contains("Mysuru"));

        // A blank name counts as empty.
        type(form.findViewById(R.id.edtName), " ");
        AppHost.idle();
        // The check runs before any request is sent, so the alert is read without waiting.
        home.txtEdit.performClick();
        assertEquals(home.getString(R.string.enter_username), alertText());
    }

    @Test
    public void changePasswordChecksItsFieldsRefusesAWrongOldOneAndTheNewOneLogsIn() throws Exception {
        JSONObject customer = AppHost.newUser("customer", "Pia");
        HomeActivity home = home(customer);
        // Menu row 2 opens the password form.
        shadowOf((ListView) home.findViewById(R.id.listMenu)).performItemClick(2);
        View form = container(home);
        // All fields are empty, so the first check is on the old password.
        home.txtEdit.performClick();
        assertEquals(home.getString(R.string.enter_old_password), alertText());
        type(form.findViewById(R.id.edtOldPassword), "secret1");
        type(form.findViewById(R.id.edtNewPassword), "newpass1");
        // The confirmation differs from the new password.
        type(form.findViewById(R.id.edtConfirmPassword), "newpass2");
        AppHost.idle();
        home.txtEdit.performClick();
        assertEquals(home.getString(R.string.enter_password_validation), alertText());

        // Fields that pass the checks on the phone are sent, and the server refuses the old
        // password.
        type(form.findViewById(R.id.edtOldPassword), "wrong1");
        type(form.findViewById(R.id.edtNewPassword), "newpass1");
        type(form.findViewById(R.id.edtConfirmPassword), "newpass1");
        AppHost.idle();
        clickAndWaitForAlert(home.txtEdit);
        assertEquals("The old password is wrong.", alertText());
        // The old password "secret1" is accepted.
        type(form.findViewById(R.id.edtOldPassword), "secret1");
        AppHost.idle();
        clickAndWaitForAlert(home.txtEdit);
        assertEquals("Your password has been changed.", alertText());
        // The server login takes the SHA-1 of the password, so the new password must now sign in.
        assertTrue(AppHost.call("user/login", "email", customer.get("u_email"), "password",
                StaticUtils.SHA1("newpass1"), "device_token", "", "device_type", "2").getBoolean("success"));
    }

    private static Dealer viewed(JSONObject viewer, JSONObject dealer) throws Exception {
        // Parses the "data" object of the dealer/view answer into a Dealer, as the viewer sees
        // that dealer.
        return new Gson().fromJson(AppHost.call("dealer/view", auth(viewer, "dealer_id", dealer.get("u_id")))
                .getJSONObject("data").toString(), Dealer.class);
    }
}
