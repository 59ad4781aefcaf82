package com.telrolio.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.telrolio.GlobalContext;
import com.telrolio.R;
import com.telrolio.adapters.CityAdapter;
import com.telrolio.adapters.FilterCategoryAdapter;
import com.telrolio.adapters.StateAdapter;
import com.telrolio.models.Category;
import com.telrolio.models.City;
import com.telrolio.models.PhoneNumber;
import com.telrolio.models.Photo;
import com.telrolio.models.State;

import java.util.ArrayList;

/**
 * The app's dialogs: messages, the photo source picker, the searchable city, state and category
 * lists, a dealer's numbers and the full-screen photo viewer.
 */
public class DialogUtils {

    /**
     * The message with an OK button that closes it.
     */
    public static void showDialog(Context context, String message) {
        showDialog(context, message, null);
    }

    /**
     * The message with an OK button that closes it and then runs okListener (if not null). Only
     * OK closes it.
     */
    public static void showDialog(Context context, String message, View.OnClickListener okListener) {
        showDialog(context, context.getString(R.string.ok), null, message, okListener, null, false);
    }

    /**
     * The message with an OK button and, when cancelText is not null, a cancel button. Each
     * closes the dialog and then runs its listener, if not null. isCancelable lets back close it
     * too, running no listener.
     */
    public static void showDialog(Context context, String okText, String cancelText, String message,
                                  final View.OnClickListener okListener, final View.OnClickListener cancelListener,
                                  boolean isCancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setCancelable(isCancelable);
        builder.setPositiveButton(okText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (okListener != null) {
                    okListener.onClick(((AlertDialog) dialog).getButton(which));
                }
            }
        });
        if (cancelText != null) {
            builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (cancelListener != null) {
                        cancelListener.onClick(((AlertDialog) dialog).getButton(which));
                    }
                }
            });
        }
        builder.show();
    }

    /**
     * Offers Camera and Gallery; a choice closes the dialog and runs its listener. Its width
     * follows StaticUtils.setWindowDimensions when that was called.
     */
    public static void showImagePickerDialog(Context context, final View.OnClickListener cameraListener,
                                             final View.OnClickListener galleryListener) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_image_picker);
        dialog.findViewById(R.id.txtCamera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                cameraListener.onClick(v);
            }
        });
        dialog.findViewById(R.id.txtGallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                galleryListener.onClick(v);
            }
        });
        dialog.show();
        if (StaticUtils.screenWidth > 0) {
            dialog.getWindow().setLayout(StaticUtils.screenWidth * 4 / 5, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * The cities in a CityAdapter under a search field. A tap hands the adapter's row to listener
     * (parent.getAdapter() is the CityAdapter) and closes the dialog.
     */
    public static void showCityDialog(Context context, ArrayList<City> cityList, AdapterView.OnItemClickListener listener) {
        final CityAdapter adapter = new CityAdapter(context, cityList);
        showListDialog(context, context.getString(R.string.dialog_title_city), adapter, new SearchWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                adapter.onTextChange(s.toString());
            }
        }, listener);
    }

    /**
     * As showCityDialog, for states in a StateAdapter.
     */
    public static void showStateDialog(Context context, ArrayList<State> stateList, AdapterView.OnItemClickListener listener) {
        final StateAdapter adapter = new StateAdapter(context, stateList);
        showListDialog(context, context.getString(R.string.dialog_title_state), adapter, new SearchWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                adapter.onTextChange(s.toString());
            }
        }, listener);
    }

    /**
     * As showCityDialog, for categories in a FilterCategoryAdapter. Categories not loaded yet
     * (null) show an empty list.
     */
    public static void showCategoryDialog(Context context, ArrayList<Category> categoryList, AdapterView.OnItemClickListener listener) {
        final FilterCategoryAdapter adapter = new FilterCategoryAdapter(context,
                categoryList != null ? categoryList : new ArrayList<Category>());
        showListDialog(context, context.getString(R.string.dialog_title_category), adapter, new SearchWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                adapter.onTextChange(s.toString());
            }
        }, listener);
    }

    /**
     * A dealer's numbers, one row each as "type: number", in the list's order; a tap hands the
     * row's position to listener and closes the dialog.
     */
    public static void showContactListDialog(Context context, ArrayList<PhoneNumber> phoneNumbers, AdapterView.OnItemClickListener listener) {
        ArrayList<String> rows = new ArrayList<String>();
        for (PhoneNumber phoneNumber : phoneNumbers) {
            rows.add(phoneNumber.getUp_type() + ": " + phoneNumber.getUp_number());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, rows);
        showListDialog(context, context.getString(R.string.dialog_title_contact), adapter, null, listener);
    }

    /**
     * A search field's watcher that only acts on onTextChanged.
     */
    private abstract static class SearchWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * The list dialog: a title, a search field when searchWatcher is not null, and the list.
     */
    private static void showListDialog(Context context, String title, android.widget.ListAdapter adapter,
                                       TextWatcher searchWatcher, final AdapterView.OnItemClickListener listener) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_list);
        ((TextView) dialog.findViewById(R.id.txtDialogTitle)).setText(title);
        EditText edtDialogSearch = (EditText) dialog.findViewById(R.id.edtDialogSearch);
        if (searchWatcher != null) {
            edtDialogSearch.addTextChangedListener(searchWatcher);
        } else {
            edtDialogSearch.setVisibility(View.GONE);
        }
        ListView listDialog = (ListView) dialog.findViewById(R.id.listDialog);
        listDialog.setAdapter(adapter);
        listDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemClick(parent, view, position, id);
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The photos full screen, one page each, opening at position; swipe between them, the close
     * button or back closes it.
     */
    public static void fullView(final Context context, final ArrayList<Photo> photoList, int position) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.dialog_full_view);
        final DisplayImageOptions options = GlobalContext.getImageLoaderOptions(R.drawable.placeholder_wide, true,
                android.graphics.Bitmap.Config.ARGB_8888);
        ViewPager pagerFullView = (ViewPager) dialog.findViewById(R.id.pagerFullView);
        pagerFullView.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photoList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                GlobalContext.getImageLoader().displayImage(photoList.get(position).getDp_photo_url(), imageView, options);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pagerFullView.setCurrentItem(position);
        dialog.findViewById(R.id.imgClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
