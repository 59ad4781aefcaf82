/*
 * Lets the signed-in user edit their profile name, city, state and photo, and sends the changes to
 * a web service. On view creation it fetches the state list and the city list for the user's
 * current state, fills the fields from the stored user, and hooks the host activity's top-bar
 * button to validate and submit. Every network reply comes back through SuccessResponse or
 * ErrorResponse, told apart by a request code. A new photo takes camera or gallery, permission
 * checks that re-enter through onRequestPermissionsResult, and onActivityResult, which resizes the
 * image and stores it as a file; whether that file exists decides between a multipart and a plain
 * update request.
 */
package com.telrolio.fragments;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.telrolio.GlobalContext;
import com.telrolio.R;
import com.telrolio.activities.HomeActivity;
import com.telrolio.adapters.CityAdapter;
import com.telrolio.adapters.StateAdapter;
import com.telrolio.interfaces.IParseListener;
import com.telrolio.models.City;
import com.telrolio.models.State;
import com.telrolio.models.UserCities;
import com.telrolio.models.UserResponse;
import com.telrolio.models.UserState;
import com.telrolio.utils.DialogUtils;
import com.telrolio.utils.FileUtils;
import com.telrolio.utils.Log;
import com.telrolio.utils.RuntimePermissionUtils;
import com.telrolio.utils.ScalingUtilities;
import com.telrolio.utils.StaticUtils;
import com.telrolio.views.AppEditText;
import com.telrolio.views.AppTextView;
import com.telrolio.views.CircularImageView;
import com.telrolio.wsutils.JSONRequestResponse;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses baseActivity, user, progressDialog, gson and appPreference, which are inherited from
 * BaseFragment.
 */
public class EditProfileFragment extends BaseFragment implements IParseListener {
    public static final String TAG = EditProfileFragment.class.getSimpleName();
    private View rootView;
    /**
     * Created in initComponent; it holds at most one entry, under "photo", and a non-empty map
     * means the user picked a new picture since the view was built.
     */
    private HashMap<String, File> imageHashMap;
    /**
     * Both lists start empty and are replaced wholesale on each successful web-service reply, so a
     * dialog opened before a reply shows an empty list.
     */
    ArrayList<City> cityList = new ArrayList<>();
    ArrayList<State> stateArrayList = new ArrayList<>();
    /**
     * Null until the user picks from a dialog; a null city is sent as an empty string and a null
     * state is left out of the update.
     */
    City userCity;
    State userState;
    @Bind(R.id.imgProfile)
    CircularImageView imgProfile;
    @Bind(R.id.txtAddPhoto)
    AppTextView txtAddPhoto;
    @Bind(R.id.edtName)
    AppEditText edtName;
    @Bind(R.id.edtEmail)
    AppEditText edtEmail;
    @Bind(R.id.edtPhone)
    AppEditText edtPhone;
    ImageLoader imageLoader;
    DisplayImageOptions options;
    @Bind(R.id.textCity)
    AppTextView textCity;
    @Bind(R.id.txtState)
    AppTextView txtState;
    /**
     * Set from the trimmed name field at the moment Update is tapped, before checkValidation reads
     * it.
     */
    String name;

    public static EditProfileFragment getInstance() {
        return new EditProfileFragment();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated view is cached, so when the fragment's view is recreated the same view tree
        // is bound and filled again instead of a new one.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_editprofile, null);
        }

        // Binding has to come before initComponent, which writes to the bound views.
        ButterKnife.bind(this, rootView);
        baseActivity.initTopbar(getString(R.string.edit_profile), true, true, getString(R.string.update));

        initComponent();

        return rootView;
    }

    private void initComponent() {
        imageLoader = GlobalContext.getImageLoader();
        options = GlobalContext.getImageLoaderOptions(R.drawable.gallery_holder, true, Bitmap.Config.ARGB_8888);
        imageHashMap = new HashMap<>();

        if (StaticUtils.checkInternetConnection(baseActivity)) {
            requestForStateWS();
            // Loading cities for the user's saved state lets the city dialog work without the user
            // first picking a state.
            requestForCityWS(user.getU_state_id());
        } else {
            StaticUtils.showMessage(baseActivity, getString(R.string.err_internet));
        }

        // Email and phone are only shown; the update sends the stored email, not the field's text,
        // and does not send a phone number at all.
        edtEmail.setEnabled(false);
        edtPhone.setEnabled(false);
        edtName.setText(user.getU_name());
        edtEmail.setText(user.getU_email());
        txtState.setText(user.getState_name());
        // With no saved city name the view keeps its layout text.
        if (!TextUtils.isEmpty(user.getCity_name())) {
            textCity.setText(user.getCity_name());
        }
        edtPhone.setText(user.getU_phone());
        // Only onLoadingComplete acts: once the remote photo is shown, the "add photo" label is
        // hidden.
        if (user.getU_photo_url() != null)
            imageLoader.displayImage(user.getU_photo_url(), imgProfile, options, new ImageLoadingListener() {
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
        ((HomeActivity) baseActivity).txtEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StaticUtils.checkInternetConnection(baseActivity)) {
                    name = edtName.getText().toString().trim();
                    String message = checkValidation();
                    if (TextUtils.isEmpty(message)) {
                        requestForProfileUpdateWS();
                    } else {
                        DialogUtils.showDialog(baseActivity, message);
                    }
                } else {
                    StaticUtils.showMessage(baseActivity, getString(R.string.err_internet));
                }
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; the cached rootView itself is kept for the next
        // onCreateView.
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.imgProfile, R.id.textCity, R.id.txtState})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgProfile:
                StaticUtils.setWindowDimensions(baseActivity);
                // The dialog is handed the two listener fields below, so its camera and gallery
                // choices run openCamera and openGallery.
                DialogUtils.showImagePickerDialog(baseActivity, CAMERA_CLICK, GALLERY_CLICK);
                break;
            case R.id.txtState:
                dialogState();
                break;
            case R.id.textCity:
                dialogCity();
                break;
        }
    }

    View.OnClickListener GALLERY_CLICK = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            openGallery();
        }
    };
    View.OnClickListener CAMERA_CLICK = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openCamera();
        }
    };

    /**
     * Gathers whichever of CAMERA and WRITE_EXTERNAL_STORAGE are not yet granted. If any are
     * missing it asks for just those and returns false, and the camera then opens from
     * onRequestPermissionsResult. For example, with only the camera granted, it requests one
     * permission and returns false.
     */
    private boolean checkPermissionsForCamera() {
        List<String> neededPermissions = new ArrayList<>();
        if (RuntimePermissionUtils.checkPermission(baseActivity, android.Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            neededPermissions.add(android.Manifest.permission.CAMERA);
        }
        if (RuntimePermissionUtils.checkPermission(baseActivity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            neededPermissions.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        String[] permissions = neededPermissions.toArray(new String[neededPermissions.size()]);
        boolean isPermissionGranted;
        if (neededPermissions.size() > 0) {
            isPermissionGranted = false;
            RuntimePermissionUtils.requestForPermission(baseActivity, permissions, REQUEST_CAMERA_PERMISSION);
        } else {
            isPermissionGranted = true;
        }
        return isPermissionGranted;
    }

    private void openCamera() {
        if (checkPermissionsForCamera()) {
            Intent pictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The capture URI is kept in a field because onActivityResult reads the photo from
            // this path rather than from the returned intent.
            IMAGE_CAPTURE_URI = StaticUtils.getOutputMediaFileUri();
            pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, IMAGE_CAPTURE_URI);
            startActivityForResult(pictureIntent, REQUEST_PHONE_CAMERA_CLICK);
        }
    }

    /**
     * Needs READ_EXTERNAL_STORAGE first, or asks for it and resumes from
     * onRequestPermissionsResult. If starting the pick intent throws, KitKat and later fall back
     * to the document picker under its own request code; on older versions the error is only
     * logged.
     */
    private void openGallery() {
        if (RuntimePermissionUtils.checkPermission(baseActivity, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            try {
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                photoPickerIntent.setType("image/*");
                startActivityForResult(photoPickerIntent, REQUEST_PHONE_GALLERY_CLICK);
            } catch (Exception e) {
                e.printStackTrace();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("image/*");
                    startActivityForResult(intent, REQUEST_GALLERY_KITKAT_INTENT_CALLED);
                }
            }
        } else {
            RuntimePermissionUtils.requestForPermission(baseActivity, android.Manifest.permission.READ_EXTERNAL_STORAGE, REQUEST_GALLERY_PERMISSION);
        }
    }

    private void dialogCity() {
        // Shows whatever cityList holds right now; picking an item stores the City object itself,
        // whose id is what the update sends.
        DialogUtils.showCityDialog(baseActivity, cityList, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                userCity = ((CityAdapter) parent.getAdapter()).getItem(position);
                textCity.setText(userCity.getCityName());
            }
        });
    }

    /**
     * Choosing a state resets the city label to the "choose city" prompt and reloads cities for
     * that state. Once the new list arrives non-empty, checkValidation refuses to submit until a
     * city is picked again.
     */
    private void dialogState() {
        DialogUtils.showStateDialog(baseActivity, stateArrayList, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                userState = ((StateAdapter) parent.getAdapter()).getItem(position);
                txtState.setText(userState.getState_name());
                textCity.setText(getString(R.string.choose_city));
                requestForCityWS(userState.getState_id());
            }
        });
    }

    /**
     * Three families of codes share this block: activity results, permission requests, and
     * web-service replies, which the response callbacks switch on.
     */
    private Uri IMAGE_CAPTURE_URI;
    private static final int REQUEST_PHONE_GALLERY_CLICK = 1;
    private static final int REQUEST_PHONE_CAMERA_CLICK = 2;
    private static final int REQUEST_GALLERY_KITKAT_INTENT_CALLED = 4;
    private static final int REQUEST_CAMERA_PERMISSION = 111;
    private static final int REQUEST_GALLERY_PERMISSION = 112;
    private static final int CODE_CITY = 100;
    private static final int CODE_PROFILE_UPDATE = 108;
    private static final int CODE_GET_STATE = 125;

    /**
     * A null bitmap is ignored. Because the key is always "photo", a later pick replaces the
     * earlier file instead of adding a second upload.
     */
    private void setImageBitmap(Bitmap selectedImage) {
        if (selectedImage != null) {
            txtAddPhoto.setVisibility(View.GONE);
            imgProfile.setImageBitmap(selectedImage);
            imageHashMap.put("photo", StaticUtils.bitmapToFile(selectedImage));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap selectedImage;
        switch (requestCode) {
            case REQUEST_PHONE_GALLERY_CLICK:
                if (resultCode == baseActivity.RESULT_OK && data != null) {
                    try {
                        Uri selectedImageUri = data.getData();
                        if (selectedImageUri != null) {
                            // Asks the content resolver for the DATA column to get a file path for
                            // the picked image. The path and URI are then passed to the resize
                            // helper, which crops to 300 by 300.
                            Cursor cursor = baseActivity.getContentResolver().query(selectedImageUri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
                            if (cursor != null) {
                                cursor.moveToFirst();
                                try {
                                    String picturePath = cursor.getString(0);
                                    selectedImage = StaticUtils.getResizeImage(baseActivity, 300, 300, ScalingUtilities.ScalingLogic.CROP, false, picturePath, selectedImageUri, true);
                                    setImageBitmap(selectedImage);
                                } catch (Exception e) {
                                    e.getStackTrace();
                                    StaticUtils.showMessage(baseActivity, getString(R.string.something_went_wrong));
                                }
                                // Closing comes after the inner catch, so the cursor is also
                                // released when decoding fails.
                                cursor.close();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case REQUEST_PHONE_CAMERA_CLICK:
                // A cancelled camera, or a screen made anew while the camera was open, leaves no photo.
                if (resultCode == baseActivity.RESULT_OK && IMAGE_CAPTURE_URI != null) {
                    selectedImage = StaticUtils.getResizeImage(baseActivity, 300, 300, ScalingUtilities.ScalingLogic.CROP, true, IMAGE_CAPTURE_URI.getPath(), IMAGE_CAPTURE_URI, true);
                    setImageBitmap(selectedImage);
                }
                break;
            case REQUEST_GALLERY_KITKAT_INTENT_CALLED:
                if (resultCode == baseActivity.RESULT_OK && data != null) {
                    Uri uri = data.getData();
                    try {
                        // Document-picker URIs are turned into a file path by FileUtils rather
                        // than by a DATA query as in the plain gallery case.
                        String filePath = FileUtils.getPath(baseActivity, uri);
                        selectedImage = StaticUtils.getResizeImage(baseActivity, 300, 300, ScalingUtilities.ScalingLogic.CROP, false, filePath, uri, true);
                        setImageBitmap(selectedImage);
                    } catch (Exception e) {
                        e.printStackTrace();
                        StaticUtils.showMessage(baseActivity, getString(R.string.something_went_wrong));
                    }
                }
                break;
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CAMERA_PERMISSION:
                if (
                        RuntimePermissionUtils.checkPermission(baseActivity, android.Manifest.permission.CAMERA)
                                == PackageManager.PERMISSION_GRANTED
                                && RuntimePermissionUtils.checkPermission(baseActivity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED
                        ) {
                    openCamera();
                }
                break;

            case REQUEST_GALLERY_PERMISSION:
                if (
                        RuntimePermissionUtils.checkPermission(baseActivity, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED) {
                    openGallery();
                }
                break;
        }
    }

    /**
     * Returns the first failing rule's message, or an empty string when input is valid. An empty
     * name also moves focus to the name field. The city rule applies only while the city label
     * still equals the prompt (trimmed, case-insensitive) and cityList is non-empty, so a state
     * with no cities, or a list not yet loaded, passes without a city.
     */
    private String checkValidation() {
        String message = "";
        if (name.length() == 0) {
            message = getString(R.string.enter_username);
            edtName.requestFocus();
        } else if (textCity.getText().toString().trim().equalsIgnoreCase(getString(R.string.choose_city)) && cityList.size() > 0) {
            message = baseActivity.getString(R.string.please_select_city);
        }
        return message;
    }

    /**
     * Builds the request from the stored user's id, token, type and email plus the edited name and
     * any picked city and state.
     */
    private void requestForProfileUpdateWS() {
        StaticUtils.hideKeyBoard(baseActivity);
        // Dismissed by whichever response callback fires, or in the catch below, since no callback
        // follows a failed build.
        progressDialog.show();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("user_id", user.getU_id());
            jsonObject.put("security_token", user.getU_security_token());
            jsonObject.put("type", user.getU_type());
            jsonObject.put("name", name);
            jsonObject.put("email", user.getU_email());
            if (userCity != null) {
                jsonObject.put("city", userCity.getCityId());
            } else {
                jsonObject.put("city", "");
            }

            if (userState != null) {
                jsonObject.put("state", userState.getState_id());
            }
            JSONRequestResponse mJsonRequestResponse = new JSONRequestResponse();
            // With a new photo the fields go out as a multipart request carrying the file;
            // otherwise the existing photo URL is resent under "photo" with a plain JSON request.
            if (imageHashMap != null && imageHashMap.size() > 0) {
                String url = "https://www.app.example/api/index.php/user/profile_edit";
                mJsonRequestResponse.requestWithImageArray(url, "Telrolio", CODE_PROFILE_UPDATE, this, imageHashMap, jsonObject);
            } else {
                jsonObject.put("photo", user.getU_photo_url());
                String url = "https://www.app.example/api/index.php/user/profile_edit";
                mJsonRequestResponse.getResponseObject(url, CODE_PROFILE_UPDATE, jsonObject, "Telrolio", this);
            }
        } catch (JSONException e) {
            progressDialog.dismiss();
            e.printStackTrace();
        }
    }


    /**
     * Sends an empty body; the reply fills stateArrayList in SuccessResponse.
     */
    private void requestForStateWS() {
        if (StaticUtils.checkInternetConnection(baseActivity)) {
            progressDialog.show();
            JSONRequestResponse mJsonRequestResponse = new JSONRequestResponse();
            JSONObject jsonObject = new JSONObject();
            String url = "https://www.app.example/api/index.php/user/states";
            mJsonRequestResponse.getResponseObject(url, CODE_GET_STATE, jsonObject, "Telrolio", this);
        } else {
            StaticUtils.showMessage(baseActivity, getString(R.string.err_internet));
        }
    }


    /**
     * Posts the state id and replaces cityList on a successful reply; an empty or unknown id still
     * sends the request as is.
     */
    private void requestForCityWS(String stateId) {
        if (StaticUtils.checkInternetConnection(getActivity())) {
            try {
                progressDialog.show();
                JSONRequestResponse mJsonRequestResponse = new JSONRequestResponse();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("state_id", stateId);
                String url = "https://www.app.example/api/index.php/user/cities";
                mJsonRequestResponse.getResponseObject(url, CODE_CITY, jsonObject, "Telrolio", this);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            StaticUtils.showMessage(getActivity(), getString(R.string.err_internet));
        }
    }

    /**
     * Always dismisses the progress dialog. Only city and profile-update failures show the error
     * text; a failed state request is silent and leaves the state list as it was.
     */
    @Override
    public void ErrorResponse(VolleyError error, int requestCode) {
        progressDialog.dismiss();
        switch (requestCode) {
            case CODE_CITY:
                StaticUtils.showMessage(baseActivity, error.getMessage());
                break;
            case CODE_PROFILE_UPDATE:
                StaticUtils.showMessage(baseActivity, error.getMessage());
                break;
        }
    }

    @Override
    public void SuccessResponse(JSONObject response, int requestCode) {
        progressDialog.dismiss();
        switch (requestCode) {
            case CODE_GET_STATE:

                try {
                    UserState mUserState = gson.fromJson(response.toString(), UserState.class);
                    if (mUserState.isSuccess()) {
                        stateArrayList = new ArrayList<>();
                        stateArrayList.addAll(mUserState.getStateArrayList());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case CODE_CITY:
                try {
                    Log.i("Response: ", "CODE_CITY:" + response);
                    UserCities mUserCities = gson.fromJson(response.toString(), UserCities.class);
                    if (mUserCities.isSuccess()) {
                        cityList = new ArrayList<>();
                        cityList.addAll(mUserCities.getCityList());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case CODE_PROFILE_UPDATE:
                try {
                    parseData(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    /**
     * On success it makes the returned user the global user, saves it as JSON under "UserData",
     * and broadcasts "PROFILE_UPDATE" with a true extra so listening screens can refresh. The
     * server's message is shown whether the update succeeded or not.
     */
    private void parseData(JSONObject response) {
        Log.e("Success: " + response.toString());
        UserResponse mUserResponse = gson.fromJson(response.toString(), UserResponse.class);
        if (mUserResponse.isSuccess()) {
            GlobalContext.setUser(mUserResponse.getData());
            String UserAsString = gson.toJson(mUserResponse.getData());
            appPreference.setString("UserData", UserAsString);
            Intent intent = new Intent("PROFILE_UPDATE");
            intent.putExtra("ProfileUpdate", true);
            baseActivity.sendBroadcast(intent);
        }
        DialogUtils.showDialog(baseActivity, mUserResponse.getMessage());
    }

}
