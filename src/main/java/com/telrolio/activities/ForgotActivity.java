/*
 * Runs the forgot-password screen. When the send button is tapped, it checks the connection, trims
 * and validates the typed email, and posts it as JSON while a progress dialog is shown. The reply
 * comes back through the IParseListener callbacks, tagged with CODE_FORGOT. On success, Gson turns
 * the reply into a UserResponse and its message is shown in a dialog. On error, the Volley error
 * text is shown instead. The Email field is shared state: onClick fills it before checkValidation
 * and the request read it.
 */
package com.telrolio.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.telrolio.R;
import com.telrolio.interfaces.IParseListener;
import com.telrolio.models.UserResponse;
import com.telrolio.utils.DialogUtils;
import com.telrolio.utils.GPSTracker;
import com.telrolio.utils.Log;
import com.telrolio.utils.StaticUtils;
import com.telrolio.views.AppButton;
import com.telrolio.views.AppEditText;
import com.telrolio.wsutils.JSONRequestResponse;
import com.telrolio.wsutils.WSUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotActivity extends BaseActivity implements IParseListener {


    /**
     * This holds the trimmed address copied from edtEmail by onClick. checkValidation and
     * requestForForgotWS read it, so onClick must set it before either runs.
     */
    String Email;

    @Bind(R.id.edtEmail)
    AppEditText edtEmail;
    @Bind(R.id.btnSend)
    AppButton btnSend;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot);
        // Binding must come after setContentView so edtEmail and btnSend can be found. Until then
        // both are null and btnSend taps are not routed to onClick.
        ButterKnife.bind(this);

        initTopbar(getString(R.string.forgot_password_title), true);
        mContext = this;
    }


    @OnClick(R.id.btnSend)
    public void onClick() {
        if (StaticUtils.checkInternetConnection(mContext)) {
            Email = edtEmail.getText().toString().trim();
            // An empty string means the input passed. Any other value is the text to show: a blank
            // field gives enter_email, and a non-blank address that isValidEmail rejects gives
            // enter_valid_email.
            String strMessage = checkValidation();
            if (TextUtils.isEmpty(strMessage)) {
                requestForForgotWS();
            } else {
                DialogUtils.showDialog(baseActivity, strMessage);
            }
        } else {
            StaticUtils.showMessage(baseActivity, getString(R.string.err_internet));
        }

    }


    /**
     * The empty check comes before the format check, so a blank field never reaches isValidEmail.
     * Either failure moves focus back to the email field so the user can correct it.
     */
    private String checkValidation() {
        String msg = "";
        if (Email.length() == 0) {
            edtEmail.requestFocus();
            msg = getString(R.string.enter_email);
        } else if (!StaticUtils.isValidEmail(Email)) {
            edtEmail.requestFocus();
            msg = getString(R.string.enter_valid_email);
        }
        return msg;
    }

    private void requestForForgotWS() {
        if (StaticUtils.checkInternetConnection(this)) {
            StaticUtils.hideKeyBoard(this);
            // This dialog is closed in ErrorResponse, in SuccessResponse, or in the JSONException
            // branch below, whichever runs.
            progressDialog.show();
            gpsTracker = new GPSTracker(mContext);
            try {
                JSONObject object = new JSONObject();
                object.put("email", Email);
                Log.i("Request", object.toString());
                JSONRequestResponse mJsonRequestResponse = new JSONRequestResponse();
                // Request code CODE_FORGOT tags this call. It must match the case labels in
                // ErrorResponse and SuccessResponse, or the reply is ignored.
                mJsonRequestResponse.getResponseObject("https://www.app.example/api/index.php/user/forgot_password", WSUtils.CODE_FORGOT, object, "Telrolio", this);

            } catch (JSONException e) {
                progressDialog.dismiss();
                e.printStackTrace();
            }
        } else {
            StaticUtils.showMessage(this, getString(R.string.err_internet));

        }
    }

    @Override
    public void ErrorResponse(VolleyError error, int requestCode) {
        // The dialog is dismissed before the switch, so it closes whatever request code arrives.
        progressDialog.dismiss();
        switch (requestCode) {
            case WSUtils.CODE_FORGOT:
                Log.e("ErrorResponse: " + error);
                StaticUtils.showMessage(this, error.getMessage());
                break;
        }
    }

    @Override
    public void SuccessResponse(JSONObject response, int requestCode) {
        switch (requestCode) {
            case WSUtils.CODE_FORGOT:
                parseForgot(response);
                break;
        }
        // The dialog is dismissed only after parsing, so it stays up while the reply is converted
        // and the result dialog is opened.
        progressDialog.dismiss();
    }


    private void parseForgot(JSONObject response) {

        Log.e("Success: " + response.toString());
        // Gson maps the whole reply onto UserResponse. Only its message is shown, and no success
        // flag is checked here.
        UserResponse myResponse = gson.fromJson(response.toString(), UserResponse.class);
        DialogUtils.showDialog(this, myResponse.getMessage());
    }


}
