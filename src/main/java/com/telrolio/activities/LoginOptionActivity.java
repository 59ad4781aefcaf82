/*
 * All four sign-in paths end in SuccessResponse. An email login posts the typed credentials to
 * WS_LOGIN. A Facebook, Google or Twitter login first fills the shared fields userId, userName,
 * email, profileUrl and loginType from the provider's answer, then posts them through
 * requestForSocialLoginWS. The action code on the reply picks the branch: a successful login goes
 * through navigateUser, and an unknown social account is sent to SignUpActivity. Facebook and
 * Twitter results reach their callbacks only because onActivityResult forwards every result to
 * them before it checks the Google request code.
 */
package com.telrolio.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.telrolio.GlobalContext;
import com.telrolio.R;
import com.telrolio.interfaces.IParseListener;
import com.telrolio.models.FacebookDetail;
import com.telrolio.models.User;
import com.telrolio.models.UserResponse;
import com.telrolio.utils.DialogUtils;
import com.telrolio.utils.Log;
import com.telrolio.utils.StaticUtils;
import com.telrolio.views.AppEditText;
import com.telrolio.wsutils.JSONRequestResponse;
import com.telrolio.wsutils.WSUtils;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Log-in screen: email and password, or a Facebook, Google or Twitter account. A social account
 * the server does not know is handed to SignUpActivity to finish the sign-up.
 */
public class LoginOptionActivity extends BaseActivity implements GoogleApiClient.OnConnectionFailedListener, IParseListener {

    /**
     * Tag for the Google connection-failure log line.
     */
    String TAG = "LoginOptionActivity";
    /**
     * email and password hold the trimmed form input for the email login, and the social paths
     * overwrite email too.
     */
    String email, password;
    /**
     * Each attempt overwrites these fields, and the social reply reads them only when it arrives,
     * so the SignUpActivity extras reflect the latest attempt. loginType is set on the Facebook
     * and Google button taps, and in the Twitter success callback.
     */
    String userId = "", userName = "", profileUrl = "", loginType = "";
    /*---------- Twitter ----------*/
    private TwitterLoginButton loginButton;
    /*---------- Facebook ----------*/
    private CallbackManager callbackManager;
    /*------------ Google ---------------*/
    GoogleApiClient mGoogleApiClient;
    /**
     * onActivityResult matches this code to recognise the Google sign-in result.
     */
    private static final int REQUEST_GOOGLE_SIGN_IN = 9001;
    // WSUtils has no code for WS_LOGIN_SIGNUP; its codes run 100 to 128.
    private static final int CODE_LOGIN_SOCIAL = 129;

    /**
     * The generated ViewBinder fills both edit fields from the layout.
     */
    @Bind(R.id.edtEmail)
    AppEditText edtEmail;
    @Bind(R.id.edtPassword)
    AppEditText edtPassword;

    /**
     * setContentView must run before ButterKnife.bind and initComponent, because both look up
     * views in the inflated layout.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_option);
        initTopbar(getString(R.string.login_title), false);
        ButterKnife.bind(this);
        initComponent();
    }

    /**
     * Sets up the three providers; their login results arrive later through onActivityResult or
     * the SDK callbacks.
     */
    private void initComponent() {
        /*---------- Google ---------------*/
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        // enableAutoManage ties the client's connection to this activity's lifecycle and sends
        // connection failures to onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        /*-------------- Facebook ---------------*/
        FacebookSdk.sdkInitialize(getApplicationContext());
        // The callback registered below fires only when onActivityResult passes results to this
        // manager.
        callbackManager = CallbackManager.Factory.create();
        // On success a Graph "me" request reads the profile, and only its completion starts the
        // server login.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(final JSONObject user, GraphResponse response) {
                                // user is null when the Graph request returns no profile, and then
                                // only an error message is shown.
                                if (user != null) {
                                    try {
                                        // loginType was already set to "facebook" when the button
                                        // was tapped.
                                        FacebookDetail mFacebookDetail = new FacebookDetail(AccessToken.getCurrentAccessToken().getToken(), user);
                                        userId = mFacebookDetail.getFacebookId();
                                        userName = mFacebookDetail.getFacebookFName() + " " + mFacebookDetail.getFacebookLName();
                                        email = mFacebookDetail.getFacebookEmail();
                                        // The picture URL is only built from the id here and is
                                        // not fetched.
                                        profileUrl = "https://graph.facebook.com/" + userId + "/picture?type=large";
                                        requestForSocialLoginWS();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        StaticUtils.showMessage(LoginOptionActivity.this, getString(R.string.something_went_wrong));
                                    }
                                    // Runs whether or not the server request was sent, leaving the
                                    // SDK without a current Facebook token.
                                    AccessToken.setCurrentAccessToken(null);
                                } else {
                                    StaticUtils.showMessage(LoginOptionActivity.this, getString(R.string.something_went_wrong));
                                }
                            }
                        });
                Bundle parameters = new Bundle();
                // Restricts the Graph reply to these five profile fields.
                parameters.putString("fields", "id,name,first_name,last_name,email");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                StaticUtils.showMessage(LoginOptionActivity.this, getString(R.string.facebook_login_cancelled));
            }

            @Override
            public void onError(FacebookException e) {
                e.printStackTrace();
                DialogUtils.showDialog(LoginOptionActivity.this, e.getMessage());
            }
        });

        /*------------------ Twitter -----------------------*/
        loginButton = (TwitterLoginButton) findViewById(R.id.twitter_login_button);
        // success fires once onActivityResult forwards the Twitter button's result.
        loginButton.setCallback(new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                TwitterSession session = result.data;
                // The Twitter button handles its own taps, so loginType is set here rather than in
                // onClick.
                loginType = "twitter";
                userId = String.valueOf(session.getUserId());
                userName = String.valueOf(session.getUserName());
                // The session carries no email or picture, so both go out empty and pass to
                // SignUpActivity as empty strings.
                email = "";
                profileUrl = "";
                requestForSocialLoginWS();
            }

            @Override
            public void failure(TwitterException exception) {
                // A Twitter failure is only logged, and the user sees no message.
                exception.printStackTrace();
            }
        });
    }

    /**
     * One handler serves all five views; the three online actions check the connection first,
     * while sign-up and forgot password open without a check.
     */
    @Override
    @OnClick({R.id.btnLogin, R.id.btnFacebook, R.id.btnGoogle, R.id.txtSignUp, R.id.txtForgot})
    public void onClick(View mView) {
        switch (mView.getId()) {
            case R.id.btnLogin:
                if (StaticUtils.checkInternetConnection(LoginOptionActivity.this)) {
                    email = edtEmail.getText().toString().trim();
                    password = edtPassword.getText().toString().trim();
                    // An empty message means every check passed.
                    String msg = checkValidation();
                    if (TextUtils.isEmpty(msg)) {
                        requestForLoginWS();
                    } else {
                        DialogUtils.showDialog(LoginOptionActivity.this, msg);
                    }
                } else {
                    StaticUtils.showMessage(LoginOptionActivity.this, getString(R.string.err_internet));
                }
                break;
            case R.id.btnFacebook:
                if (StaticUtils.checkInternetConnection(LoginOptionActivity.this)) {
                    loginType = "facebook";
                    // The result comes back through onActivityResult, then callbackManager, then
                    // the FacebookCallback registered in initComponent.
                    LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
                } else {
                    StaticUtils.showMessage(LoginOptionActivity.this, getString(R.string.err_internet));
                }
                break;
            case R.id.btnGoogle:
                if (StaticUtils.checkInternetConnection(LoginOptionActivity.this)) {
                    loginType = "google";
                    Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
                    // onActivityResult recognises this result by REQUEST_GOOGLE_SIGN_IN.
                    startActivityForResult(signInIntent, REQUEST_GOOGLE_SIGN_IN);
                } else {
                    StaticUtils.showMessage(LoginOptionActivity.this, getString(R.string.err_internet));
                }
                break;
            case R.id.txtSignUp:
                navigateActivity(new Intent(LoginOptionActivity.this, SignUpActivity.class), false);
                break;
            case R.id.txtForgot:
                navigateActivity(new Intent(LoginOptionActivity.this, ForgotActivity.class), false);
                break;
        }
    }

    /**
     * Checks run in order and the first failure wins: it focuses its field and returns its
     * message. For example, an empty email with an empty password reports only the email. Returns
     * "" when every check passes.
     */
    private String checkValidation() {
        String msg = "";
        if (email.length() == 0) {
            edtEmail.requestFocus();
            msg = getString(R.string.enter_email);
        } else if (!StaticUtils.isValidEmail(email)) {
            edtEmail.requestFocus();
            msg = getString(R.string.enter_valid_email);
        } else if (password.length() == 0) {
            edtPassword.requestFocus();
            msg = getString(R.string.enter_password);
        }
        return msg;
    }

    /**
     * The reply comes back under WSUtils.CODE_LOGIN to SuccessResponse or ErrorResponse, which
     * dismiss the progress dialog.
     */
    private void requestForLoginWS() {
        StaticUtils.hideKeyBoard(LoginOptionActivity.this);
        progressDialog.show();
        try {
            JSONObject object = new JSONObject();
            object.put("email", email);
            // The SHA1 hash of the trimmed password is sent, never the password itself.
            object.put("password", StaticUtils.SHA1(password));
            // Sends an empty device token when none has been stored under "DeviceToken".
            object.put("device_token", appPreference.getString("DeviceToken", ""));
            object.put("device_type", WSUtils.DEVICE_TYPE);
            JSONRequestResponse mJsonRequestResponse = new JSONRequestResponse();
            mJsonRequestResponse.getResponseObject(WSUtils.WS_LOGIN, WSUtils.CODE_LOGIN, object, WSUtils.TAG, LoginOptionActivity.this);
        } catch (Exception e) {
            // If building or sending the request throws, the dialog is closed here, since no reply
            // will arrive to close it.
            progressDialog.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Called from the Facebook, Twitter and Google success paths with the shared fields already
     * filled in.
     */
    private void requestForSocialLoginWS() {
        progressDialog.show();
        try {
            JSONObject object = new JSONObject();
            object.put("social_type", loginType);
            object.put("social_id", userId);
            object.put("email", email);
            object.put("name", userName);
            object.put("device_token", appPreference.getString("DeviceToken", ""));
            object.put("device_type", WSUtils.DEVICE_TYPE);
            Log.i("Request: ", "" + object);
            JSONRequestResponse mJsonRequestResponse = new JSONRequestResponse();
            // CODE_LOGIN_SOCIAL tags the reply so SuccessResponse can tell it from the email
            // login.
            mJsonRequestResponse.getResponseObject(WSUtils.WS_LOGIN_SIGNUP, CODE_LOGIN_SOCIAL, object, WSUtils.TAG, LoginOptionActivity.this);
        } catch (JSONException e) {
            progressDialog.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Handles both action codes the same way and shows Volley's error message.
     */
    @Override
    public void ErrorResponse(VolleyError error, int action_code) {
        progressDialog.dismiss();
        StaticUtils.showMessage(LoginOptionActivity.this, error.getMessage());
    }

    @Override
    public void SuccessResponse(JSONObject response, int action_code) {
        progressDialog.dismiss();
        Log.i("Response: ", action_code + ":" + response);
        // Both kinds of reply are parsed as UserResponse before the switch.
        UserResponse mUserResponse = gson.fromJson(response.toString(), UserResponse.class);
        switch (action_code) {
            case WSUtils.CODE_LOGIN:
                if (mUserResponse.isSuccess()) {
                    navigateUser(mUserResponse.getData());
                } else {
                    DialogUtils.showDialog(LoginOptionActivity.this, mUserResponse.getMessage());
                }
                break;
            case CODE_LOGIN_SOCIAL:
                if (mUserResponse.isSuccess()) {
                    // The SocialLogin flag is set only on this path; an email login leaves it
                    // unchanged.
                    appPreference.setBoolean("SocialLogin", true);
                    navigateUser(mUserResponse.getData());
                } else {
                    // Not registered with this account yet: SignUpActivity fills its form from these.
                    Intent mIntent = new Intent(LoginOptionActivity.this, SignUpActivity.class);
                    mIntent.putExtra("Type", loginType);
                    mIntent.putExtra("Name", userName);
                    mIntent.putExtra("Email", email);
                    mIntent.putExtra("ProfileUrl", profileUrl);
                    mIntent.putExtra("UserId", userId);
                    navigateActivity(mIntent, false);
                }
                break;
        }
    }

    /**
     * Stores the user in GlobalContext and as JSON under "UserData", then picks a screen. An
     * unverified mobile goes to VerificationActivity. A verified "dealer" with an incomplete
     * profile goes to DealerEditProfile. Anyone else goes to HomeActivity; for example, a verified
     * non-dealer reaches Home whatever the state of the profile.
     */
    private void navigateUser(User mUser) {
        GlobalContext.setUser(mUser);
        appPreference.setString("UserData", gson.toJson(mUser));
        Intent mIntent = new Intent(LoginOptionActivity.this, HomeActivity.class);
        if (!mUser.isU_mobile_verified()) {
            mIntent = new Intent(LoginOptionActivity.this, VerificationActivity.class);
        } else if (mUser.getU_type().equals("dealer") && !mUser.isU_profile_complete()) {
            mIntent = new Intent(LoginOptionActivity.this, DealerEditProfile.class);
        }
        navigateActivity(mIntent, true);
        // finish removes the login screen, so Back does not return to it.
        finish();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Google connection failures are only logged.
        Log.d(TAG, "onConnectionFailed:" + connectionResult);
    }

    /**
     * Twitter and Facebook each receive every result before the Google check.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //Twitter
        loginButton.onActivityResult(requestCode, resultCode, data);
        //Facebook
        callbackManager.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_GOOGLE_SIGN_IN) {
            // Any result other than RESULT_OK, a cancel included, shows the cancelled message.
            if (resultCode == Activity.RESULT_OK) {
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                // When the result is unsuccessful, nothing is sent and no message is shown.
                if (result.isSuccess()) {
                    GoogleSignInAccount acct = result.getSignInAccount();
                    userId = acct.getId();
                    userName = acct.getDisplayName();
                    email = acct.getEmail();
                    // A missing photo URL becomes "", which is passed on as ProfileUrl.
                    profileUrl = acct.getPhotoUrl() == null ? "" : acct.getPhotoUrl().toString();
                    requestForSocialLoginWS();
                }
            } else {
                StaticUtils.showMessage(LoginOptionActivity.this, getString(R.string.google_login_cancelled));
            }
        }
    }
}
