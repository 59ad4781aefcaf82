/*
 * Collects a new account's name, email, phone, state, city and role, plus either a password or a
 * social identity, then posts it to a signup web service. Facebook, Twitter and Google sign-in, or
 * extras in the launching intent, fill the shared fields userId, userName, email, profileUrl and
 * loginType. funLoginRegister then copies them into the form and hides the password fields. States
 * load on create and picking a state loads its cities; these replies and the signup reply all
 * return through SuccessResponse, keyed by action code. A camera or gallery photo is resized and
 * kept in imageHashMap.
 */
package com.telrolio.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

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
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.telrolio.GlobalContext;
import com.telrolio.R;
import com.telrolio.adapters.CityAdapter;
import com.telrolio.adapters.StateAdapter;
import com.telrolio.interfaces.IParseListener;
import com.telrolio.models.City;
import com.telrolio.models.FacebookDetail;
import com.telrolio.models.State;
import com.telrolio.models.User;
import com.telrolio.models.UserCities;
import com.telrolio.models.UserResponse;
import com.telrolio.models.UserState;
import com.telrolio.utils.DialogUtils;
import com.telrolio.utils.FileUtils;
import com.telrolio.utils.GPSTracker;
import com.telrolio.utils.Log;
import com.telrolio.utils.RuntimePermissionUtils;
import com.telrolio.utils.ScalingUtilities;
import com.telrolio.utils.StaticUtils;
import com.telrolio.views.AppButton;
import com.telrolio.views.AppEditText;
import com.telrolio.views.AppRadioButton;
import com.telrolio.views.AppTextView;
import com.telrolio.wsutils.JSONRequestResponse;
import com.telrolio.wsutils.WSUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUpActivity extends BaseActivity implements GoogleApiClient.OnConnectionFailedListener, IParseListener {

    String TAG = "SignUpActivity";
    String userId = "";
    String profileUrl = "";
    /**
     * Empty for a password signup; set to twitter, facebook or google when that icon is tapped, or
     * from the intent's Type extra, then sent as social_type. While it is empty, checkValidation
     * also demands a matching password pair.
     */
    String loginType = "";
    // The type of the last social login that filled the form; a cancelled one falls back to it.
    String signedInType = "";
    /**
     * Stays empty for social signups, because the password fields are hidden; requestForSignUpWS
     * then sends an empty password instead of a hashed one.
     */
    String password = "";
    /*---------- Twitter ----------*/
    private TwitterLoginButton loginButton;
    /*---------- Facebook ----------*/
    private CallbackManager callbackManager;
    /**
     * Built from the Facebook access token and the Graph response; only its id, names and email
     * are read back here.
     */
    private FacebookDetail mFacebookDetail;
    /*------------ Google ---------------*/
    GoogleApiClient mGoogleApiClient;
    private static final int REQUEST_GOOGLE_SIGN_IN = 9001;
    /*----------------------------------*/
    private Uri IMAGE_CAPTURE_URI;
    /**
     * Request codes that onActivityResult uses to tell the image sources apart; they must differ
     * from each other and from REQUEST_GOOGLE_SIGN_IN.
     */
    private static final int REQUEST_PHONE_GALLERY_CLICK = 1;
    private static final int REQUEST_PHONE_CAMERA_CLICK = 2;
    private static final int REQUEST_GALLERY_KITKAT_INTENT_CALLED = 4;
    /*----------------- Widget -----------------*/
    @Bind(R.id.imgProfile)
    ImageView imgProfile;
    @Bind(R.id.txtAddPhoto)
    AppTextView txtAddPhoto;
    @Bind(R.id.edtName)
    AppEditText edtName;
    @Bind(R.id.edtEmail)
    AppEditText edtEmail;
    @Bind(R.id.edtPhone)
    AppEditText edtPhone;
    @Bind(R.id.edtPassword)
    AppEditText edtPassword;
    @Bind(R.id.edtConfirmPassword)
    AppEditText edtConfirmPassword;
    @Bind(R.id.rbUser)
    AppRadioButton rbUser;
    @Bind(R.id.rbDealer)
    AppRadioButton rbDealer;
    @Bind(R.id.btnDone)
    AppButton btnDone;
    @Bind(R.id.imgTwitter)
    ImageView imgTwitter;
    @Bind(R.id.imgFacebook)
    ImageView imgFacebook;
    @Bind(R.id.imgGoogle)
    ImageView imgGoogle;
    @Bind(R.id.textCity)
    AppTextView textCity;
    @Bind(R.id.txtState)
    AppTextView txtState;

    /*------------- Data Members -------------*/
    String userName, email, phoneNumber, confirmPassword, City;
    User user;
    /**
     * Replaced on each successful city reply; it is empty until a state has been picked and its
     * cities have arrived, and dialogCity shows nothing while it is empty.
     */
    ArrayList<City> cityList = new ArrayList<City>();
    City userCity;
    ArrayList<State> stateArrayList = new ArrayList<>();
    State userState;

    /**
     * Holds at most one entry, under the key photo, because setImageBitmap always uses that key; a
     * non-empty map switches signup to the request that uploads the file.
     */
    private HashMap<String, File> imageHashMap;

    /**
     * setContentView must come before ButterKnife.bind, and bind must come before
     * funLoginRegister, which writes into the bound edit texts. Extras in the launching intent are
     * treated as an already finished social sign-in and prefill the form at once.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        initTopbar(getString(R.string.signup), true);
        ButterKnife.bind(this);
        initComponent();
        Bundle mBundle = getIntent().getExtras();
        // Each extra is read without a default, so a missing key leaves that field null.
        if (mBundle != null) {
            loginType = mBundle.getString("Type");
            userName = mBundle.getString("Name");
            email = mBundle.getString("Email");
            profileUrl = mBundle.getString("ProfileUrl");
            userId = mBundle.getString("UserId");
            funLoginRegister();
        }
    }

    private void bindData() {
    }

    private void initComponent() {
        imageHashMap = new HashMap<String, File>();
        /*---------- Google ---------------*/
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        // enableAutoManage ties the client's connect and disconnect to this activity's lifecycle
        // and reports connection failures to onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        /*------------ Request for State WS ------------*/
        if (StaticUtils.checkInternetConnection(SignUpActivity.this)) {
            requestForStateWS();
        } else {
            StaticUtils.showMessage(SignUpActivity.this, getString(R.string.err_internet));
        }

        /*-------------- Facebook ---------------*/
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // On a successful login, a Graph me request fetches the profile with the new
                // token; the form is filled only in its asynchronous callback.
                GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(final JSONObject user, GraphResponse response) {
                                if (user != null) {
                                    AccessToken mAccessToken = AccessToken.getCurrentAccessToken();
                                    String token = mAccessToken.getToken();
                                    try {
                                        mFacebookDetail = new FacebookDetail(token, user);
                                        userId = mFacebookDetail.getFacebookId();
                                        userName = mFacebookDetail.getFacebookFName() + " " + mFacebookDetail.getFacebookLName();
                                        email = mFacebookDetail.getFacebookEmail();
                                        // The picture URL is built from the Facebook id with
                                        // type=large rather than read from the response.
                                        profileUrl = "https://graph.facebook.com/" + userId + "/picture?type=large";
                                        funLoginRegister();

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        StaticUtils.showMessage(SignUpActivity.this, getString(R.string.something_went_wrong));
                                    }
                                    // The current token is cleared after each response that
                                    // carries a user, whether parsing succeeded or not.
                                    AccessToken.setCurrentAccessToken(null);
                                } else {
                                    StaticUtils.showMessage(SignUpActivity.this, getString(R.string.something_went_wrong));
                                }
                            }
                        });
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,first_name,last_name,gender,link,email,location{name},albums{name,photos.limit(5){name,picture,source}}");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                // A cancelled or failed attempt restores the type of the data already in the form.
                // For example, after a Google sign-in, tapping Facebook sets loginType to
                // facebook, and cancelling puts it back to google, or to empty if no social
                // sign-in filled the form.
                loginType = signedInType;
                StaticUtils.showMessage(SignUpActivity.this, getString(R.string.facebook_login_cancelled));
            }

            @Override
            public void onError(FacebookException e) {
                loginType = signedInType;
                e.printStackTrace();
                DialogUtils.showDialog(SignUpActivity.this, e.getMessage().toString());
            }

        });

        /*------------------ Twitter -----------------------*/
        loginButton = (TwitterLoginButton) findViewById(R.id.twitter_login_button);

        loginButton.setCallback(new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                TwitterSession session = result.data;
                String msg = "@" + session.getUserName() + " logged in! (#" + session.getUserId() + ")";

                Log.i("session.getUserId()", "" + session.getUserId());
                Log.i("session.getUserName()", "" + session.getUserName());

                // Id and name are stored first; the profile URL and the email arrive later through
                // two separate requests.
                userId = String.valueOf(session.getUserId());
                userName = String.valueOf(session.getUserName());

                MyTwitterApiClient customApiClient = new MyTwitterApiClient(session);
                customApiClient.getUsersService().show(session.getUserId(), null, true,
                        new Callback<com.twitter.sdk.android.core.models.User>() {
                            @Override
                            public void success(Result<com.twitter.sdk.android.core.models.User> result) {
                                Log.d("Twitter", "user's profile url is " + result.data.profileImageUrlHttps);
                                Log.d("Twitter", "user's email url is " + result.data.email);
                                profileUrl = result.data.profileImageUrlHttps;
                                funLoginRegister();
                            }

                            @Override
                            public void failure(TwitterException exception) {
                                Log.d("twittercommunity", "exception is " + exception);
                            }
                        });

                // The form is filled at once with id and name, and again by each of the two
                // callbacks as its data arrives. funLoginRegister may therefore run up to three
                // times, in whatever order the replies come.
                funLoginRegister();

                TwitterAuthClient authClient = new TwitterAuthClient();

                // A failed email request only logs and leaves email as it was, so the user has to
                // type it in before validation passes.
                authClient.requestEmail(session, new Callback<String>() {
                    @Override
                    public void success(Result<String> result) {
                        Log.i("session.email()", "" + result);
                        email = result.data;
                        funLoginRegister();
                    }

                    @Override
                    public void failure(TwitterException exception) {
                        exception.printStackTrace();
                    }
                });
            }

            @Override
            public void failure(TwitterException exception) {
                loginType = signedInType;
                exception.printStackTrace();
            }
        });
    }

    /**
     * Handles every tap bound by the view binder; ids not listed here fall through to
     * BaseActivity's onClick.
     */
    @Override
    @OnClick({R.id.imgProfile, R.id.txtState, R.id.textCity, R.id.rbUser, R.id.rbDealer, R.id.btnDone,
            R.id.imgTwitter,
            R.id.imgFacebook, R.id.imgGoogle})
    public void onClick(View mView) {
        switch (mView.getId()) {
            case R.id.imgProfile:
                // Window dimensions are set before the picker dialog opens; the dialog's two
                // listeners open the camera or the gallery.
                StaticUtils.setWindowDimensions(SignUpActivity.this);
                DialogUtils.showImagePickerDialog(SignUpActivity.this, CAMERA_CLICK, GALLERY_CLICK);
                break;

            case R.id.txtState:
                dialogState();
                break;
            case R.id.textCity:
                dialogCity();
                break;

            // Radio taps need no action here; requestForSignUpWS reads rbDealer's checked state
            // when it builds the request.
            case R.id.rbUser:
            case R.id.rbDealer:
                break;
            case R.id.btnDone:
                if (StaticUtils.checkInternetConnection(SignUpActivity.this)) {
                    // All inputs are read trimmed into fields before validation, so leading or
                    // trailing spaces never count towards a length check.
                    userName = edtName.getText().toString().trim();
                    email = edtEmail.getText().toString().trim();
                    phoneNumber = edtPhone.getText().toString().trim();
                    City = textCity.getText().toString().trim();
                    password = edtPassword.getText().toString().trim();
                    confirmPassword = edtConfirmPassword.getText().toString().trim();
                    String msg = checkValidation();
                    if (TextUtils.isEmpty(msg)) {
                        requestForSignUpWS();
                    } else {
                        DialogUtils.showDialog(SignUpActivity.this, msg);
                    }
                } else {
                    StaticUtils.showMessage(SignUpActivity.this, getString(R.string.err_internet));
                }
                break;
            // loginType is set before the sign-in starts, so the callbacks and the signup request
            // see the new provider; a failure or cancel resets it to signedInType.
            case R.id.imgTwitter:
                if (StaticUtils.checkInternetConnection(SignUpActivity.this)) {
                    loginType = "twitter";
                    loginButton.performClick();
                } else {
                    StaticUtils.showMessage(SignUpActivity.this, getString(R.string.err_internet));
                }
                break;
            case R.id.imgFacebook:
                if (StaticUtils.checkInternetConnection(SignUpActivity.this)) {
                    loginType = "facebook";
                    loginFacebook();
                } else {
                    StaticUtils.showMessage(SignUpActivity.this, getString(R.string.err_internet));
                }
                break;
            case R.id.imgGoogle:
                if (StaticUtils.checkInternetConnection(SignUpActivity.this)) {
                    loginType = "google";
                    loginGoogle();
                } else {
                    StaticUtils.showMessage(SignUpActivity.this, getString(R.string.err_internet));
                }
                break;
            default:
                super.onClick(mView);
                break;
        }
    }

    /**
     * Returns true only when camera and storage write are both granted. Otherwise it requests just
     * the missing ones under code 111 and returns false. For example, with the camera allowed but
     * storage denied it asks for storage alone, and onRequestPermissionsResult reopens the camera
     * once both are granted.
     */
    private boolean checkPermissionsForCamera() {
        List<String> permissionsNeeded = new ArrayList<>();
        if (RuntimePermissionUtils.checkPermission(SignUpActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (RuntimePermissionUtils.checkPermission(SignUpActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        String[] Permissions = permissionsNeeded.toArray(new String[permissionsNeeded.size()]);

        if (permissionsNeeded.size() > 0) {
            RuntimePermissionUtils.requestForPermission(SignUpActivity.this, Permissions, 111);
            return false;
        }
        return true;
    }

    private void openCamera() {
        if (checkPermissionsForCamera()) {
            Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The capture app writes the full image to this URI, and onActivityResult reads it
            // back from there.
            IMAGE_CAPTURE_URI = StaticUtils.getOutputMediaFileUri();
            mIntent.putExtra(MediaStore.EXTRA_OUTPUT, IMAGE_CAPTURE_URI);
            startActivityForResult(mIntent, REQUEST_PHONE_CAMERA_CLICK);
        }
    }

    /**
     * Without read permission it asks under code 112 and returns; onRequestPermissionsResult calls
     * back in once the permission is granted.
     */
    private void openGallery() {
        if (RuntimePermissionUtils.checkPermission(SignUpActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            try {
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                photoPickerIntent.setType("image/*");
                startActivityForResult(photoPickerIntent, REQUEST_PHONE_GALLERY_CLICK);
            } catch (Exception e) {
                e.printStackTrace();
                // If starting the pick intent throws, for example because no app handles it,
                // Android 4.4 and later fall back to the document picker under its own request
                // code; older versions do nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("image/*");
                    startActivityForResult(intent, REQUEST_GALLERY_KITKAT_INTENT_CALLED);
                }
            }
        } else {
            RuntimePermissionUtils.requestForPermission(SignUpActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE, 112);
        }
    }

    /**
     * Handed to the picker dialog as its camera and gallery actions; as field initialisers, they
     * exist before onCreate runs.
     */
    View.OnClickListener CAMERA_CLICK = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openCamera();
        }
    };

    View.OnClickListener GALLERY_CLICK = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openGallery();
        }
    };

    /**
     * Returns an empty string when the form is valid, otherwise the message for the first failing
     * check, after moving focus to that field. Checks run in the order name, email, email format,
     * phone, then city. The password pair is checked last and only when loginType is empty, so a
     * social signup never needs a password.
     */
    private String checkValidation() {
        String msg = "";
        if (userName.length() == 0) {
            edtName.requestFocus();
            msg = getString(R.string.enter_username);
        } else if (email.length() == 0) {
            //Initalize the Request Focus also
            edtEmail.requestFocus();
            msg = getString(R.string.enter_email);
        } else if (!StaticUtils.isValidEmail(email)) {
            //Initalize the Request Focus also
            edtEmail.requestFocus();
            msg = getString(R.string.enter_valid_email);
        } else if (phoneNumber.length() == 0) {
            //Initalize the Request Focus also
            edtPhone.requestFocus();
            msg = getString(R.string.enter_phonenumber);
        } else if (phoneNumber.length() != 10) {
            edtPhone.requestFocus();
            msg = getString(R.string.enter_valid_phone_number);
        } else if (City.length() == 0) {
            msg = getString(R.string.select_your_city);
        } else if (loginType.length() == 0) {
            if (password.length() == 0) {
                edtPassword.requestFocus();
                msg = getString(R.string.enter_password);
            } else if (confirmPassword.length() == 0) {
                edtConfirmPassword.requestFocus();
                msg = getString(R.string.enter_confirm_password);
            } else if (!password.equals(confirmPassword)) {
                edtPassword.setText("");
                edtConfirmPassword.setText("");
                edtPassword.requestFocus();
                msg = getString(R.string.password_does_not_match);
            }
        }
        return msg;
    }

    /**
     * The outcome comes back through onActivityResult to callbackManager and then to the callback
     * registered in initComponent.
     */
    private void loginFacebook() {
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
    }

    /**
     * The result returns to onActivityResult under REQUEST_GOOGLE_SIGN_IN.
     */
    private void loginGoogle() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, REQUEST_GOOGLE_SIGN_IN);
    }

    /**
     * Signs the Google client out; the result callback does nothing.
     */
    private void signOut() {
        Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                    }
                });
    }

    /**
     * Revokes the app's Google access; the result callback does nothing.
     */
    private void revokeAccess() {
        Auth.GoogleSignInApi.revokeAccess(mGoogleApiClient).setResultCallback(
                new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                    }
                });
    }

    /**
     * Required by enableAutoManage; a failed connection is only logged.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d(TAG, "onConnectionFailed:" + connectionResult);
    }

    /**
     * Copies id, display name, email and photo URL from a successful result; a missing photo
     * becomes an empty URL rather than null.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        Log.d(TAG, "handleSignInResult:" + result.isSuccess());
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            Log.i("Id: ", acct.getId());
            Log.i("email: ", acct.getEmail());
            Log.i("userName: ", acct.getDisplayName());
            userId = acct.getId();
            userName = acct.getDisplayName();
            email = acct.getEmail();
            if (acct.getPhotoUrl() == null) {
                profileUrl = "";
            } else {
                profileUrl = acct.getPhotoUrl().toString();
            }
            funLoginRegister();
        }
    }

    /**
     * Called after each social sign-in step. It records loginType as signedInType so a later
     * cancel can fall back to it, puts name and email into the form, and hides the password
     * fields. It then loads the profile picture with add_photo as the placeholder, and txtAddPhoto
     * is hidden only when that picture finishes loading.
     */
    private void funLoginRegister() {
        Log.i(loginType, "userName : " + userName);
        Log.i(loginType, "userId : " + userId);
        Log.i(loginType, "profileUrl : " + profileUrl);
        Log.i(loginType, "email : " + email);
        signedInType = loginType;
        edtName.setText(userName);
        edtEmail.setText(email);
        edtPassword.setVisibility(View.GONE);
        edtConfirmPassword.setVisibility(View.GONE);
        GlobalContext.getImageLoader().displayImage(profileUrl, imgProfile, GlobalContext.getInstance().getImageLoaderOptions(R.drawable.add_photo, true, Bitmap.Config.ARGB_8888), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                txtAddPhoto.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    // Request State Web Service
    private void requestForStateWS() {
        if (StaticUtils.checkInternetConnection(SignUpActivity.this)) {
            progressDialog.show();
            JSONRequestResponse mJsonRequestResponse = new JSONRequestResponse();
            JSONObject object = new JSONObject();
            mJsonRequestResponse.getResponseObject("https://www.api-server.example/api/index.php/user/states", WSUtils.CODE_STATE, object, "Telrolio", SignUpActivity.this);
        } else {
            StaticUtils.showMessage(SignUpActivity.this, getString(R.string.err_internet));
        }
    }

    // Request City Web Service
    private void requestForCityWS(String stateId) {
        if (StaticUtils.checkInternetConnection(SignUpActivity.this)) {
            try {
                progressDialog.show();
                JSONRequestResponse mJsonRequestResponse = new JSONRequestResponse();
                JSONObject object = new JSONObject();
                object.put("state_id", stateId);
                mJsonRequestResponse.getResponseObject("https://www.api-server.example/api/index.php/user/cities", WSUtils.CODE_CITY, object, "Telrolio", SignUpActivity.this);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            StaticUtils.showMessage(SignUpActivity.this, getString(R.string.err_internet));
        }
    }


    /**
     * Builds the signup body from the validated fields, the picked state and city ids, the stored
     * device token and the current GPS position. Any exception while building or sending dismisses
     * the progress dialog and only logs, so no request goes out.
     */
    private void requestForSignUpWS() {
        if (StaticUtils.checkInternetConnection(SignUpActivity.this)) {
            StaticUtils.hideKeyBoard(SignUpActivity.this);
            progressDialog.show();
            gpsTracker = new GPSTracker(mContext);
            try {
                JSONObject object = new JSONObject();
                // Role is dealer only when rbDealer is checked; anything else, including neither
                // button being checked, sends customer.
                if (rbDealer.isChecked())
                    object.put("type", "dealer");
                else
                    object.put("type", "customer");
                object.put("name", userName);
                object.put("email", email);
                object.put("phone", phoneNumber);
                object.put("state", userState.getState_id());
                object.put("city", userCity.getCityId());
                // The device token comes from preferences and is sent as an empty string when none
                // is stored.
                object.put("device_token", appPreference.getString("DeviceToken", ""));
                object.put("latitude", String.valueOf(gpsTracker.getLatitude()));
                object.put("longitude", String.valueOf(gpsTracker.getLongitude()));
                object.put("device_type", WSUtils.DEVICE_TYPE);
                object.put("social_type", loginType);
                object.put("social_id", userId);
                // A password signup sends what StaticUtils.SHA1 returns for the password; social
                // signups send an empty string.
                if (TextUtils.isEmpty(password))
                    object.put("password", "");
                else
                    object.put("password", (StaticUtils.SHA1(password)));

                JSONRequestResponse mJsonRequestResponse = new JSONRequestResponse();
                // The logged copy leaves out the password hash
                JSONObject logObject = new JSONObject(object.toString());
                logObject.remove("password");
                Log.i("Request: ", "" + logObject);
                // A picked photo is uploaded as a file; otherwise a social profile URL, if there
                // is one, is sent as the photo field. The photo key is added after logging, so the
                // log line never shows it.
                if (imageHashMap != null && imageHashMap.size() > 0) {
                    mJsonRequestResponse.requestWithImageArray("https://www.api-server.example/api/index.php/user/signup", "Telrolio", WSUtils.CODE_SIGNUP, SignUpActivity.this, imageHashMap, object);
                } else {
                    if (profileUrl != null && profileUrl.length() > 0) {
                        object.put("photo", profileUrl);
                    }
                    mJsonRequestResponse.getResponseObject("https://www.api-server.example/api/index.php/user/signup", WSUtils.CODE_SIGNUP, object, "Telrolio", SignUpActivity.this);
                }
            } catch (Exception e) {
                progressDialog.dismiss();
                e.printStackTrace();
            }
        } else {
            StaticUtils.showMessage(SignUpActivity.this, getString(R.string.err_internet));
        }
    }

    /**
     * Every failed request, whatever its action code, dismisses the dialog and shows the error
     * text as a short message.
     */
    @Override
    public void ErrorResponse(VolleyError error, int action_code) {
        progressDialog.dismiss();
        StaticUtils.showMessage(SignUpActivity.this, error.getMessage());
    }

    /**
     * Dismisses the dialog first, then routes by action code. Parse errors are only logged, and an
     * unsuccessful city or state reply keeps the previous list.
     */
    @Override
    public void SuccessResponse(JSONObject response, int action_code) {
        progressDialog.dismiss();
        switch (action_code) {
            case WSUtils.CODE_CITY:
                try {
                    UserCities mUserCities = gson.fromJson(response.toString(), UserCities.class);
                    if (mUserCities.isSuccess()) {
                        // A fresh list replaces the old one, so the previous state's cities are
                        // dropped.
                        cityList = new ArrayList<City>();
                        cityList.addAll(mUserCities.getCityList());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case WSUtils.CODE_SIGNUP:
                try {
                    parseSignup(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case WSUtils.CODE_STATE:
                try {
                    UserState mUserState = gson.fromJson(response.toString(), UserState.class);
                    if (mUserState.isSuccess()) {
                        stateArrayList = new ArrayList<State>();
                        stateArrayList.addAll(mUserState.getStateArrayList());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * On success, the returned user becomes the global user and a social signup sets the
     * SocialLogin preference. The message dialog's click listener then opens verification. A
     * failure shows the server's message and stays on this screen.
     */
    private void parseSignup(JSONObject response) {
        Log.i("Response: ", "CODE_SIGNUP:" + response);
        UserResponse mUserResponse = gson.fromJson(response.toString(), UserResponse.class);
        if (mUserResponse.isSuccess()) {
            GlobalContext.setUser(mUserResponse.getData());
            if(loginType.length()>0){
                appPreference.setBoolean("SocialLogin", true);
            }
            DialogUtils.showDialog(SignUpActivity.this, mUserResponse.getMessage(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigationToVerification();
                }
            });
        } else {
            DialogUtils.showDialog(SignUpActivity.this, mUserResponse.getMessage());
        }
    }

    /**
     * finish removes this screen, so going back from verification does not return to signup.
     */
    private void navigationToVerification() {

        Intent mIntent = new Intent(SignUpActivity.this, VerificationActivity.class);
        navigateActivity(mIntent, true);
        finish();

    }

    /**
     * Does nothing while cityList is empty, that is, before any state's cities have arrived; a
     * pick stores the City object and shows its name.
     */
    private void dialogCity() {
        if (cityList.size() > 0) {
            DialogUtils.showCityDialog(SignUpActivity.this, cityList, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    CityAdapter cityAdapter = (CityAdapter) adapterView.getAdapter();
                    userCity = cityAdapter.getItem(position);
                    textCity.setText(userCity.getCityName());
                }
            });
        }
    }

    /**
     * Does nothing while the state list is empty, for example after the state request failed. A
     * pick stores the State, whose id is later sent with signup and is used here to request its
     * cities.
     */
    private void dialogState() {
        if (stateArrayList.size() > 0) {
            DialogUtils.showStateDialog(SignUpActivity.this, stateArrayList, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    StateAdapter mStateAdapter = (StateAdapter) adapterView.getAdapter();
                    userState = mStateAdapter.getItem(position);
                    txtState.setText(userState.getState_name());
                    // The chosen city belongs to the previous state.
                    userCity = null;
                    textCity.setText("");
                    requestForCityWS(userState.getState_id());
                }
            });
        }
    }

    /**
     * A null bitmap from a failed resize is ignored; otherwise the bitmap is shown and its file
     * replaces any earlier photo under the photo key.
     */
    private void setImageBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            txtAddPhoto.setVisibility(View.GONE);
            imgProfile.setImageBitmap(bitmap);
            imageHashMap.put("photo", StaticUtils.bitmapToFile(bitmap));
        }
    }

    /**
     * Every result is first handed to the Twitter button and the Facebook callback manager, each
     * of which acts only on its own request code. The switch then handles Google sign-in and the
     * three image sources.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //Twitter
        loginButton.onActivityResult(requestCode, resultCode, data);
        //Facebook
        callbackManager.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_GOOGLE_SIGN_IN:
                if (resultCode == Activity.RESULT_OK) {
                    GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                    handleSignInResult(result);
                } else {
                    loginType = signedInType;
                    StaticUtils.showMessage(SignUpActivity.this, getString(R.string.google_login_cancelled));
                }
                break;
            case REQUEST_PHONE_GALLERY_CLICK:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        try {
                            Bitmap profilePicBitmap;
                            Uri _uri = data.getData();
                            if (_uri != null) {
                                //User had pick an image.
                                Cursor cursor = getContentResolver().query(_uri, new String[]{android.provider.MediaStore.Images.ImageColumns.DATA}, null, null, null);
                                if (cursor != null) {
                                    cursor.moveToFirst();
                                    try {
                                        //Link to the image
                                        final String imageFilePath = cursor.getString(0);
                                        profilePicBitmap = StaticUtils.getResizeImage(SignUpActivity.this, 300, 300, ScalingUtilities.ScalingLogic.CROP, false, imageFilePath, _uri, true);
                                        setImageBitmap(profilePicBitmap);
                                    } catch (Exception e) {
                                        e.getStackTrace();
                                        StaticUtils.showMessage(SignUpActivity.this, getString(R.string.something_went_wrong));
                                    }
                                    cursor.close();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case REQUEST_PHONE_CAMERA_CLICK:
                // A cancelled camera, or a screen made anew while the camera was open, leaves no photo.
                if (resultCode == RESULT_OK && IMAGE_CAPTURE_URI != null) {
                    // The photo is read back from the path of the URI set in openCamera and
                    // cropped to 300 by 300.
                    Bitmap captureBitmap = StaticUtils.getResizeImage(SignUpActivity.this, 300, 300, ScalingUtilities.ScalingLogic.CROP, true, IMAGE_CAPTURE_URI.getPath(), IMAGE_CAPTURE_URI, true);
                    setImageBitmap(captureBitmap);
                }
                break;


            case REQUEST_GALLERY_KITKAT_INTENT_CALLED:
                if (resultCode == RESULT_OK && data != null) {
                    Bitmap profilePicBitmap = null;
                    Uri uri = data.getData();
                    String mCurrentPhotoPath;
                    try {
                        // A document picker URI is first turned into a file path, then resized the
                        // same way as a gallery pick.
                        mCurrentPhotoPath = FileUtils.getPath(SignUpActivity.this, uri);
                        profilePicBitmap = StaticUtils.getResizeImage(SignUpActivity.this, 300, 300, ScalingUtilities.ScalingLogic.CROP, false, mCurrentPhotoPath, uri, true);
                        setImageBitmap(profilePicBitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                        StaticUtils.showMessage(SignUpActivity.this, getString(R.string.something_went_wrong));
                    }
                }

                break;
        }
    }

    /**
     * Results are judged by re-checking the permissions, not by grantResults. If anything is still
     * denied, nothing further happens and the user must tap again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 111:
                if ((RuntimePermissionUtils.checkPermission(SignUpActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) && (RuntimePermissionUtils.checkPermission(SignUpActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                    openCamera();
                }
                break;
            case 112:
                if (RuntimePermissionUtils.checkPermission(SignUpActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    openGallery();

                }
                break;

        }

    }
}
