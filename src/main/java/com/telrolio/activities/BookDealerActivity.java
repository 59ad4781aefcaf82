/*
 * The screen's flow runs in order: onCreate binds the views, sets the top bar and shows the
 * dealer's name. Taps on the date and time fields open pickers set to now. Their callbacks keep
 * the picked values in bookDate and bookTime and show them. The book button checks both values and
 * sends the booking through JSONRequestResponse. The reply comes back through the IParseListener
 * callbacks, matched by CODE_DEALER_BOOK.
 */
package com.telrolio.activities;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.telrolio.R;
import com.telrolio.interfaces.IParseListener;
import com.telrolio.models.Dealer;
import com.telrolio.utils.DialogUtils;
import com.telrolio.utils.Log;
import com.telrolio.utils.StaticUtils;
import com.telrolio.views.AppButton;
import com.telrolio.views.AppTextView;
import com.telrolio.wsutils.JSONRequestResponse;
import com.telrolio.wsutils.WSUtils;

import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Books the dealer passed in the "Dealer" extra for a date and a time picked with the platform
 * pickers. The server's reply shows in a dialog whose OK closes the screen.
 */
public class BookDealerActivity extends BaseActivity implements IParseListener,
        DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    @Bind(R.id.txtBusinessName)
    AppTextView txtBusinessName;
    @Bind(R.id.txtDate)
    AppTextView txtDate;
    @Bind(R.id.txtTime)
    AppTextView txtTime;
    @Bind(R.id.btnBook)
    AppButton btnBook;

    Dealer dealer;
    /**
     * Empty until picked; sent as "yyyy-MM-dd" and "HH:mm".
     */
    String bookDate = "";
    String bookTime = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_dealer);
        // Must follow setContentView, or the binder finds no views and fails.
        ButterKnife.bind(this);

        initTopbar(getString(R.string.booking_book_dealer), true);

        // dealer stays null when the intent carries no extras.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            dealer = (Dealer) bundle.getSerializable("Dealer");
        }

        txtBusinessName.setText(dealer.getU_business_name());
    }

    @Override
    @OnClick({R.id.txtDate, R.id.txtTime, R.id.btnBook})
    public void onClick(View view) {
        // Holds the current date and time, which the pickers open at.
        Calendar calendar = Calendar.getInstance();
        switch (view.getId()) {
            case R.id.txtDate:
                new DatePickerDialog(this, this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.txtTime:
                // false gives a 12-hour picker; onTimeSet still receives the hour as 0 to 23.
                new TimePickerDialog(this, this, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
                        false).show();
                break;
            case R.id.btnBook:
                String strMessage = checkValidation();
                // An empty string from checkValidation means both values are set.
                if (strMessage.length() == 0) {
                    requestForBookWS();
                } else {
                    DialogUtils.showDialog(baseActivity, strMessage);
                }
                break;
            default:
                // Taps on the top bar's back button reach this onClick, because
                // BaseActivity.initTopbar sets this as its listener; they fall through to
                // BaseActivity, which calls onBackPressed.
                super.onClick(view);
                break;
        }
    }

    /**
     * Month comes zero-based from the picker, so 0 is January.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // The year is padded to four digits and the month shifted by one, e.g. month 2 and day 7
        // end in "-03-07"; Locale.US keeps ASCII digits whatever the device language.
        bookDate = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth);
        txtDate.setText(bookDate);
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // E.g. hour 9 and minute 5 give "09:05".
        bookTime = String.format(Locale.US, "%02d:%02d", hourOfDay, minute);
        txtTime.setText(bookTime);
    }

    /**
     * Returns an empty string when both a date and a time are picked, otherwise the text to show.
     */
    private String checkValidation() {
        // The date is checked first, so with neither picked only the date message shows.
        String msg = "";
        if (bookDate.length() == 0) {
            msg = getString(R.string.booking_select_date);
        } else if (bookTime.length() == 0) {
            msg = getString(R.string.booking_select_time);
        }
        return msg;
    }

    private void requestForBookWS() {
        if (StaticUtils.checkInternetConnection(this)) {
            // Dismissed in SuccessResponse, in ErrorResponse, or in the JSONException catch below.
            progressDialog.show();
            try {
                JSONObject jsonObject = new JSONObject();
                // user was read in BaseActivity.onCreate from GlobalContext.getCurrentUser.
                jsonObject.put("user_id", user.getU_id());
                jsonObject.put("security_token", user.getU_security_token());
                jsonObject.put("dealer_id", dealer.getU_id());
                jsonObject.put("date", bookDate);
                jsonObject.put("time", bookTime);
                Log.i("Request", jsonObject.toString());

                JSONRequestResponse mJsonRequestResponse = new JSONRequestResponse();
                // Passing this makes the activity receive the reply; CODE_DEALER_BOOK comes back
                // as requestCode so the callbacks can tell this request apart.
                mJsonRequestResponse.getResponseObject(WSUtils.WS_DEALER_BOOK, WSUtils.CODE_DEALER_BOOK, jsonObject, WSUtils.TAG, this);
            } catch (JSONException e) {
                progressDialog.dismiss();
                e.printStackTrace();
            }
        } else {
            // Without a connection only a message shows: no progress dialog and no request.
            StaticUtils.showMessage(this, getString(R.string.err_internet));
        }
    }

    @Override
    public void ErrorResponse(VolleyError error, int requestCode) {
        progressDialog.dismiss();
        switch (requestCode) {
            case WSUtils.CODE_DEALER_BOOK:
                Log.e("ErrorResponse: " + error);
                StaticUtils.showMessage(this, error.getMessage());
                break;
        }
    }

    @Override
    public void SuccessResponse(JSONObject response, int requestCode) {
        progressDialog.dismiss();
        switch (requestCode) {
            case WSUtils.CODE_DEALER_BOOK:
                parseBook(response);
                break;
        }
    }

    private void parseBook(JSONObject response) {
        Log.e("Success: " + response.toString());
        try {
            // If the reply has no "message", the JSONException is printed, no dialog shows and the
            // screen stays open.
            DialogUtils.showDialog(this, response.getString("message"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
