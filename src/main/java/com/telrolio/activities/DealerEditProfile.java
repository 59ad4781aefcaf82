/*
 * Lets a dealer edit business details, photos, contact numbers and location, prefilled from the
 * signed-in user, and sends them to the server. onCreate binds the views, fills the form in
 * initComponent, draws the photo strip and asks for categories; taps reach onClick, which picks an
 * action by view id. Photos already on the server sit in photoList and newly picked files in
 * imagePathList, and setImageViewLayout redraws the strip from both. Picker and place results
 * arrive in onActivityResult, which sets isPickImage so onResume redraws. Saving runs
 * checkValidation, which also builds jsonArrayMobile, before requestForPortfolioWS posts and
 * replies come back by tag.
 */
package com.telrolio.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.telrolio.GlobalContext;
import com.telrolio.R;
import com.telrolio.adapters.FilterCategoryAdapter;
import com.telrolio.interfaces.IParseListener;
import com.telrolio.models.Category;
import com.telrolio.models.CategoryResponse;
import com.telrolio.models.PhoneNumber;
import com.telrolio.models.Photo;
import com.telrolio.models.UserResponse;
import com.telrolio.utils.DialogUtils;
import com.telrolio.utils.FileUtils;
import com.telrolio.utils.GPSTracker;
import com.telrolio.utils.Log;
import com.telrolio.utils.ScalingUtilities;
import com.telrolio.utils.StaticUtils;
import com.telrolio.views.AppEditText;
import com.telrolio.views.AppTextView;
import com.telrolio.wsutils.JSONRequestResponse;
import com.telrolio.wsutils.WSUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for editing a dealer's portfolio: business details, one category, up to five photos, up
 * to five contact numbers and a picked location. Server replies come back through IParseListener,
 * keyed by request tag: CODE_CATEGORY loads categories, CODE_PORTFOLIO saves the portfolio and
 * CODE_DELETE_IMAGE deletes a photo.
 */
public class DealerEditProfile extends BaseActivity implements IParseListener {


    @Bind(R.id.edtBusinessName)
    AppEditText edtBusinessName;
    @Bind(R.id.edtAddress)
    AppEditText edtAddress;
    @Bind(R.id.imgFirst)
    ImageView imgFirst;
    @Bind(R.id.progress)
    ProgressBar progress;
    @Bind(R.id.sharePost_ivAdd)
    ImageView sharePostIvAdd;
    @Bind(R.id.FlProfileFirst)
    FrameLayout FlProfileFirst;
    @Bind(R.id.llHorizontal_images)
    LinearLayout llHorizontalImages;
    @Bind(R.id.llHr_images)
    LinearLayout llHrImages;
    @Bind(R.id.edtPriceRange)
    AppEditText edtPriceRange;
    @Bind(R.id.edtAboutYourself)
    AppEditText edtAboutYourself;
    @Bind(R.id.txtEdit)
    AppTextView txtEdit;
    @Bind(R.id.horizontal_images)
    HorizontalScrollView horizontalImages;
    @Bind(R.id.imgBack)
    ImageView imgBack;
    @Bind(R.id.txtTitle)
    AppTextView txtTitle;
    @Bind(R.id.textCategory)
    AppTextView textCategory;
    @Bind(R.id.txtAddContact)
    AppTextView txtAddContact;
    @Bind(R.id.llContactContainer)
    LinearLayout llContactContainer;
    @Bind(R.id.edtFacebookLink)
    AppEditText edtFacebookLink;
    @Bind(R.id.edtWebsiteUrl)
    AppEditText edtWebsiteUrl;
    @Bind(R.id.layoutPickLocation)
    LinearLayout layoutPickLocation;
    /**
     * Maps upload part names such as "photo_2" to new image files; replaced with a fresh map on
     * each save.
     */
    private HashMap<String, File> imageHashMap;
    /**
     * Trimmed form values copied from the edit texts when Done is tapped; checkValidation and
     * requestForPortfolioWS read these copies, not the views.
     */
    private String businessName, address, aboutYourSelf, priceRange;
    /**
     * The single chosen category; null until the user's first saved category is loaded or one is
     * picked, and validation rejects a save while it is null.
     */
    Category category;
    private ArrayList<Category> categoryArrayList;
    /**
     * Contact rows as JSON objects with "type" and "number"; null until checkMobileNumber first
     * runs, then rebuilt on every validation.
     */
    JSONArray jsonArrayMobile;
    /**
     * New image files not yet uploaded, in pick order; at save time entry i is paired with
     * imagePathKey entry i.
     */
    private ArrayList<File> imagePathList;
    /**
     * Free upload slot names; starts as photo_1..photo_5 and checkKeyList removes the names
     * already used by server photos.
     */
    private ArrayList<String> imagePathKey;
    /**
     * Set whenever imagePathList changes outside the drawing code, so the next onResume redraws
     * the strip and clears it.
     */
    boolean isPickImage = false;
    /**
     * Index of the last contact row, -1 with no rows; reaching 4 (five rows) hides the add-contact
     * link.
     */
    int counter = -1;
    private static final int PHONE_GALLERY_CLICK = 1;
    private static final int PHONE_CAMERA_CLICK = 2;
    ImageLoader imageLoader;
    /**
     * Hold only the views of the cell most recently built; each cell's own handlers work through
     * captured locals or tags instead.
     */
    ImageView imgProfile, imgDelete;
    private LayoutInflater inflater;
    /**
     * Contact row views in display order; each row's delete icon carries its index in this list as
     * its tag.
     */
    ArrayList<View> contactViewArrayList;
    /**
     * Photos already stored on the server, copied from the user; an entry is removed only after
     * the server confirms the delete.
     */
    private ArrayList<Photo> photoList;
    /**
     * Id of the photo whose delete was confirmed; read both by requestForDeletePhotoWS and by
     * parseDeletePhoto to find the entry to drop.
     */
    String photoId;
    /**
     * File the camera is asked to write to; set just before the camera starts.
     */
    Uri fileUri;
    private GoogleApiClient client;

    /**
     * Starts from the user's saved coordinates and is replaced by the place picker's result; sent
     * as strings on save.
     */
    double latitude, longitude;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dealer_edit_profile);

        // Binding must come first: initComponent writes straight into the bound views.
        ButterKnife.bind(this);
        initTopbar("Portfolio",true);
        initComponent();
        // Runs after initComponent because it reads photoList and imagePathList, which
        // initComponent creates.
        setImageViewLayout();
        requestForCategoryWS();

        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws only after a pick or a local delete, not on every return to the screen.
        if (isPickImage) {
            setImageViewLayout();
            isPickImage = false;
        }
    }

    private void initComponent() {

        imageHashMap = new HashMap<>();
        imagePathKey = new ArrayList<>();
        // Five fixed slot names cap how many new files a single save can map.
        imagePathKey.add("photo_1");
        imagePathKey.add("photo_2");
        imagePathKey.add("photo_3");
        imagePathKey.add("photo_4");
        imagePathKey.add("photo_5");

        mContext = DealerEditProfile.this;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contactViewArrayList = new ArrayList<>();
        GlobalContext.initImageLoader(DealerEditProfile.this);
        imageLoader = GlobalContext.getImageLoader();
        imagePathList = new ArrayList<File>();
        // Resets the shared upload count; setImageViewLayout keeps it equal to imagePathList's
        // size from then on.
        StaticUtils.fileUploadSize = 0;

        txtEdit.setVisibility(View.VISIBLE);
        txtEdit.setText("Done");
        edtBusinessName.setText(user.getU_business_name());
        edtAddress.setText(user.getU_address());
        edtPriceRange.setText(user.getU_price_range());
        edtAboutYourself.setText(user.getU_desc());
        // Double.parseDouble throws on a null or non-numeric string, so the user must carry
        // numeric coordinates for the screen to open.
        latitude = Double.parseDouble(user.getU_latitude());
        longitude = Double.parseDouble(user.getU_longitude());

        if (user.getU_categories() != null && user.getU_categories().size() > 0) {
            // Only the first saved category is shown and edited; the form keeps a single category.
            category = user.getU_categories().get(0);
            textCategory.setText(category.getCat_name());
        }
        photoList = new ArrayList<Photo>();
        if (user.getU_photos() != null) {
            photoList.addAll(user.getU_photos());
        }

        ArrayList<PhoneNumber> phoneNumbers = user.getU_phone_numbers();
        // Each saved number goes through addContact, so loaded rows advance counter and count
        // toward the five-row limit.
        for (int i = 0; i < phoneNumbers.size(); i++) {
            addContact(phoneNumbers.get(i).getUp_type(), phoneNumbers.get(i).getUp_number());
        }
        edtFacebookLink.setText(user.getU_fb_link());
        edtWebsiteUrl.setText(user.getU_web_link());
    }

    @Override
    @OnClick({R.id.FlProfileFirst, R.id.txtEdit, R.id.textCategory, R.id.txtAddContact, R.id.layoutPickLocation})
    public void onClick(View view) {
        String errorMessage = "";
        // Any id not listed here falls through to BaseActivity's onClick.
        switch (view.getId()) {
            case R.id.textCategory:
                dialogCategory();
                break;
            case R.id.layoutPickLocation:
                GPSTracker gpsTracker = new GPSTracker(DealerEditProfile.this);
                // The place picker opens only when GPSTracker reports that location can be read;
                // otherwise its settings alert is shown and nothing else changes.
                if (gpsTracker.canGetLocation()) {
                    // Request code CODE_PLACES comes back with "latitude", "longitude" and
                    // "Address" extras, which onActivityResult copies into the form.
                    Intent intent = new Intent(baseActivity, PlacesActivity.class);
                    intent.putExtra("latitude", latitude);
                    intent.putExtra("longitude", longitude);
                    intent.putExtra("Address", edtAddress.getText().toString().trim());
                    startActivityForResult(intent, WSUtils.CODE_PLACES);
                    overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
                } else {
                    // can't get location
                    // GPS or Network is not enabled
                    // Ask user to enable GPS/network in settings
                    gpsTracker.showSettingsAlert();
                }
                break;
            case R.id.txtAddContact:
                addContact(null, null);
                break;
            case R.id.FlProfileFirst:
                // The picker dialog's two listeners, CAMERA_CLICK and GALLERY_CLICK, start
                // activities whose results return under PHONE_CAMERA_CLICK and
                // PHONE_GALLERY_CLICK.
                StaticUtils.setWindowDimensions(this);
                DialogUtils.showImagePickerDialog(this, CAMERA_CLICK, GALLERY_CLICK);
                break;
            case R.id.txtEdit:
                // Values are copied into fields before validation because checkValidation and the
                // request read the fields.
                businessName = edtBusinessName.getText().toString().trim();
                address = edtAddress.getText().toString().trim();
                aboutYourSelf = edtAboutYourself.getText().toString().trim();
                priceRange = edtPriceRange.getText().toString().trim();
                errorMessage = checkValidation();
                // An empty message means every check passed, including the contact rows, so
                // jsonArrayMobile is freshly built when the request starts.
                if (TextUtils.isEmpty(errorMessage)) {
                    requestForPortfolioWS();
                } else {
                    DialogUtils.showDialog(baseActivity, errorMessage);
                }
                break;

            default:
                super.onClick(view);
                break;
        }
    }

    /**
     * Appends one contact row, prefilled when type or number is given. counter is bumped first, so
     * the first row gets index 0. Example: two loaded numbers leave counter at 1; three taps on
     * the link bring it to 4, and the link hides with five rows showing.
     */
    private void addContact(String type, final String mobileNumber) {
        counter++;
        if (counter >= 4) {
            txtAddContact.setVisibility(View.GONE);
        }

        // Inflated without a parent; it receives its layout parameters when added to
        // llContactContainer below.
        final View view = inflater.inflate(R.layout.layout_contact, null);

        final ImageView imgDelete = (ImageView) view.findViewById(R.id.imgDeleteContact);
        final AppEditText edtNumber = (AppEditText) view.findViewById(R.id.edtNumber);

        if (mobileNumber != null) {
            edtNumber.setText(mobileNumber);
        }

        final Spinner spinner = (Spinner) view.findViewById(R.id.contactSpinner);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.contact_type_array,
                android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spinner.setAdapter(adapter);
        // Selects the spinner entry that matches the saved type, ignoring case; an unknown type
        // leaves the default selection.
        if (type != null) {
            String[] contactTypeArray = getResources().getStringArray(R.array.contact_type_array);
            for (int i = 0; i < contactTypeArray.length; i++) {
                if (contactTypeArray[i].equalsIgnoreCase(type)) {
                    spinner.setSelection(i);
                    break;
                }
            }
        }
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String[] contactType = getResources().getStringArray(R.array.contact_type_array);
                // The chosen type string is kept as the number field's tag; checkMobileNumber
                // sends it as "type" and rejects a row whose tag is still null.
                edtNumber.setTag(contactType[position]);
                // Landline and Fax share one hint; any other type keeps the current hint.
                if (contactType[position].equalsIgnoreCase("Landline")) {
                    edtNumber.setHint(R.string.enter_landline);
                } else if (contactType[position].equalsIgnoreCase("Fax")) {
                    edtNumber.setHint(R.string.enter_landline);
                } else if (contactType[position].equalsIgnoreCase("Mobile")) {
                    edtNumber.setHint(R.string.enter_mobile_number);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The tag holds this row's position in contactViewArrayList; refreshContact rewrites the
        // tags after each removal so they keep matching positions.
        imgDelete.setTag(counter);
        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // counter drops before the refresh so refreshContact can show the add link again.
                counter--;
                refreshContact((Integer) v.getTag());
            }
        });
        llContactContainer.addView(view);
        contactViewArrayList.add(view);
    }

    /**
     * Removes one row by position, then rebuilds the container from the rest and renumbers their
     * delete tags. Example: with rows 0, 1, 2, deleting 1 leaves the old row 2 at position 1 with
     * tag 1. The link returns once counter is below 4.
     */
    private void refreshContact(int positionToRemove) {
        this.llContactContainer.removeAllViews();
        contactViewArrayList.remove(positionToRemove);
        for (int i = 0; i < contactViewArrayList.size(); i++) {
            contactViewArrayList.get(i).findViewById(R.id.imgDeleteContact).setTag(i);
            this.llContactContainer.addView(contactViewArrayList.get(i));
        }
        if (counter < 4) {
            txtAddContact.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the message for the first failed check, in the order shown, or an empty string when
     * all pass. Only the later link checks read the views directly. Photos count server and new
     * files together, so one kept server photo is enough. Link prefixes are compared
     * case-sensitively. Only when everything else passes does it reach checkMobileNumber, which
     * rebuilds jsonArrayMobile.
     */
    private String checkValidation() {
        String errorMessage = "";
        if (businessName.length() == 0) {
            edtBusinessName.requestFocus();
            errorMessage = getString(R.string.enter_business);
        } else if (address.length() == 0) {
            edtAddress.requestFocus();
            errorMessage = getString(R.string.enter_address);
        } else if (category == null) {
            errorMessage = getString(R.string.select_category);
        } else if (priceRange.length() == 0) {
            edtPriceRange.requestFocus();
            errorMessage = getString(R.string.enter_price_range);
        } else if (photoList.size() + imagePathList.size() == 0) {
            errorMessage = getString(R.string.select_portfolio_image);
        }else if (edtWebsiteUrl.getText().toString().trim().length() > 0 && (!edtWebsiteUrl.getText().toString().trim().startsWith("http://") &&
                !edtWebsiteUrl.getText().toString().trim().startsWith("https://"))) {
            errorMessage = "Website link must start with http:// or https://";
        }
        else if (edtFacebookLink.getText().toString().trim().length() > 0 && (!edtFacebookLink.getText().toString().trim().startsWith("http://") &&
                !edtFacebookLink.getText().toString().trim().startsWith("https://"))) {
            errorMessage = "Facebook page link must start with http:// or https://";
        } else {
            errorMessage = checkMobileNumber();
        }
        return errorMessage;
    }

    /**
     * Starts a new array on every call, so rows entered on an earlier failed attempt are not
     * carried over.
     */
    private String checkMobileNumber() {
        jsonArrayMobile = new JSONArray();
        if (contactViewArrayList.size() == 0) {
            return getString(R.string.please_add_phone_number);
        }
        // Stops at the first bad row and focuses it. The length test counts every character after
        // trimming: "12345678" (8) is rejected, "123456789" passes, and digits are not checked.
        // Rows that pass before a failure stay in the array, which is rebuilt on the next call.
        for (int i = 0; i < contactViewArrayList.size(); i++) {
            AppEditText edtNumber = (AppEditText) contactViewArrayList.get(i).findViewById(R.id.edtNumber);
            if (edtNumber.getText().toString().trim().length() == 0) {
                edtNumber.requestFocus();
                return getString(R.string.please_enter_phone_number);
            } else if (edtNumber.getText().toString().trim().length() < 9) {
                edtNumber.requestFocus();
                return getString(R.string.please_enter_valid_phone_number);
            } else if (edtNumber.getTag() == null) {
                edtNumber.requestFocus();
                return getString(R.string.please_select_contact_type);
            } else {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("type", edtNumber.getTag());
                    jsonObject.put("number", edtNumber.getText().toString().trim());
                    jsonArrayMobile.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    /**
     * Names the file by the current millisecond with a .png suffix at the external storage root;
     * only the URI is built here.
     */
    public Uri getOutputMediaFileUri() {
        String file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" +
                System.currentTimeMillis() + ".png";
        return Uri.fromFile(new File(file_path));
    }

    /**
     * Rebuilds the strip from scratch: server photos first, then new files in pick order. The add
     * tile stays visible while the two lists total fewer than five.
     */
    @SuppressLint("InflateParams")
    private synchronized void setImageViewLayout() {
        llHorizontalImages.removeAllViews();
        // Guards against the list not yet existing so the loops below and the count update can
        // run.
        if (imagePathList == null) {
            imagePathList = new ArrayList<File>();
        }
        DisplayImageOptions options = GlobalContext.getImageLoaderOptions(R.drawable.gallery_holder, true, Bitmap.Config.ARGB_8888);

        for (final Photo photo : photoList) {
            View cell = getLayoutInflater().inflate(R.layout.item_profile_image, null);
            imgProfile = (ImageView) cell.findViewById(R.id.imgProfile);
            imgDelete = (ImageView) cell.findViewById(R.id.imgDelete);
            // The photo rides on the delete icon's tag so the confirm handler reads the photo of
            // the tapped cell rather than the shared imgDelete field.
            imgDelete.setTag(photo);
            imgDelete.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(final View view)
                {
                    // Deleting a server photo asks for confirmation and then calls the server; the
                    // cell stays until parseDeletePhoto removes it.
                    DialogUtils.showDialog(DealerEditProfile.this,getString(R.string.ok),
                            getString(R.string.cancel), getString(R.string.want_to_delete_image), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Photo photo = (Photo) view.getTag();
                            photoId = photo.getDp_id();
                            requestForDeletePhotoWS();
                        }
                    }, null, false);
                }
            });
            try {
                imageLoader.displayImage(photo.getDp_photo_url(), imgProfile, options, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            imgProfile.setScaleType(ImageView.ScaleType.CENTER_CROP);
            llHorizontalImages.addView(cell);
        }
        for (int i = 0; i < imagePathList.size(); i++) {

            View cell = getLayoutInflater().inflate(R.layout.item_profile_image, null);
            imgProfile = (ImageView) cell.findViewById(R.id.imgProfile);
            imgDelete = (ImageView) cell.findViewById(R.id.imgDelete);
            // Each new-file image view takes its list index as its view id.
            imgProfile.setId(i);
            FrameLayout flShareImageItem = (FrameLayout) cell.findViewById(R.id.fl_profile);
            // Only the last new-file cell gets side padding; with no new files, no cell is padded.
            if (i == imagePathList.size() - 1) {
                flShareImageItem.setPadding(getResources().getDimensionPixelSize(R.dimen.space_small),
                        0, getResources().getDimensionPixelSize(R.dimen.space_small), 0);
            }
            final File file = imagePathList.get(i);
            String imgURL = "file://" + file.getAbsolutePath();
            cell.setTag(i);
            try {
                imageLoader.displayImage(imgURL, imgProfile, options, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            imgProfile.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new file is removed locally at once, since it has not been uploaded.
                    deleteSelectedImage(file);
                }
            });
            llHorizontalImages.addView(cell);
        }
        if (photoList.size() + imagePathList.size() < 5) {
            FlProfileFirst.setVisibility(View.VISIBLE);
        } else {
            FlProfileFirst.setVisibility(View.GONE);
        }
        // Keeps the shared upload count equal to the number of new files.
        StaticUtils.fileUploadSize =imagePathList.size();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PHONE_GALLERY_CLICK:
                    isPickImage = true;
                    Uri selectedImageUri = data.getData();
                    // Before KitKat the path comes from StaticUtils.getPath. From KitKat on, the
                    // URI is opened and closed around the resize, and a FileNotFoundException
                    // there adds no image. Either way the image is resized to 800 by 800 with
                    // cropping.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        final String selectedImagePath = StaticUtils.getPath(this, selectedImageUri);
                        final Bitmap resizedBitmap = StaticUtils.getResizeImage(baseActivity, 800, 800,
                                ScalingUtilities.ScalingLogic.CROP, false,
                                selectedImagePath, selectedImageUri, false);
                        setImageBitmap(resizedBitmap);
                    } else {
                        ParcelFileDescriptor parcelFileDescriptor;

                        try {
                            parcelFileDescriptor = getContentResolver().openFileDescriptor(selectedImageUri, "r");
                            String imagePath = FileUtils.getPath(this, selectedImageUri);
                            Bitmap resizedBitmap = StaticUtils.getResizeImage(baseActivity, 800, 800,
                                    ScalingUtilities.ScalingLogic.CROP, false, imagePath, selectedImageUri, false);
                            setImageBitmap(resizedBitmap);
                            parcelFileDescriptor.close();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case PHONE_CAMERA_CLICK:
                    // fileUri was set by CAMERA_CLICK just before the camera started; a screen made
                    // anew while the camera was open has none, and adds no photo.
                    if (fileUri == null) {
                        break;
                    }
                    isPickImage = true;
                    final Bitmap resizedBitmap = StaticUtils.getResizeImage(this, 800, 800,
                            ScalingUtilities.ScalingLogic.CROP, true,
                            fileUri.getPath(), fileUri, false);

                    setImageBitmap(resizedBitmap);

                    break;
                case WSUtils.CODE_PLACES:
                    // Missing extras fall back to 0 for each coordinate.
                    latitude = data.getDoubleExtra("latitude", 0);
                    longitude = data.getDoubleExtra("longitude", 0);
                    String Address = data.getStringExtra("Address");
                    edtAddress.setText(Address);
                    break;
                default:
                    break;
            }
        }
    }

    private void setImageBitmap(Bitmap bitmap) {
        // A null bitmap from a failed decode adds nothing; otherwise it is written to a file that
        // joins the upload list.
        if (bitmap != null) {
            imagePathList.add(StaticUtils.bitmapToFile(bitmap));
        }
    }

    private void deleteSelectedImage(File imageFile) {
        // Removes by equality with the captured file, then reuses the onResume path to redraw the
        // strip.
        imagePathList.remove(imageFile);
        isPickImage = true;
        onResume();
    }

    /**
     * Saves the portfolio under tag CODE_PORTFOLIO. "phone" holds the JSON array as a string and is
     * omitted if validation never built it. "categories" holds a single id.
     */
    private void requestForPortfolioWS() {
        // Without a connection only a message is shown and no request is sent.
        if (StaticUtils.checkInternetConnection(DealerEditProfile.this)) {
            StaticUtils.hideKeyBoard(DealerEditProfile.this);
            progressDialog.show();
            gpsTracker = new GPSTracker(mContext);
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("user_id", user.getU_id());
                jsonObject.put("security_token", user.getU_security_token());
                jsonObject.put("business_name", businessName);
                jsonObject.put("address", address);
                // Coordinates are sent as strings, so 12.5 becomes "12.5".
                jsonObject.put("latitude", String.valueOf(latitude));
                jsonObject.put("longitude", String.valueOf(longitude));
                jsonObject.put("description", aboutYourSelf);
                jsonObject.put("price_range", priceRange);
                // category is non-null here because checkValidation rejects a save without one.
                jsonObject.put("categories", category.getCat_id());
                if (jsonArrayMobile != null) {
                    jsonObject.put("phone", jsonArrayMobile.toString());
                }
                jsonObject.put("web_link", edtWebsiteUrl.getText().toString().trim());
                jsonObject.put("fb_link", edtFacebookLink.getText().toString().trim());
                imageHashMap = new HashMap<>();
                // Slots used by server photos are removed before mapping, so new files fill the
                // free ones. Example: server photo URLs containing photo_1 and photo_3 leave
                // photo_2, photo_4 and photo_5, and two new files go to photo_2 and photo_4.
                checkKeyList();
                for (int i = 0; i < imagePathList.size(); i++) {
                    imageHashMap.put(imagePathKey.get(i), imagePathList.get(i));
                }
                // log the request without the session token
                JSONObject logObject = new JSONObject(jsonObject.toString());
                logObject.remove("security_token");
                Log.i("Request", logObject.toString());
                Log.i("imageHashMap", imageHashMap.toString());
                JSONRequestResponse mJsonRequestResponse = new JSONRequestResponse();
                // A multipart upload is used only when there are new files. Both paths report
                // under tag CODE_PORTFOLIO.
                if (imageHashMap.size() > 0) {
                    mJsonRequestResponse.requestWithImageArray("https://www.vendorportal.example/api/index.php/dealer/portfolio", "Telrolio",
                            WSUtils.CODE_PORTFOLIO, this,
                            imageHashMap, jsonObject);
                } else {
                    mJsonRequestResponse.getResponseObject("https://www.vendorportal.example/api/index.php/dealer/portfolio", WSUtils.CODE_PORTFOLIO,
                            jsonObject, "Telrolio", this);
                }
            } catch (JSONException e) {
                // No reply will arrive after a build failure, so the progress dialog is closed
                // here.
                progressDialog.dismiss();
                e.printStackTrace();
            }
        } else {
            StaticUtils.showMessage(DealerEditProfile.this, getString(R.string.err_internet));

        }
    }

    @Override
    public void ErrorResponse(VolleyError volleyError, int tag) {
        // The progress dialog is closed first, whatever the tag.
        progressDialog.dismiss();
        switch (tag) {
            case WSUtils.CODE_CATEGORY:
                Log.e("ErrorResponse: " + volleyError);
                StaticUtils.showMessage(baseActivity, volleyError.getMessage());
                break;
            case WSUtils.CODE_PORTFOLIO:
                Log.e("ErrorResponse: " + volleyError);
                StaticUtils.showMessage(DealerEditProfile.this, volleyError.getMessage());
                break;
            case WSUtils.CODE_DELETE_IMAGE:
                Log.e("ErrorResponse: " + volleyError);
                StaticUtils.showMessage(baseActivity, volleyError.getMessage());
                break;
        }
    }

    @Override
    public void SuccessResponse(JSONObject object, int tag) {
        // The progress dialog closes after parsing, for every tag including unknown ones.
        switch (tag) {
            case WSUtils.CODE_CATEGORY:
                parseCategory(object);
                break;
            case WSUtils.CODE_PORTFOLIO:
                parsePortfolio(object);
                break;
            case WSUtils.CODE_DELETE_IMAGE:
                parseDeletePhoto(object);
                break;
        }
        progressDialog.dismiss();
    }

    private void parsePortfolio(final JSONObject object) {
        Log.e("Success: " + object.toString());
        // On success the returned user replaces the global user and is stored as JSON under
        // "UserData", so later screens see the saved data.
        UserResponse userResponse = gson.fromJson(object.toString(), UserResponse.class);
        if (userResponse.isSuccess()) {
            GlobalContext.setUser(userResponse.getData());
            String UserAsString = gson.toJson(userResponse.getData());
            appPreference.setString("UserData", UserAsString);
            DialogUtils.showDialog(DealerEditProfile.this, userResponse.getMessage(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads user.isU_profile_complete() when the dialog is dismissed: if true it
                    // goes back; otherwise it opens HomeActivity in a cleared task and finishes
                    // this screen.
                    if (user.isU_profile_complete()){
                        onBackPressed();
                    }else {
                        Intent intent = new Intent(mContext, HomeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        navigateActivity(intent, true);
                        finish();
                    }

                }
            });
        } else {
            DialogUtils.showDialog(DealerEditProfile.this, userResponse.getMessage());
        }
    }


    private void parseDeletePhoto(final JSONObject object) {
        Log.e("Success: " + object.toString());
        // The returned user is stored the same way as after a save.
        UserResponse userResponse = gson.fromJson(object.toString(), UserResponse.class);
        if (userResponse.isSuccess()) {
            GlobalContext.setUser(userResponse.getData());
            String UserAsString = gson.toJson(userResponse.getData());
            appPreference.setString("UserData", UserAsString);
            // Drops the first local photo with the deleted id and redraws; if none matches, the
            // strip is left as it is.
            for (int i = 0; i < photoList.size(); i++) {
               if ( photoList.get(i).getDp_id().equals(photoId)){
                   photoList.remove(i);
                   setImageViewLayout();
                   break;
               }
            }
            // The screen stays open with the edits not yet saved.
            DialogUtils.showDialog(DealerEditProfile.this, userResponse.getMessage());
        } else {
            DialogUtils.showDialog(DealerEditProfile.this, userResponse.getMessage());
        }
    }

    /**
     * Sends only the user id and token; the reply comes back under CODE_CATEGORY and fills
     * categoryArrayList in parseCategory.
     */
    private void requestForCategoryWS() {
        if (StaticUtils.checkInternetConnection(DealerEditProfile.this)) {
            StaticUtils.hideKeyBoard(baseActivity);
            progressDialog.show();
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("user_id", user.getU_id());
                jsonObject.put("security_token", user.getU_security_token());
                // log the request without the session token
                JSONObject logObject = new JSONObject(jsonObject.toString());
                logObject.remove("security_token");
                Log.i("Request", logObject.toString());
                JSONRequestResponse mJsonRequestResponse = new JSONRequestResponse();
                mJsonRequestResponse.getResponseObject("https://www.vendorportal.example/api/index.php/category/all", WSUtils.CODE_CATEGORY,
                        jsonObject, "Telrolio", this);
            } catch (JSONException e) {
                progressDialog.dismiss();
                e.printStackTrace();
            }
        } else {
            StaticUtils.showMessage(DealerEditProfile.this, getString(R.string.err_internet));

        }
    }

    private void parseCategory(JSONObject object) {
        Log.e("Success: " + object.toString());

        Gson gson = new Gson();
        CategoryResponse categoryResponse = gson.fromJson(object.toString(), CategoryResponse.class);
        // A successful reply replaces the whole list; a failed one shows the message and keeps any
        // earlier list.
        if (categoryResponse.isSuccess()) {
            categoryArrayList = new ArrayList<Category>();
            categoryArrayList.addAll(categoryResponse.getCategoryList());
        } else {
            DialogUtils.showDialog(baseActivity, categoryResponse.getMessage());
        }
    }

    private void dialogCategory() {
        // The tapped entry is read from the list's FilterCategoryAdapter and becomes the one
        // category sent on save.
        DialogUtils.showCategoryDialog(DealerEditProfile.this, categoryArrayList, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                category = ((FilterCategoryAdapter) adapterView.getAdapter()).getItem(position);
                textCategory.setText(category.getCat_name());
            }
        });
    }


    View.OnClickListener CAMERA_CLICK = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A new output URI is made and kept in fileUri before launching, so onActivityResult
            // reads the same path; EXTRA_OUTPUT asks the camera app to write the full-size image
            // there.
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            fileUri = getOutputMediaFileUri();
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            startActivityForResult(cameraIntent, PHONE_CAMERA_CLICK);
        }
    };
    View.OnClickListener GALLERY_CLICK = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // ACTION_GET_CONTENT with an image type is wrapped in a chooser; the picked content
            // URI returns under PHONE_GALLERY_CLICK.
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), PHONE_GALLERY_CLICK);
        }
    };

    private void requestForDeletePhotoWS() {
        if (StaticUtils.checkInternetConnection(DealerEditProfile.this)) {
            StaticUtils.hideKeyBoard(DealerEditProfile.this);
            progressDialog.show();
            gpsTracker = new GPSTracker(mContext);
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("user_id", user.getU_id());
                jsonObject.put("security_token", user.getU_security_token());
                // Deletes the single photo recorded in photoId when its confirm button was
                // pressed.
                jsonObject.put("photo_id", photoId);
                // log the request without the session token
                JSONObject logObject = new JSONObject(jsonObject.toString());
                logObject.remove("security_token");
                Log.i("Request", logObject.toString());
                JSONRequestResponse mJsonRequestResponse = new JSONRequestResponse();
                    mJsonRequestResponse.getResponseObject("https://www.vendorportal.example/api/index.php/dealer/delete_photo", WSUtils.CODE_DELETE_IMAGE,
                            jsonObject, "Telrolio", this);
            } catch (JSONException e) {
                progressDialog.dismiss();
                e.printStackTrace();
            }
        } else {
            StaticUtils.showMessage(DealerEditProfile.this, getString(R.string.err_internet));

        }
    }


     /**
      * For each server photo, removes the first slot name, checked from photo_1 to photo_5, that
      * its URL contains. imagePathKey is filled only in initComponent, so names removed here stay
      * removed for later saves from this screen.
      */
     public void checkKeyList(){
         for (Photo photo : photoList) {
             if (photo.getDp_photo_url().contains("photo_1")){
                 imagePathKey.remove("photo_1");
             }else if (photo.getDp_photo_url().contains("photo_2")){
                 imagePathKey.remove("photo_2");
             }else if (photo.getDp_photo_url().contains("photo_3")){
                 imagePathKey.remove("photo_3");
             }else if (photo.getDp_photo_url().contains("photo_4")){
                 imagePathKey.remove("photo_4");
             }else if (photo.getDp_photo_url().contains("photo_5")){
                 imagePathKey.remove("photo_5");
             }
         }
     }

}
