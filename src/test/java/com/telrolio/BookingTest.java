/*
 * Robolectric tests of booking. A customer books a dealer through the profile and booking screens,
 * a dealer accepts one booking and declines another in Home's Notifications tab, and a booking
 * without a date or time sends nothing. Before each test, setUp starts the shared server, gives
 * the device a network and signs up a new customer and dealer. Results are checked both on screen
 * and through the server's dealer/notifications call. Waits let the looper run while server
 * answers arrive on other threads.
 */
package com.telrolio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telrolio.adapters.MyNotificationAdapter;
import com.telrolio.activities.BookDealerActivity;
import com.telrolio.activities.DealerProfileActivity;
import com.telrolio.activities.HomeActivity;
import com.telrolio.activities.UserNotificationProfile;
import com.telrolio.fragments.HomeFragment;
import com.telrolio.fragments.MyNotificationFragment;
import com.telrolio.models.Dealer;
import com.telrolio.models.Notification;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class BookingTest {
    Context context = RuntimeEnvironment.getApplication();
    /**
     * The user data that user/verify returns; its u_id and u_security_token go with every server
     * call made here.
     */
    JSONObject customer;
    JSONObject dealer;

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        AppHost.prepareDevice(true);
        // newUser makes its phone number from System.nanoTime, so each test gets new accounts.
        customer = AppHost.newUser("customer", "Cathy Customer");
        dealer = AppHost.newUser("dealer", "Dan Dealer");
    }

    /** Stores the user as the app does after log-in and drops the current one, as a new start does. */
    static void logIn(JSONObject user) {
        AppHost.storeUser(user);
        GlobalContext.setUser(null);
    }

    static JSONArray bookings(JSONObject user) throws Exception {
        // Reads the bookings straight from the server rather than from the app, so the assertions
        // check what was stored.
        return AppHost.call("dealer/notifications", "user_id", user.getString("u_id"),
                "security_token", user.getString("u_security_token")).getJSONArray("data");
    }

    void bookOnServer() throws Exception {
        // Books a fixed date and time as the customer directly on the server, so a dealer test
        // starts with a pending booking without going through the booking screen.
        AppHost.call("dealer/book", "user_id", customer.getString("u_id"), "security_token",
                customer.getString("u_security_token"), "dealer_id", dealer.getString("u_id"), "date", "2027-02-01", "time", "09:00");
    }

    static AlertDialog waitForDialog(final String text) throws Exception {
        // Polls until the latest alert is showing and its message contains the text; an older
        // dialog with other text does not count. Fails after AppHost.waitFor's 10 s.
        AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
                return d != null && d.isShowing() && String.valueOf(shadowOf(d).getMessage()).contains(text);
            }
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Home's Notifications tab, once the bookings have loaded; returns its list. */
    static ListView notificationsTab(final int count) throws Exception {
        // A new HomeActivity each call, so it loads the data of whichever user logIn stored last.
        HomeActivity a = AppHost.launch(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        a.findViewById(R.id.llNotification).performClick();
        AppHost.idle();
        // The idle before this lets the tab click's work run, so the child fragment is in place.
        final MyNotificationFragment f = (MyNotificationFragment) HomeFragment.getChildInstance();
        final ListView list = (ListView) f.getView().findViewById(R.id.listView);
        AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // With a count of 0 the empty adapter would match before loading ends, so the
                // visible no-results text marks that the load has finished.
                return list.getAdapter().getCount() == count
                        && (count > 0 || f.getView().findViewById(R.id.txtResult).getVisibility() == View.VISIBLE);
            }
        });
        // Lets posted work run before the rows are read with getChildAt.
        AppHost.idleFor(100);
        return list;
    }

    static String rowText(ListView list, int row, int id) {
        // getChildAt counts visible rows, which match adapter positions only while the first item
        // is at the top.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** A customer books from the dealer's profile with the platform pickers; OK closes the screen. */
    @Test
    public void customerBooksFromDealerProfile() throws Exception {
        logIn(customer);
        // Fetches the dealer as this customer sees it, so the profile gets the Dealer fields the
        // server returns.
        JSONObject seen = AppHost.call("dealer/view", "user_id", customer.getString("u_id"), "security_token",
                customer.getString("u_security_token"), "dealer_id", dealer.getString("u_id")).getJSONObject("data");
        Intent open = new Intent(context, DealerProfileActivity.class)
                .putExtra("Dealer", new Gson().fromJson(seen.toString(), Dealer.class)).putExtra("Position", -1);
        DealerProfileActivity profile = AppHost.launch(DealerProfileActivity.class, open);
        profile.findViewById(R.id.txtBook).performClick();
        // Starts the screen that the Book tap asked for; the cast fails if a different screen was
        // started.
        BookDealerActivity a = (BookDealerActivity) AppHost.follow(profile);

        a.findViewById(R.id.txtDate).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, so 0 is January and the field shows 2027-01-15.
        date.updateDate(2027, 0, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        a.findViewById(R.id.txtTime).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(10, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertEquals("2027-01-15", ((TextView) a.findViewById(R.id.txtDate)).getText().toString());
        assertEquals("10:30", ((TextView) a.findViewById(R.id.txtTime)).getText().toString());

        a.findViewById(R.id.btnBook).performClick();
        // Waits for the answer to the booking request; pressing OK on that dialog finishes the
        // screen, which the next line checks.
        waitForDialog("Your booking request has been sent to").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertTrue(a.isFinishing());

        // The dealer is new, so index 0 is the only booking; status "1" is the state the
        // Notifications tab shows as Booking Pending.
        JSONObject booking = bookings(dealer).getJSONObject(0);
        assertEquals("1", booking.getString("b_status"));
        assertEquals("2027-01-15", booking.getString("b_date"));
        assertEquals("10:30", booking.getString("b_time"));
        assertEquals(customer.getString("u_id"), booking.getString("b_u_customer_id"));
    }

    /**
     * Under Notifications the dealer accepts one pending booking and declines another; a tap on a row opens the
     * customer's profile, and the customer then sees the accepted booking.
     */
    @Test
    public void dealerApprovesOneDeclinesAnotherAndOpensTheCustomer() throws Exception {
        // Two bookings by the same customer, so one can be accepted and the other declined.
        bookOnServer();
        bookOnServer();
        logIn(dealer);
        final ListView list = notificationsTab(2);
        assertEquals("Cathy Customer", rowText(list, 0, R.id.txtName));
        assertEquals("Booking Pending", rowText(list, 0, R.id.txtBookingStatus));
        // A booking without a status, bound into a pending row, shows neither that status nor its buttons.
        JSONObject noStatus = new JSONObject(new Gson().toJson(list.getAdapter().getItem(1)));
        noStatus.remove("b_status");
        MyNotificationAdapter two = new MyNotificationAdapter(list.getContext(), null, new ArrayList<>(Arrays.asList(
                (Notification) list.getAdapter().getItem(0), new Gson().fromJson(noStatus.toString(), Notification.class))), true);
        // Row 1 is bound into the view made for the pending row 0, so any status text or buttons
        // left over from that row would show unless binding resets them.
        View recycled = two.getView(1, two.getView(0, null, list), list);
        assertEquals("", ((TextView) recycled.findViewById(R.id.txtBookingStatus)).getText().toString());
        assertEquals(View.GONE, recycled.findViewById(R.id.txtAccpet).getVisibility());
        list.getChildAt(0).findViewById(R.id.txtAccpet).performClick();
        // "2" is the accepted state; the row then reads Booking Accepted and hides both buttons.
        waitForStatus(list, 0, "2");
        assertEquals("Booking Accepted", rowText(list, 0, R.id.txtBookingStatus));
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.txtAccpet).getVisibility());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.txtDecline).getVisibility());
        waitForDialog("The booking has been accepted.");

        list.getChildAt(1).findViewById(R.id.txtDecline).performClick();
        // "3" is the declined state, shown as Booking Rejected.
        waitForStatus(list, 1, "3");
        assertEquals("Booking Rejected", rowText(list, 1, R.id.txtBookingStatus));
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.txtDecline).getVisibility());
        waitForDialog("The booking has been declined.");
        // The customer's list has the same two bookings in the same order, the first accepted and
        // the second declined.
        assertEquals("2", bookings(customer).getJSONObject(0).getString("b_status"));
        assertEquals("3", bookings(customer).getJSONObject(1).getString("b_status"));

        // An item click on row 1 at position 1 opens the customer's profile; follow reads that
        // start from the HomeActivity that holds the list.
        list.performItemClick(list.getChildAt(1), 1, 0);
        UserNotificationProfile p = (UserNotificationProfile) AppHost.follow((HomeActivity) list.getContext());
        assertEquals("Cathy Customer", ((TextView) p.findViewById(R.id.textName)).getText().toString());

        // Switches to the customer; notificationsTab launches a new HomeActivity for that user.
        logIn(customer);
        ListView customerList = notificationsTab(2);
        assertEquals("Dan Dealer", rowText(customerList, 0, R.id.txtName));
        assertEquals("Booking Accepted", rowText(customerList, 0, R.id.txtBookingStatus));
        // The customer's rows never show the accept button, even for an accepted booking.
        assertEquals(View.GONE, customerList.getChildAt(0).findViewById(R.id.txtAccpet).getVisibility());
    }

    static void waitForStatus(final ListView list, final int row, final String status) throws Exception {
        AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Checks the adapter's Notification, so the wait ends as soon as the tapped
                // booking's status changes in the list's data.
                return status.equals(((Notification) list.getAdapter().getItem(row)).getB_status());
            }
        });
        AppHost.idleFor(100);
    }

    /** Without a date, then without a time, the screen says so and sends nothing: the dealer has no bookings. */
    @Test
    public void bookingWithoutTimeSendsNothing() throws Exception {
        logIn(customer);
        Intent open = new Intent(context, BookDealerActivity.class)
                .putExtra("Dealer", new Gson().fromJson(dealer.toString(), Dealer.class));
        BookDealerActivity a = AppHost.launch(BookDealerActivity.class, open);
        a.findViewById(R.id.btnBook).performClick();
        // With no date chosen, Book shows the select-date message.
        waitForDialog(a.getString(R.string.booking_select_date)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        // Sets the date through the picker callback directly and leaves the time unset.
        a.onDateSet(null, 2027, 0, 15);
        a.findViewById(R.id.btnBook).performClick();
        waitForDialog(a.getString(R.string.booking_select_time)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Gives any request the tap might have started time to reach the server before checking
        // that none was sent.
        AppHost.idleFor(500);
        assertFalse(a.isFinishing());
        assertEquals(0, bookings(dealer).length());

        logIn(dealer);
        // With no bookings the list itself is hidden, not just empty.
        assertEquals(View.GONE, notificationsTab(0).getVisibility());
    }
}
