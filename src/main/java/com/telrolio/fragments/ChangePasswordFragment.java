/*
 * Lets the signed-in user change their password. Tapping the top bar's txtEdit view reads the
 * three trimmed fields, checkValidation picks the first problem, and only a clean result sends the
 * request. The server's reply message is then shown in a dialog. The click handler writes the
 * password strings that checkValidation and requestForChangePasswordWS read, so those must run
 * after it.
 */
package com.telrolio.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.telrolio.R;
import com.telrolio.activities.HomeActivity;
import com.telrolio.interfaces.IParseListener;
import com.telrolio.models.UserResponse;
import com.telrolio.utils.DialogUtils;
import com.telrolio.utils.Log;
import com.telrolio.utils.StaticUtils;
import com.telrolio.views.AppEditText;
import com.telrolio.wsutils.JSONRequestResponse;
import com.telrolio.wsutils.WSUtils;

import org.json.JSONObject;

public class ChangePasswordFragment extends BaseFragment implements IParseListener {

    public static final String TAG = ChangePasswordFragment.class.getSimpleName();
    @Bind(R.id.edtOldPassword)
    AppEditText edtOldPassword;
    @Bind(R.id.edtNewPassword)
    AppEditText edtNewPassword;
    @Bind(R.id.edtConfirmPassword)
    AppEditText edtConfirmPassword;

    String oldPassword, newPassword, confirmPassword;

    private View rootView;

    public static ChangePasswordFragment getInstance() {
        return new ChangePasswordFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated view is reused if the fragment's view is recreated; binding and the click
        // handler are set up again each time.
        if (rootView == null)
            rootView = inflater.inflate(R.layout.fragment_change_password, null);

        ButterKnife.bind(this, rootView);

        // The top bar gets the update label; the submit action itself is attached to the bar's
        // txtEdit view in initComponent.
        baseActivity.initTopbar(getString(R.string.change_password), true, true, getString(R.string.update));

        initComponent();

        return rootView;
    }

    private void initComponent() {
        ((HomeActivity) baseActivity).txtEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StaticUtils.checkInternetConnection(baseActivity)) {
                    // Trimming means a field of only spaces counts as empty in checkValidation.
                    oldPassword = edtOldPassword.getText().toString().trim();
                    newPassword = edtNewPassword.getText().toString().trim();
                    confirmPassword = edtConfirmPassword.getText().toString().trim();

                    String message = checkValidation();

                    // An empty message is the signal that every check passed.
                    if (TextUtils.isEmpty(message))
                        requestForChangePasswordWS();
                    else
                        DialogUtils.showDialog(baseActivity, message);
                } else
                    StaticUtils.showMessage(baseActivity, getString(R.string.err_internet));
            }
        });
    }

    private String checkValidation() {
        // Checks run in order and stop at the first failure, focusing that field. For example, old
        // "abc", new "x1" and confirm "x2" pass the empty checks but fail the match, which clears
        // both new fields and returns the mismatch message.
        String message = "";
        if (oldPassword.length() == 0) {
            edtOldPassword.requestFocus();
            message = getString(R.string.enter_old_password);
        } else if (newPassword.length() == 0) {
            edtNewPassword.requestFocus();
            message = getString(R.string.enter_new_password);
        } else if (confirmPassword.length() == 0) {
            edtConfirmPassword.requestFocus();
            message = getString(R.string.enter_confirm_password);
        } else if (!(newPassword.equals(confirmPassword))) {
            edtNewPassword.setText("");
            edtConfirmPassword.setText("");
            edtNewPassword.requestFocus();
            message = getString(R.string.enter_password_validation);
        }
        return message;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the three field references bound in onCreateView.
        ButterKnife.unbind(this);
    }

    private void requestForChangePasswordWS() {
        // Connectivity is checked again here, after the click handler's check.
        if (StaticUtils.checkInternetConnection(getActivity())) {
            StaticUtils.hideKeyBoard(baseActivity);
            progressDialog.show();
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("user_id", user.getU_id());
                jsonObject.put("security_token", user.getU_security_token());
                // Both passwords are passed through StaticUtils.SHA1 before being put in the body.
                jsonObject.put("old_password", StaticUtils.SHA1(oldPassword));
                jsonObject.put("new_password", StaticUtils.SHA1(newPassword));

                JSONRequestResponse mJsonRequestResponse = new JSONRequestResponse();
                mJsonRequestResponse.getResponseObject("https://www.vendorapp.example/api/index.php/user/password_reset", WSUtils.CODE_CHANGE_PASSWORD, jsonObject, "Telrolio", this);
            } catch (Exception e) {
                progressDialog.dismiss();
                e.printStackTrace();
            }
        } else {
            StaticUtils.showMessage(getActivity(), getString(R.string.err_internet));
        }
    }

    @Override
    public void ErrorResponse(VolleyError error, int requestCode) {
        progressDialog.dismiss();
        switch (requestCode) {
            case WSUtils.CODE_CHANGE_PASSWORD:
                // Shows the Volley error's message text.
                StaticUtils.showMessage(baseActivity, error.getMessage());
                break;
        }
    }

    @Override
    public void SuccessResponse(JSONObject response, int requestCode) {
        // The dialog is closed before parsing so a parse failure cannot leave it showing.
        progressDialog.dismiss();
        switch (requestCode) {
            case WSUtils.CODE_CHANGE_PASSWORD:
                try {
                    parseData(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void parseData(JSONObject jsonObject) {
        Log.e("Success: " + jsonObject.toString());

        // Uses the Gson instance created in BaseFragment.onCreateView.
        UserResponse userResponse = gson.fromJson(jsonObject.toString(), UserResponse.class);

        // The server's message is shown in a dialog for success and refusal alike.
        DialogUtils.showDialog(baseActivity, userResponse.getMessage());
    }
}
