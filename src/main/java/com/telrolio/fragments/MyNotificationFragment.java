/*
 * onCreateView fetches the user's bookings from WS_NOTIFICATION, and SuccessResponse copies them
 * into notificationArrayList, the same list the adapter reads. The adapter calls BookingApprove or
 * BookingDecline with a booking and its row. The fragment stores that row in selectedPosition,
 * posts to the approve or decline service, and on success writes status "2" or "3" into the
 * element. All three requests share one progress dialog and reply through SuccessResponse or
 * ErrorResponse, which switch on the request code.
 */
package com.telrolio.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.telrolio.R;
import com.telrolio.activities.UserNotificationProfile;
import com.telrolio.adapters.MyNotificationAdapter;
import com.telrolio.interfaces.INotificationListener;
import com.telrolio.interfaces.IParseListener;
import com.telrolio.models.Notification;
import com.telrolio.models.NotificationResponse;
import com.telrolio.utils.DialogUtils;
import com.telrolio.utils.Log;
import com.telrolio.utils.StaticUtils;
import com.telrolio.views.AppTextView;
import com.telrolio.wsutils.JSONRequestResponse;
import com.telrolio.wsutils.WSUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the bookings the user is part of. A dealer accepts or declines a pending booking from its
 * row; a tap on a row opens the other person's profile.
 */
public class MyNotificationFragment extends BaseFragment implements IParseListener, INotificationListener {

    public static final String TAG = MyNotificationFragment.class.getSimpleName();
    View rootView;
    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.txtResult)
    AppTextView txtResult;
    /**
     * The adapter is built over notificationArrayList, so clearing and refilling that list and
     * then calling notifyDataSetChanged refreshes the rows.
     */
    MyNotificationAdapter myNotificationAdapter;
    private ArrayList<Notification> notificationArrayList;
    /**
     * Row of the booking being approved or declined, set before the request goes out.
     */
    private int selectedPosition;

    /**
     * Returns a new fragment with no arguments.
     */
    public static MyNotificationFragment getInstance() {
        MyNotificationFragment notificationFragment = new MyNotificationFragment();
        return notificationFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflated once and reused across view recreation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_my_notification, null);
        }

        // Binds again on every view creation, because onDestroyView unbinds.
        ButterKnife.bind(this, rootView);

        // Runs on every onCreateView, with a new empty list and adapter, so earlier rows vanish
        // until the new request returns.
        initComponent();

        // The bookings are fetched again each time the view is created.
        requestForNotificationWS();

        return rootView;
    }

    /**
     * Initialise all components of this fragment
     */
    private void initComponent() {

        //topbar: the menu button and the title, nothing on the right
        baseActivity.initTopbar(getString(R.string.booking_notifications), true, false, 0);

        // The dealer check below throws if the user has no type.
        notificationArrayList = new ArrayList<>();

        // Dealer mode shows accept and decline on pending bookings made by others.
        myNotificationAdapter = new MyNotificationAdapter(baseActivity, this, notificationArrayList, user.getU_type().equals("dealer"));

        listView.setAdapter(myNotificationAdapter);

        // The tapped Notification goes out as an extra, which putExtra accepts only as a
        // Serializable or Parcelable.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent mIntent = new Intent(baseActivity, UserNotificationProfile.class);
                mIntent.putExtra("Notification", myNotificationAdapter.getItem(position));
                baseActivity.navigateActivity(mIntent, true);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Request the bookings of the user
     */
    private void requestForNotificationWS() {
        // Without a connection nothing is sent, no dialog is shown, and the list stays empty.
        if (StaticUtils.checkInternetConnection(baseActivity)) {
            progressDialog.show();
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("user_id", user.getU_id());
                jsonObject.put("security_token", user.getU_security_token());
                Log.i("Request", jsonObject.toString());

                JSONRequestResponse mJsonRequestResponse = new JSONRequestResponse();
                mJsonRequestResponse.getResponseObject(WSUtils.WS_NOTIFICATION, WSUtils.CODE_NOTIFICATION, jsonObject, WSUtils.TAG, this);
            } catch (JSONException e) {
                progressDialog.dismiss();
                e.printStackTrace();
            }
        } else {
            StaticUtils.showMessage(baseActivity, getString(R.string.err_internet));
        }
    }

    /**
     * Posts the booking's id to approve or decline it; the reply comes back under requestCode.
     */
    private void requestForBookingStatusWS(String url, int requestCode, Notification notification) {
        // For example, BookingApprove passes WS_DEALER_APPROVE and CODE_DEALER_APPROVE, and the
        // reply returns under that code.
        if (StaticUtils.checkInternetConnection(baseActivity)) {
            progressDialog.show();
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("user_id", user.getU_id());
                jsonObject.put("security_token", user.getU_security_token());
                jsonObject.put("booking_id", notification.getB_id());
                Log.i("Request", jsonObject.toString());

                JSONRequestResponse mJsonRequestResponse = new JSONRequestResponse();
                mJsonRequestResponse.getResponseObject(url, requestCode, jsonObject, WSUtils.TAG, this);
            } catch (JSONException e) {
                progressDialog.dismiss();
                e.printStackTrace();
            }
        } else {
            StaticUtils.showMessage(baseActivity, getString(R.string.err_internet));
        }
    }

    @Override
    public void BookingApprove(Notification notification, int position) {
        // Stored before the request so the reply knows which row to update; only the last tapped
        // row is kept.
        selectedPosition = position;
        requestForBookingStatusWS(WSUtils.WS_DEALER_APPROVE, WSUtils.CODE_DEALER_APPROVE, notification);
    }

    @Override
    public void BookingDecline(Notification notification, int position) {
        selectedPosition = position;
        requestForBookingStatusWS(WSUtils.WS_DEALER_DECLINE, WSUtils.CODE_DEALER_DECLINE, notification);
    }

    @Override
    public void ErrorResponse(VolleyError error, int requestCode) {
        progressDialog.dismiss();
        // Codes other than these three only close the dialog.
        switch (requestCode) {
            case WSUtils.CODE_NOTIFICATION:
            case WSUtils.CODE_DEALER_APPROVE:
            case WSUtils.CODE_DEALER_DECLINE:
                Log.e("ErrorResponse: " + error);
                StaticUtils.showMessage(baseActivity, error.getMessage());
                break;
        }
    }

    @Override
    public void SuccessResponse(JSONObject response, int requestCode) {
        // The dialog is closed first, whichever request replied.
        progressDialog.dismiss();
        switch (requestCode) {
            case WSUtils.CODE_NOTIFICATION:
                parseNotification(response);
                break;
            case WSUtils.CODE_DEALER_APPROVE:
                parseBookingStatus(response, "2");
                break;
            case WSUtils.CODE_DEALER_DECLINE:
                parseBookingStatus(response, "3");
                break;
        }
    }

    private void parseNotification(JSONObject response) {
        Log.e("Success: " + response.toString());
        // Views are unbound once the screen has been left.
        if (listView == null) {
            return;
        }
        NotificationResponse notificationResponse = gson.fromJson(response.toString(), NotificationResponse.class);
        // A success with at least one booking shows the list; the list is otherwise hidden.
        if (notificationResponse.isSuccess() && notificationResponse.getData().size() > 0) {
            listView.setVisibility(View.VISIBLE);
            txtResult.setVisibility(View.GONE);

            // Clearing first replaces the earlier rows instead of appending to them.
            notificationArrayList.clear();
            notificationArrayList.addAll(notificationResponse.getData());
            myNotificationAdapter.notifyDataSetChanged();
        } else {
            // No bookings, or an unsuccessful response, hides the list and shows txtResult.
            listView.setVisibility(View.GONE);
            txtResult.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On success the selected row takes the new status ("2" accepted, "3" rejected), and the
     * adapter then hides its buttons. The server's message is shown either way.
     */
    private void parseBookingStatus(JSONObject response, String status) {
        Log.e("Success: " + response.toString());
        try {
            // getBoolean and getString throw JSONException when the key is missing, and the catch
            // then shows no dialog. If only "message" is missing, the status update still happens.
            if (response.getBoolean("success")) {
                notificationArrayList.get(selectedPosition).setB_status(status);
                myNotificationAdapter.notifyDataSetChanged();
            }
            DialogUtils.showDialog(baseActivity, response.getString("message"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
