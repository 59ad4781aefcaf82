/*
 * Routes app start. After a fixed 3-second delay it sends the user to login options, home, dealer
 * profile editing or a deep-linked dealer's profile, based on the stored UserData and the
 * launching intent. Alongside this, onCreate logs the app's signing key hash. It either fetches a
 * device token in the background or, when a token is stored and the user has not registered it,
 * passes it to UpdateDeviceToken. An offline start continues only when UserData exists; otherwise
 * a dialog finishes the screen.
 */
package com.telrolio.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrolio.GlobalContext;
import com.telrolio.R;
import com.telrolio.interfaces.IParseListener;
import com.telrolio.models.DealerViewResponse;
import com.telrolio.models.User;
import com.telrolio.utils.AppPreference;
import com.telrolio.utils.DialogUtils;
import com.telrolio.utils.GPSTracker;
import com.telrolio.utils.Log;
import com.telrolio.utils.StaticUtils;
import com.telrolio.wsutils.JSONRequestResponse;
import com.telrolio.wsutils.WSUtils;
import com.telrolio.wsutils.UpdateDeviceToken;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity implements IParseListener {

    /**
     * Kept so onDestroy can cancel the pending route.
     */
    private Handler handler;
    private Runnable runnable;
    /**
     * Created only for the dealer request, and dismissed by both web callbacks.
     */
    ProgressDialog progressDialog;
    String TAG = "SplashActivity";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        // Logs the Base64 SHA digest of each signing certificate. Lookup failures are only
        // printed, and startup carries on.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d(TAG, "KeyHash: " + Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        if (StaticUtils.checkInternetConnection(this)) {
            // Without a stored token, a new one is fetched and saved only. It is handed to
            // UpdateDeviceToken on a later start, once the saved token and a user with an id are
            // both present and the registered flag is still false.
            if (TextUtils.isEmpty(appPreference.getString("DeviceToken", ""))) {
                refreshToken();
            } else {
                if (user != null && !TextUtils.isEmpty(user.getU_id())) {
                    if (!appPreference.getBoolean("isDeviceTokenRegister", false)) {
                        new UpdateDeviceToken(this, user);
                    }
                }
            }
            // Routing does not wait for the token fetch or the registration.
            navigate();

        } else {
            // Offline, a stored login still routes normally; without one, the only choice is to
            // close.
            if (AppPreference.getInstance(this).getString("UserData", "").length() > 0) {
                navigate();
            } else {
                DialogUtils.showDialog(this, getString(R.string.err_internet), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        }
    }

    /**
     * Fetches the instance-ID token on the thread pool so the network call stays off the main
     * thread, then saves it in onPostExecute on the main thread. A failed fetch leaves token null
     * and nothing is saved, so the next start tries again.
     */
    private void refreshToken() {
        AsyncTask<Void, Void, Void> getToken = new AsyncTask<Void, Void, Void>() {
            String token;

            @Override
            protected Void doInBackground(Void... voids) {
                InstanceID instance = InstanceID.getInstance(SplashActivity.this);
                try {
                    token = instance.getToken("YOUR_GCM_SENDER_ID",
                            GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (token != null) {
                    Log.e("Token", "Device token received");
                    appPreference.setString("DeviceToken", token);
                }
            }
        };
        getToken.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * After 3000 ms, routes on UserData. The stored login is parsed into user and passed to
     * GlobalContext.setUser before any route that reads it.
     */
    private void navigate() {
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                if (AppPreference.getInstance(SplashActivity.this).getString("UserData", "").length() > 0) {
                    String UserData = appPreference.getString("UserData", "");
                    if (UserData.length() > 0) {
                        user = gson.fromJson(UserData, new TypeToken<User>() {
                        }.getType());
                        GlobalContext.setUser(user);
                    }
                    // A deep link ends with the id of the dealer to open
                    if (getIntent().getData() != null) {
                        // Only links containing app.example are treated as dealer links. The last
                        // path segment becomes the id, e.g. .../dealer/42 gives 42, and since
                        // split drops trailing empty strings, .../dealer/42/ also gives 42.
                        String deepLink = getIntent().getData().toString();
                        if (deepLink.contains("app.example")) {
                            String[] split = deepLink.split("/");
                            String dealerId = split[split.length-1];
                            Log.i("DealerId", dealerId);
                            requestForDealerWS(dealerId);
                        } else {
                            navigateToHome();
                        }
                    } else {
                        navigateToHome();
                    }
                } else {
                    // With no stored login, the user goes straight to login options and the splash
                    // closes.
                    Intent intent = new Intent(SplashActivity.this, LoginOptionActivity.class);
                    navigateActivity(intent, true);
                    finish();
                }
            }
        };
        handler.postDelayed(runnable, 3000);
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash within the delay cancels the pending route.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        super.onDestroy();
    }

    /**
     * Picks the first screen for a logged-in user: login options until the mobile number is
     * verified, profile editing for a dealer whose profile is incomplete, and home otherwise. user
     * must already be set, as navigate does first.
     */
    private void navigateToHome() {
        Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
        if (!user.isU_mobile_verified()) {
            intent = new Intent(SplashActivity.this, LoginOptionActivity.class);
        } else {
            if (user.getU_type().equals("dealer") && !user.isU_profile_complete()) {
                intent = new Intent(SplashActivity.this, DealerEditProfile.class);
            }
        }
        navigateActivity(intent, true);
        finish();
    }

    /**
     * Blocks the screen with a non-cancelable dialog while the dealer is fetched. The body carries
     * the user id and security token together with the dealer id. A JSON error dismisses the
     * dialog and leaves the splash open with no route taken.
     */
    private void requestForDealerWS(String dealerId) {
        user = GlobalContext.getCurrentUser();
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.setCancelable(false);
        progressDialog.show();

        gpsTracker = new GPSTracker(mContext);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("user_id", user.getU_id());
            jsonObject.put("security_token", user.getU_security_token());
            jsonObject.put("dealer_id", dealerId);

            Log.i("Request", "dealer_id: " + dealerId);
            JSONRequestResponse mJsonRequestResponse = new JSONRequestResponse();
            // CODE_DEALER_VIEW sends the reply to parseDealer. Both callbacks dismiss the dialog
            // first.
            mJsonRequestResponse.getResponseObject("https://www.app.example/api/index.php/dealer/view", WSUtils.CODE_DEALER_VIEW, jsonObject, "Telrolio", this);
        } catch (JSONException e) {
            progressDialog.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * On failure the error message is shown and the splash stays open, with no route taken.
     */
    @Override
    public void ErrorResponse(VolleyError error, int requestCode) {
        progressDialog.dismiss();
        switch (requestCode) {
            case WSUtils.CODE_DEALER_VIEW:
                Log.e("ErrorResponse: " + error);
                StaticUtils.showMessage(baseActivity, error.getMessage());
                break;
        }
    }

    @Override
    public void SuccessResponse(JSONObject response, int requestCode) {
        progressDialog.dismiss();
        switch (requestCode) {
            case WSUtils.CODE_DEALER_VIEW:
                parseDealer(response);
                break;
        }
    }

    /**
     * Maps the reply onto DealerViewResponse. On success the dealer is passed to
     * DealerProfileActivity with Position -1. Otherwise, the dialog's button falls back to the
     * normal routing in navigateToHome.
     */
    private void parseDealer(JSONObject response) {
        Log.e("Success: " + response.toString());
        Gson gson = new Gson();
        DealerViewResponse dealerResponse = gson.fromJson(response.toString(), DealerViewResponse.class);
        if (dealerResponse.isSuccess()) {
            Intent intent = new Intent(baseActivity, DealerProfileActivity.class);
            intent.putExtra("Dealer", dealerResponse.getData());
            intent.putExtra("Position", -1);
            navigateActivity(intent, true);
        } else
            DialogUtils.showDialog(SplashActivity.this, "Dealer not found!", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            navigateToHome();
                        }
            });
    }
}
