/*
 * Shows a read-only profile built from a Notification passed in the launching intent: name, email,
 * phone and city as text, plus the user's photo loaded asynchronously through the shared
 * ImageLoader. onCreate inflates the layout, binds views, reads the extra and only then calls
 * initComponent, which fills the views. The "add photo" label stays visible unless a photo URL is
 * present and its load completes.
 */
package com.telrolio.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telrolio.GlobalContext;
import com.telrolio.R;
import com.telrolio.models.Notification;
import com.telrolio.views.AppTextView;
import com.telrolio.views.CircularImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class UserNotificationProfile extends BaseActivity {

    @Bind(R.id.imgProfile)
    CircularImageView imgProfile;
    @Bind(R.id.txtAddPhoto)
    AppTextView txtAddPhoto;
    @Bind(R.id.textName)
    AppTextView textName;
    @Bind(R.id.textEmail)
    AppTextView textEmail;
    @Bind(R.id.textPhoto)
    AppTextView textPhoto;
    @Bind(R.id.textCity)
    AppTextView textCity;

    /**
     * Deserialized from the "Notification" extra; initComponent reads it without a null check, so
     * the launching intent must supply it.
     */
    Notification notification;
    DisplayImageOptions options;

    ImageLoader imageLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usernotificationprofile);
        // Binding has to follow setContentView, because the views are looked up in the layout just
        // inflated.
        ButterKnife.bind(this);
        initTopbar("Profile", true);


        // When the intent has no extras, notification stays null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            notification = (Notification) bundle.getSerializable("Notification");


        }
        initComponent();
    }

    private void initComponent() {

        imageLoader = GlobalContext.getImageLoader();
        // Uses the gallery_holder drawable as the placeholder image while the photo loads.
        options = GlobalContext.getImageLoaderOptions(R.drawable.gallery_holder, true, Bitmap.Config.ARGB_8888);

        textName.setText(notification.getU_name());
        textEmail.setText(notification.getU_email());
        textPhoto.setText(notification.getU_phone());
        textCity.setText(notification.getCity_name());

        // With a null URL no load is started, so imgProfile keeps its layout default and
        // txtAddPhoto stays shown.
        if (notification.getU_photo_url() != null) {
            imageLoader.displayImage(notification.getU_photo_url(), imgProfile, options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // Hides the label only on a successful load. Failure and cancellation leave it
                    // visible.
                    txtAddPhoto.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
        }

    }
}
