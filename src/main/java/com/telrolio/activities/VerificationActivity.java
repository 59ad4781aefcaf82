/*
 * Verifies the current user's phone with a one-time code. The code is either typed into edtOtp or
 * filled in from an "OTP_REGISTER" broadcast. Continue posts phone and code to the verify
 * endpoint; Resend posts the phone alone. Replies come back through SuccessResponse or
 * ErrorResponse, keyed by request code, and each reply dismisses the progress dialog shown before
 * sending. A successful verify stores the returned user and then, via a dialog, opens HomeActivity
 * or DealerEditProfile on a cleared task.
 */
package com.telrolio.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.telrolio.GlobalContext;
import com.telrolio.R;
import com.telrolio.interfaces.IParseListener;
import com.telrolio.models.User;
import com.telrolio.models.UserResponse;
import com.telrolio.utils.DialogUtils;
import com.telrolio.utils.Log;
import com.telrolio.utils.StaticUtils;
import com.telrolio.views.AppButton;
import com.telrolio.views.AppEditText;
import com.telrolio.views.AppTextView;
import com.telrolio.wsutils.JSONRequestResponse;
import com.telrolio.wsutils.WSUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class VerificationActivity extends BaseActivity implements IParseListener {

    @Bind(R.id.edtOtp)
    public AppEditText edtOtp;

    @Bind(R.id.btnContinue)
    AppButton btnContinue;
    @Bind(R.id.txtResend)
    AppTextView txtResend;
    /**
     * Set by onClick just before requestForVerificationWS reads it into the request body.
     */
    private String strOTP;
    /**
     * Captured once in initComponent. Its phone number is sent in both requests, and the
     * post-verify routing reads this object, not the freshly returned user.
     */
    private User user;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_verification);
        ButterKnife.bind(this);
        initTopbar(getString(R.string.authentication), true);
        initComponent();
    }

    private void initComponent() {

        user = GlobalContext.getCurrentUser();

        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(otpUpdate, new IntentFilter("OTP_REGISTER"));

    }


    // Fills in the OTP field when the code arrives via the "OTP_REGISTER" broadcast
    BroadcastReceiver otpUpdate = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without an "otp" extra are ignored. A received code only fills the field;
            // the user still has to tap Continue.
            if (intent.hasExtra("otp")) {
                try {
                    edtOtp.setText(intent.getStringExtra("otp"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in initComponent, so the system stops delivering
        // broadcasts to this destroyed activity.
        unregisterReceiver(otpUpdate);
    }

    /*
    * API: https://www.app.example/api/index.php/user/verify
    * */

    private void requestForVerificationWS() {
        if (StaticUtils.checkInternetConnection(this)) {
            try {
                StaticUtils.hideKeyBoard(this);
                // Once shown, the dialog is dismissed either in the JSON catch below or by one of
                // the response callbacks.
                progressDialog.show();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("phone", user.getU_phone());
                jsonObject.put("code", strOTP);

                JSONRequestResponse mJsonRequestResponse = new JSONRequestResponse();
                // Request code CODE_PHONE_VERIFY routes the reply to the matching case in
                // SuccessResponse. The two values must stay in sync, and likewise CODE_RESEND_CODE
                // for resend.
                mJsonRequestResponse.getResponseObject("https://www.app.example/api/index.php/user/verify", WSUtils.CODE_PHONE_VERIFY, jsonObject, "Telrolio", this);
            } catch (JSONException e) {
                e.printStackTrace();
                // No request was sent, so no callback will arrive to close the dialog.
                progressDialog.dismiss();
            }
        } else {
            StaticUtils.showMessage(this, getString(R.string.err_internet));
        }
    }


    /*
        API: https://www.app.example/api/index.php/user/resend_code
     */
    private void requestForResendOTP() {
        // Unlike the verify request there is no connectivity check here; onClick performs it
        // before calling this method.
        try {
            StaticUtils.hideKeyBoard(this);
            progressDialog.show();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("phone", user.getU_phone());

            JSONRequestResponse mJsonRequestResponse = new JSONRequestResponse();
            mJsonRequestResponse.getResponseObject("https://www.app.example/api/index.php/user/resend_code", WSUtils.CODE_RESEND_CODE, jsonObject, "Telrolio", this);
        } catch (JSONException e) {
            e.printStackTrace();
            progressDialog.dismiss();
        }
    }




    @Override
    public void ErrorResponse(VolleyError error, int requestCode) {
        // Closes the dialog for both request codes before the error text is shown.
        progressDialog.dismiss();
        StaticUtils.showMessage(this, error.getMessage());
    }

    @Override
    public void SuccessResponse(JSONObject response, int requestCode) {
        // Dismissed before the switch, so it closes for either request code, even one matched by
        // neither case.
        progressDialog.dismiss();
        switch (requestCode) {
            case WSUtils.CODE_PHONE_VERIFY:
                try {
                    Log.i("Response: ", "CODE_VERIFY:" + response);
                    // Any parse or runtime failure is caught below and only printed, leaving the
                    // screen unchanged apart from the closed dialog.
                    UserResponse userResponse = gson.fromJson(response.toString(), UserResponse.class);
                    if (userResponse.isSuccess()) {

                        // Keeps the verified user in memory and also as JSON under the "UserData"
                        // preference key.
                        GlobalContext.setUser(userResponse.getData());

                        String UserAsString = gson.toJson(userResponse.getData());
                        appPreference.setString("UserData", UserAsString);

                        DialogUtils.showDialog(VerificationActivity.this, userResponse.getMessage(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent;
                                if (user.isU_profile_complete()) {
                                    intent = new Intent(mContext, HomeActivity.class);
                                } else {
                                    intent = new Intent(mContext, DealerEditProfile.class);
                                }
                                // Starting in a cleared task means Back cannot return to this
                                // verification screen.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                navigateActivity(intent, true);
                                finish();
                            }
                        });

                    } else {
                        StaticUtils.showMessage(VerificationActivity.this, userResponse.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case WSUtils.CODE_RESEND_CODE:
                Log.i("Response: ", "CODE_VERIFY:" + response);
                try {
                    // A reply without a "message" key throws here, so nothing is shown to the
                    // user.
                    DialogUtils.showDialog(VerificationActivity.this, response.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @OnClick({R.id.btnContinue, R.id.txtResend})
    @Override
    public void onClick(View view) {
        // One handler serves both bound views; the id picks the action.
        switch (view.getId()) {
            case R.id.txtResend: {
                if (StaticUtils.checkInternetConnection(this)) {
                    requestForResendOTP();
                } else {
                    StaticUtils.showMessage(this, getString(R.string.err_internet));
                }
                break;
            }

            case R.id.btnContinue: {
                if (StaticUtils.checkInternetConnection(this)) {
                    // Trimming means input made only of spaces counts as empty and brings up the
                    // enter-OTP dialog instead of a request.
                    strOTP = edtOtp.getText().toString().trim();
                    if (strOTP.length() != 0)
                        requestForVerificationWS();
                    else
                        DialogUtils.showDialog(this, getString(R.string.enter_OTP));
                } else {
                    StaticUtils.showMessage(this, getString(R.string.err_internet));
                }
                break;
            }
        }
    }
}
