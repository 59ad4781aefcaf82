/*
 * Shows one dealer's profile, received as a serialized Dealer in the launching intent, and lets
 * the viewer book, message, call, locate, rate or favorite that dealer. onCreate reads the Dealer
 * and list position, then initComponent fills the bound views and decides which controls appear.
 * Rating and favorite taps post JSON requests whose replies arrive through the IParseListener
 * callbacks. Those callbacks route by request code to parsers that update the shared dealer object
 * and redraw the affected views. When the screen is destroyed the possibly changed dealer is
 * broadcast back with its position, and back navigation depends on whether the position is -1.
 */
package com.telrolio.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.telrolio.GlobalContext;
import com.telrolio.R;
import com.telrolio.interfaces.IParseListener;
import com.telrolio.models.Dealer;
import com.telrolio.models.DealerResponse;
import com.telrolio.models.Photo;
import com.telrolio.models.RateResponse;
import com.telrolio.models.User;
import com.telrolio.utils.DialogUtils;
import com.telrolio.utils.Log;
import com.telrolio.utils.StaticUtils;
import com.telrolio.views.AppTextView;
import com.telrolio.wsutils.JSONRequestResponse;
import com.telrolio.wsutils.WSUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class DealerProfileActivity extends BaseActivity implements IParseListener {

    /**
     * Index of the dealer in the launching list, 0 when no Position extra is given. A value of -1
     * changes back navigation, and any value of 0 or more makes onDestroy broadcast the dealer.
     */
    int position;
    Context mContext;
    private Calendar calendar;
    ImageLoader imageLoader;
    /**
     * The dealer being shown; the parse methods change it in place and onDestroy sends it out, so
     * it carries any rating or favorite change made here.
     */
    Dealer dealer;
    private ArrayList<Photo> photoList;

    @Bind(R.id.txtBusinessName)
    AppTextView txtBusinessName;
    @Bind(R.id.txtCity)
    AppTextView txtCity;
    @Bind(R.id.ratingBar)
    RatingBar ratingBar;
    @Bind(R.id.imgProfilePic)
    ImageView imgProfilePic;
    @Bind(R.id.txtBook)
    AppTextView txtBook;
    @Bind(R.id.txtRate)
    AppTextView txtRate;
    @Bind(R.id.imgLike)
    ImageView imgLike;
    @Bind(R.id.imgCall)
    ImageView imgCall;
    @Bind(R.id.txtPrice)
    AppTextView txtPrice;
    @Bind(R.id.txtAbout)
    AppTextView txtAbout;
    @Bind(R.id.linearGallery)
    LinearLayout linearGallery;
    @Bind(R.id.scrollView)
    ScrollView scrollView;
    @Bind(R.id.imgMessage)
    ImageView imgMessage;
    @Bind(R.id.layoutCommunication)
    LinearLayout layoutCommunication;
    @Bind(R.id.linearRating)
    LinearLayout linearRating;
    @Bind(R.id.imgBack)
    ImageView imgBack;
    @Bind(R.id.imgFacebook)
    ImageView imgFacebookLink;
    @Bind(R.id.imgWebsite)
    ImageView imgWebsiteLink;
    /**
     * Both options decode as RGB_565; the main image uses the wide placeholder and gallery
     * thumbnails use the gallery placeholder.
     */
    DisplayImageOptions optionsForMainImage;
    DisplayImageOptions options;
    String bookDate;
    String bookTime;

    /**
     * ButterKnife.bind must run right after setContentView so the bound fields exist before
     * initComponent reads them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dealer_profile);
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The extras are read only when they exist, but initComponent dereferences dealer
            // unconditionally, so the launching intent must supply a Dealer under the key Dealer.
            dealer = (Dealer) bundle.getSerializable("Dealer");
            position =bundle.getInt("Position");

        }

        initComponent();
    }

    private void initComponent() {
        // A dealer viewing their own profile (same user id) gets no booking, contact or rating
        // controls but still sees the stars; any other viewer sees these controls, and setRate
        // decides whether rating is offered.
        if(user.getU_type().equals("dealer") && user.getU_id().equals(dealer.getU_id())) {
            txtBook.setVisibility(View.GONE);
            layoutCommunication.setVisibility(View.GONE);
            linearRating.setVisibility(View.GONE);
            txtRate.setText("(" + dealer.getU_total_rating() + ")");
            // Float.parseFloat throws on a null or non-numeric rating string, so the dealer's
            // rating must be a plain number such as "4.5".
            float rate=Float.parseFloat(dealer.getU_rating());
            ratingBar.setRating(rate);
        }
        else
        {
            txtBook.setVisibility(View.VISIBLE);
            layoutCommunication.setVisibility(View.VISIBLE);
            linearRating.setVisibility(View.VISIBLE);
            setRate();
        }

        setFavorite();

        // mContext is set after setRate and setFavorite, which do not use it, and before the
        // gallery listeners and dealerRate, which do.
        mContext = this;
        calendar = Calendar.getInstance();
        imageLoader = GlobalContext.getInstance().getImageLoader();
        optionsForMainImage = GlobalContext.getInstance().getImageLoaderOptions(R.drawable.placeholder_wide, false, Bitmap.Config.RGB_565);
        options = GlobalContext.getInstance().getImageLoaderOptions(R.drawable.gallery_holder, false, Bitmap.Config.RGB_565);

        photoList=dealer.getU_photos();
        txtBusinessName.setText(dealer.getU_business_name());
        txtCity.setText(dealer.getCity_name());
        txtPrice.setText(dealer.getU_price_range());
        txtAbout.setText(dealer.getU_desc());

        // Each social icon is shown only when its link is non-empty, so the imgFacebook and
        // imgWebsite cases in onClick are reached only with a non-empty link.
        if(TextUtils.isEmpty(dealer.getU_fb_link()))
        {
            imgFacebookLink.setVisibility(View.GONE);
        }
        else
        {
            imgFacebookLink.setVisibility(View.VISIBLE);
        }
        if(TextUtils.isEmpty(dealer.getU_web_link()))
        {
            imgWebsiteLink.setVisibility(View.GONE);
        }
        else
        {
            imgWebsiteLink.setVisibility(View.VISIBLE);
        }
        // Makes the header bar display-only; new ratings are entered in the dialog built by
        // dealerRate.
        ratingBar.setIsIndicator(true);

        // A fresh list receives a copy of the dealer's photos, so a null photo list yields an
        // empty gallery instead of a crash.
        photoList = new ArrayList<Photo>();

        if (dealer.getU_photos() != null)
            photoList.addAll(dealer.getU_photos());

        linearGallery.removeAllViews();
        /** Show gallery list; the first photo also becomes the profile picture **/
        for (int i = 0; i < photoList.size(); i++) {
            View view = getLayoutInflater().inflate(R.layout.item_gallery, null);
            // The tag holds the photo's index; tapping the third thumbnail (tag 2) opens the full
            // view at position 2 of photoList.
            view.setTag(i);
            Photo photo = photoList.get(i);
            ImageView imgPhoto = (ImageView) view.findViewById(R.id.imgPhoto);
            imageLoader.displayImage(photo.getDp_photo_url(), imgPhoto, options, null);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogUtils.fullView(mContext, photoList, (Integer) view.getTag());
                }
            });
            linearGallery.addView(view);

            // Only the first photo fills the profile picture; with no photos, imgProfilePic keeps
            // its layout content.
            if (i == 0)
                imageLoader.displayImage(photo.getDp_photo_url(), imgProfilePic, optionsForMainImage, null);
        }

    }

    /**
     * Picks the like icon from the dealer's favorite flag; it runs at start and again after each
     * confirmed favorite toggle.
     */
    private void setFavorite()
    {
        if(dealer.isU_is_favorite()) {
            imgLike.setImageResource(R.drawable.icon_like);
        }
        else
        {
            imgLike.setImageResource(R.drawable.icon_unlike);
        }


    }
    /**
     * Shows the rating entry only when the dealer can be rated, and writes the count in
     * parentheses, so a total of 12 gives "(12)", with the average on the bar. parseDealerRate
     * calls this again after clearing the can-rate flag, which hides the entry.
     */
    private void setRate()
    {
        if(!dealer.isU_can_rate())
        {
            linearRating.setVisibility(View.GONE);
        }
        else
        {
            linearRating.setVisibility(View.VISIBLE);
        }
        txtRate.setText("("+dealer.getU_total_rating()+")");
        float rate=Float.parseFloat(dealer.getU_rating());
        ratingBar.setRating(rate);
    }

    /**
     * Bound to linearRating alongside onClick(View); the binder calls this one first, and then
     * onClick(View) opens the rating dialog.
     */
    @OnClick(R.id.linearRating)
    public void onClick() {
    }

    @OnClick({R.id.imgBack, R.id.txtBook, R.id.txtBusinessName, R.id.txtCity, R.id.imgLike, R.id.imgMessage,
            R.id.imgCall, R.id.linearRating, R.id.imgFacebook, R.id.imgWebsite})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.txtBusinessName:
            case R.id.txtCity:
                try {
                    // Opens a map only when longitude is non-empty and not the string "0.000000".
                    // For latitude 12.5, longitude 77.6 and name Cafe, the query "12.5,77.6(Cafe)"
                    // is encoded and placed after geo:12.5,77.6?q=, followed by &z=16. The catch
                    // logs a failed parse or a missing map app instead of crashing.
                    if(!TextUtils.isEmpty(dealer.getU_longitude()) && !dealer.getU_longitude().equalsIgnoreCase("0.000000")) {
                        String label = dealer.getU_business_name();
                        String uriBegin = "geo:" + dealer.getU_latitude() + "," + dealer.getU_longitude();
                        String query = dealer.getU_latitude() + "," + dealer.getU_longitude() + "(" + label + ")";
                        String encodedQuery = Uri.encode(query);
                        String uriString = uriBegin + "?q=" + encodedQuery + "&z=16";
                        Uri uri = Uri.parse(uriString);
                        Intent intentLocation = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intentLocation);
                    }
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
                break;


            case R.id.imgBack:
                onBackPressed();
                break;

            case R.id.txtBook:
                Intent intent = new Intent(baseActivity, BookDealerActivity.class);
                intent.putExtra("Dealer", dealer);
                navigateActivity(intent, true);
                break;
            case R.id.imgLike:
                // The favorite icon changes only after the server confirms, in parseDealerLike.
                requestForDealerLikeWS();
                break;

            case R.id.imgMessage:
                // A User built from the dealer's id, name and photo lets the message screen
                // address the dealer.
                User userReceiver = new User();
                userReceiver.setU_id(dealer.getU_id());
                userReceiver.setU_name(dealer.getU_name());
                userReceiver.setU_photo(dealer.getU_photo_url());
                Intent messageIntent = new Intent(this, MessageDetailActivity.class);
                messageIntent.putExtra("User", userReceiver);
                navigateActivity(messageIntent, true);
                break;
            case R.id.imgCall:

                // Several numbers open a picker that calls the chosen index, exactly one number is
                // called directly, and an empty list falls back to the dealer's single phone
                // field. Each path starts the call only when CALL_PHONE is already granted and
                // otherwise does nothing.
                if(dealer.getU_phone_numbers().size()>0)
                {
                    if (dealer.getU_phone_numbers().size() > 1) {
                        DialogUtils.showContactListDialog(this, dealer.getU_phone_numbers(), new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                Intent callIntent = new Intent(Intent.ACTION_CALL);
                                callIntent.setData(Uri.parse("tel:" + dealer.getU_phone_numbers().get(i).getUp_number()));
                                if (ActivityCompat.checkSelfPermission(DealerProfileActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                    startActivity(callIntent);
                                }
                            }
                        });

                    } else {
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        callIntent.setData(Uri.parse("tel:" + dealer.getU_phone_numbers().get(0).getUp_number()));
                        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            startActivity(callIntent);
                        }
                    }

                }
                else {
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse("tel:" + dealer.getU_phone()));
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        startActivity(callIntent);
                    }
                }
                break;
            case R.id.linearRating:
                dealerRate();
                break;
            case R.id.imgFacebook:
                try
                {
                    Intent facebook = new Intent(Intent.ACTION_VIEW);

                    // A link that no app can open throws, and the catch logs it so the screen
                    // stays open.
                    facebook.setData(Uri.parse(dealer.getU_fb_link()));
                    startActivity(facebook);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
                break;
            case R.id.imgWebsite:
                try
                {
                    Intent browser = new Intent(Intent.ACTION_VIEW);
                    browser.setData(Uri.parse(dealer.getU_web_link()));
                    startActivity(browser);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Shows a full-width rating dialog whose OK button closes it and submits the chosen stars; it
     * needs mContext, which initComponent sets.
     */
    private void dealerRate() {

        final Dialog dialog = new Dialog(mContext, R.style.AlertDialogCustom);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_rating);
        dialog.getWindow().getAttributes().windowAnimations = R.style.AlertDialogCustom;
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        TextView textOK = (TextView) dialog.findViewById(R.id.tvOK);
        // This local bar is the dialog's input and shadows the header ratingBar field.
        final RatingBar ratingBar = (RatingBar) dialog.findViewById(R.id.rateDealer);
        textOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // A rating of 3.5 is sent as the string "3.5"; without a connection, the error
                // shows here before any request is built.
                float rate = ratingBar.getRating();
                Log.i("RatingBar", rate +"");
                if (StaticUtils.checkInternetConnection(baseActivity)) {
                    requestForDealerRateWS(String.valueOf(rate));
                } else
                    StaticUtils.showMessage(baseActivity, getString(R.string.err_internet));

            }
        });
        dialog.show();

    }

    /**
     * Request code CODE_DEALER_RATE sends rating responses to parseDealerRate. On success or error,
     * the response callbacks dismiss the progress dialog, so it is only dismissed here when
     * building the body fails.
     */
    private void requestForDealerRateWS(String rate) {

        if (StaticUtils.checkInternetConnection(this)) {
            StaticUtils.hideKeyBoard(baseActivity);
            progressDialog.show();

            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("user_id", user.getU_id());
                jsonObject.put("security_token", user.getU_security_token());
                jsonObject.put("dealer_id", dealer.getU_id());
                jsonObject.put("rate",rate);

                JSONRequestResponse mJsonRequestResponse = new JSONRequestResponse();
                mJsonRequestResponse.getResponseObject("https://www.api-server.example/api/index.php/dealer/rate", WSUtils.CODE_DEALER_RATE, jsonObject, "Telrolio", this);

            } catch (JSONException e) {
                progressDialog.dismiss();
                e.printStackTrace();
            }

        } else
            StaticUtils.showMessage(this, getString(R.string.err_internet));
    }

    /**
     * Request code CODE_DEALER_LIKE sends favorite responses to parseDealerLike. The same dealer_id
     * request is used to both add and remove a favorite.
     */
    private void requestForDealerLikeWS() {

        if (StaticUtils.checkInternetConnection(this)) {
            StaticUtils.hideKeyBoard(baseActivity);
            progressDialog.show();

            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("user_id", user.getU_id());
                jsonObject.put("security_token", user.getU_security_token());
                jsonObject.put("dealer_id", dealer.getU_id());

                JSONRequestResponse mJsonRequestResponse = new JSONRequestResponse();
                mJsonRequestResponse.getResponseObject("https://www.api-server.example/api/index.php/dealer/favorite", WSUtils.CODE_DEALER_LIKE, jsonObject, "Telrolio", this);

            } catch (JSONException e) {
                progressDialog.dismiss();
                e.printStackTrace();
            }

        } else
            StaticUtils.showMessage(this, getString(R.string.err_internet));
    }

    @Override
    public void ErrorResponse(VolleyError error, int requestCode) {
        progressDialog.dismiss();

        switch (requestCode) {

            case WSUtils.CODE_DEALER_RATE:
                Log.e("ErrorResponse: " + error);
                StaticUtils.showMessage(baseActivity, error.getMessage());
                break;

            case WSUtils.CODE_DEALER_LIKE:
                Log.e("ErrorResponse: " + error);
                StaticUtils.showMessage(baseActivity, error.getMessage());
                break;
        }
    }

    @Override
    public void SuccessResponse(JSONObject response, int requestCode) {
        // Dismisses the progress dialog for every code, then routes the reply to its parser;
        // unknown codes are ignored.
        progressDialog.dismiss();

        switch (requestCode) {
            case WSUtils.CODE_DEALER_RATE:
                parseDealerRate(response);
                break;

            case WSUtils.CODE_DEALER_LIKE:
                parseDealerLike(response);
                break;
        }
    }

    /**
     * The server message is shown whether or not the request succeeded. On success, the dealer
     * takes the new average and count from the reply and is marked unable to rate, so setRate
     * redraws the stars and hides the rating entry.
     */
    private void parseDealerRate(JSONObject response) {
        Log.e("Success: " + response.toString());

        Gson gson = new Gson();
        RateResponse dealerResponse = gson.fromJson(response.toString(), RateResponse.class);

        DialogUtils.showDialog(baseActivity, dealerResponse.getMessage());

        if (dealerResponse.isSuccess()) {
            dealer.setU_rating(dealerResponse.getData().getRating());
            dealer.setU_total_rating(dealerResponse.getData().getTotal_rating());
            dealer.setU_can_rate(false);
            setRate();
        }
    }

    /**
     * On success the local favorite flag is inverted, not read from the reply, to match the toggle
     * the request performs; the icon is redrawn before the message dialog appears.
     */
    private void parseDealerLike(JSONObject response) {
        Log.e("Success: " + response.toString());

        Gson gson = new Gson();
        DealerResponse dealerResponse = gson.fromJson(response.toString(), DealerResponse.class);

       if(dealerResponse.isSuccess()){
           dealer.setU_is_favorite(!dealer.isU_is_favorite());
           setFavorite();
      }

        DialogUtils.showDialog(baseActivity, dealerResponse.getMessage());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // When position is 0 or more, this broadcasts action UPDATE with the position and the
        // current dealer, so a receiver can refresh that entry with any changes made here;
        // position -1 sends nothing.
        if(position >=0)
        {
            Intent intent=new Intent("UPDATE");
            intent.putExtra("Position",position);
            intent.putExtra("Dealer",dealer);
            sendBroadcast(intent);
        }

    }

    @Override
    public void onBackPressed() {
        // At position -1, back routes by the signed-in user: an unverified mobile goes to
        // LoginOptionActivity, a dealer with an incomplete profile to DealerEditProfile, anyone
        // else to HomeActivity. The back arrow uses this path too.
        if (position == -1) {
            Intent intent = new Intent(baseActivity, HomeActivity.class);
            if (!user.isU_mobile_verified()) {
                intent = new Intent(baseActivity, LoginOptionActivity.class);

            }
            else if(user.getU_type().equals("dealer") && !user.isU_profile_complete()) {
                intent = new Intent(baseActivity, DealerEditProfile.class);
            }
            navigateActivity(intent, true);
        } else {
            super.onBackPressed();
        }
    }
}
