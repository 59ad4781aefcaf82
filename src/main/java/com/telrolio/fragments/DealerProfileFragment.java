/*
 * Shows the dealer's profile: name, city, price, description, rating, status, links and a photo
 * strip. onCreateView binds the views, wires the top bar's edit button and sends a profile
 * request. onResume fills the views from the cached current user. A successful reply is parsed in
 * parseData, stored globally and in preferences, broadcast as "PROFILE_UPDATE", and then drawn
 * with setData. The progress dialog is shown before the request and dismissed on every outcome the
 * code handles.
 */
package com.telrolio.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.telrolio.GlobalContext;
import com.telrolio.R;
import com.telrolio.activities.DealerEditProfile;
import com.telrolio.activities.HomeActivity;
import com.telrolio.interfaces.IParseListener;
import com.telrolio.models.Photo;
import com.telrolio.models.UserResponse;
import com.telrolio.utils.DialogUtils;
import com.telrolio.utils.Log;
import com.telrolio.utils.StaticUtils;
import com.telrolio.views.AppTextView;
import com.telrolio.wsutils.JSONRequestResponse;
import com.telrolio.wsutils.WSUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the signed-in dealer's portfolio and refreshes it from the profile web service. As
 * IParseListener it receives that call's result under request code CODE_PROFILE.
 */
public class DealerProfileFragment extends BaseFragment implements IParseListener {

    /**
     * Set by the generated binder on each onCreateView and cleared in onDestroyView, so they are
     * valid only while the view exists.
     */
    @Bind(R.id.imgProfilePic)
    ImageView imgProfilePic;
    @Bind(R.id.txtBusinessName)
    AppTextView txtBusinessName;
    @Bind(R.id.txtCity)
    AppTextView txtCity;
    @Bind(R.id.txtRate)
    AppTextView txtRate;
    @Bind(R.id.txtPrice)
    AppTextView txtPrice;
    @Bind(R.id.linearGallery)
    LinearLayout linearGallery;
    @Bind(R.id.txtAbout)
    AppTextView txtAbout;
    @Bind(R.id.ratingBar)
    RatingBar ratingBar;
    @Bind(R.id.scrollView)
    ScrollView scrollView;
    @Bind(R.id.txtStatus)
    AppTextView txtStatus;
    @Bind(R.id.txtFacebookLink)
    AppTextView txtFacebookLink;
    @Bind(R.id.txtWebsiteUrl)
    AppTextView txtWebsiteUrl;

    /**
     * Kept across view recreations, so a returning fragment re-binds the same inflated tree
     * instead of inflating again.
     */
    private View rootView;
    public static final String TAG = DealerProfileFragment.class.getSimpleName();
    Context mContext;

    /**
     * Both sets of options come from GlobalContext: options uses the gallery placeholder for
     * thumbnails, and optionsForMainImage uses the wide placeholder for the profile picture.
     */
    DisplayImageOptions options, optionsForMainImage;
    ImageLoader imageLoader;

    /**
     * Rebuilt on every setData. The thumbnail click handlers read this field and pass it with
     * their index to the full-screen viewer.
     */
    private ArrayList<Photo> photoList;

    /**
     * Holds no arguments, so all data comes from the current user.
     */
    public static DealerProfileFragment getInstance() {
        return new DealerProfileFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without a parent, so layout params from the container are not applied.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_portfolio, null);

        }
        ButterKnife.bind(this, rootView);
        initComponent();
        // Each view creation sends one profile request, and its reply redraws the screen through
        // parseData.
        requestForCheckProfileWS();
        return rootView;
    }


    /**
     * Must run after binding and before setData, because setData uses imageLoader and both option
     * sets. Each call replaces the edit button's click listener.
     */
    private void initComponent() {
        this.mContext = getActivity();
        baseActivity.initTopbar(getString(R.string.my_portfolio), true, true, getString(R.string.edit));

        imageLoader = GlobalContext.getInstance().getImageLoader();
        options = GlobalContext.getInstance().getImageLoaderOptions(R.drawable.gallery_holder, true, Bitmap.Config.ARGB_8888);
        optionsForMainImage = GlobalContext.getInstance().getImageLoaderOptions(R.drawable.placeholder_wide, true, Bitmap.Config.ARGB_8888);
        ((HomeActivity) baseActivity).txtEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseActivity, DealerEditProfile.class);
                baseActivity.navigateActivity(intent, true);
            }
        });
    }

    /**
     * Redraws from the cached user on each resume, for example after returning from the edit
     * screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        setData();
    }

    /**
     * Rebuilds every field from GlobalContext.getCurrentUser(). parseFloat and parseInt throw if the
     * rating or status is null or not numeric.
     */
    private void setData() {
        user = GlobalContext.getCurrentUser();
        txtBusinessName.setText(user.getU_business_name());
        txtCity.setText(user.getCity_name());
        txtPrice.setText(user.getU_price_range());
        txtAbout.setText(user.getU_desc());
        txtRate.setText("(" + user.getU_total_rating() + ")");
        float rate = Float.parseFloat(user.getU_rating());
        ratingBar.setRating(rate);
        ratingBar.setIsIndicator(true);

        // Photos are copied into a fresh list, so a null photo list from the user gives an empty
        // gallery instead of a crash.
        this.photoList = new ArrayList<>();
        if (user.getU_photos() != null) {
            photoList.addAll(user.getU_photos());
        }
        // Clearing first keeps repeated calls, such as from onResume and then parseData, from
        // stacking duplicate thumbnails.
        linearGallery.removeAllViews();
        // Clears the old picture so a user with zero photos shows an empty profile picture.
        imgProfilePic.setImageDrawable(null);
        for (int i = 0; i < photoList.size(); i++) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.item_gallery, null);
            // The index stored as the tag is read back on click. Tapping the third thumbnail opens
            // the viewer at position 2.
            view.setTag(i);
            Photo photo = photoList.get(i);
            ImageView imgPhoto = (ImageView) view.findViewById(R.id.imgPhoto);
            imageLoader.displayImage(photo.getDp_photo_url(), imgPhoto, options, null);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.fullView(mContext, photoList, (int) v.getTag());
                }
            });
            linearGallery.addView(view);
            // The first photo doubles as the main profile picture
            if (i == 0) {
                imageLoader.displayImage(photo.getDp_photo_url(), imgProfilePic, optionsForMainImage, null);
            }
        }

        txtFacebookLink.setText(user.getU_fb_link());
        txtWebsiteUrl.setText(user.getU_web_link());
        // A status of "5" selects the under-review style; a non-numeric status throws here, after
        // all other fields are already set.
        setStatus(Integer.parseInt(user.getU_status()));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Only codes 1, 2 and 5 change the view. Any other value leaves the text, color and background
     * from the previous call or the layout.
     */
    public void setStatus(int status) {
        switch (status) {
            case 1:
                txtStatus.setText(getString(R.string.status_active));
                txtStatus.setTextColor(Color.WHITE);
                txtStatus.setBackgroundResource(R.drawable.background_green);
                break;
            case 2:
                txtStatus.setText(getString(R.string.status_inactive));
                txtStatus.setTextColor(Color.WHITE);
                txtStatus.setBackgroundResource(R.drawable.background_red);
                break;
            case 5:
                txtStatus.setText(getString(R.string.status_under_review));
                txtStatus.setTextColor(Color.BLACK);
                txtStatus.setBackgroundResource(R.drawable.background_yellow);
                break;
            default:
                break;
        }
    }

    /**
     * Offline, only a message is shown: no dialog is opened and no request is sent, so the screen
     * keeps its cached data.
     */
    private void requestForCheckProfileWS() {
        if (StaticUtils.checkInternetConnection(getActivity())) {
            StaticUtils.hideKeyBoard(baseActivity);
            progressDialog.show();
            try {
                JSONObject jsonObject = new JSONObject();
                // The request body carries the current user's id and security token.
                jsonObject.put("user_id", user.getU_id());
                jsonObject.put("security_token", user.getU_security_token());
                JSONRequestResponse mJsonRequestResponse = new JSONRequestResponse();
                // CODE_PROFILE is the request code passed back to SuccessResponse and ErrorResponse
                // to choose the handler.
                mJsonRequestResponse.getResponseObject("https://www.api-server.example/api/index.php/user/profile", WSUtils.CODE_PROFILE, jsonObject, "Telrolio", this);
            } catch (JSONException e) {
                // A failure while building the body means no callback will arrive, so the dialog
                // is dismissed here.
                progressDialog.dismiss();
                e.printStackTrace();
            }
        } else {
            StaticUtils.showMessage(getActivity(), getString(R.string.err_internet));
        }
    }


    /**
     * The dialog is dismissed for any request code, but only CODE_PROFILE shows the error's
     * message.
     */
    @Override
    public void ErrorResponse(VolleyError error, int requestCode) {
        progressDialog.dismiss();
        switch (requestCode) {
            case WSUtils.CODE_PROFILE:
                StaticUtils.showMessage(baseActivity, error.getMessage());
                break;
        }

    }

    /**
     * Any exception from parsing or redrawing is printed and swallowed, so a bad reply leaves the
     * previous data on screen.
     */
    @Override
    public void SuccessResponse(JSONObject response, int requestCode) {
        progressDialog.dismiss();
        switch (requestCode) {
            case WSUtils.CODE_PROFILE:
                try {
                    parseData(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }


    }

    /**
     * Nothing changes when the reply is not marked successful. On success, the new user is saved
     * globally and in preferences under "UserData", as JSON that can be read back later. Other
     * listeners get a "PROFILE_UPDATE" broadcast with ProfileUpdate=true before the views are
     * redrawn.
     */
    private void parseData(JSONObject jsonObject) {
        Log.e("Success: " + jsonObject.toString());
        UserResponse userResponse = gson.fromJson(jsonObject.toString(), UserResponse.class);
        if (userResponse.isSuccess()) {
            GlobalContext.setUser(userResponse.getData());
            String UserAsString = gson.toJson(userResponse.getData());
            appPreference.setString("UserData", UserAsString);
            Intent intent = new Intent("PROFILE_UPDATE");
            intent.putExtra("ProfileUpdate", true);
            baseActivity.sendBroadcast(intent);
            setData();
        }
    }
}
