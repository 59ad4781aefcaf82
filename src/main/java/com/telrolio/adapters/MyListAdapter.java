/*
 * Shows a searchable list of dealers, one row per dealer with name, city, category, rating and two
 * images. Two lists are kept: copyList holds the full set and favoriteArrayList the rows now
 * shown. The constructor and setData fill both from the given list. onTextChange rebuilds the
 * shown list from copyList. getCount, getItem and getView read only the shown list, and each row
 * reuses a ViewHolder stored in the view's tag.
 */
package com.telrolio.adapters;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telrolio.GlobalContext;
import com.telrolio.R;
import com.telrolio.models.Dealer;
import com.telrolio.views.AppTextView;
import com.telrolio.views.CircularImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Locale;

public class MyListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Rows currently displayed; every position passed to getItem or getView indexes this list, not
     * copyList.
     */
    private ArrayList<Dealer> favoriteArrayList;
    /**
     * Full list kept apart from the shown rows so a narrower search can start again from every
     * dealer.
     */
    private ArrayList<Dealer> copyList;
    private LayoutInflater inflater;
    ImageLoader imageLoader;
    DisplayImageOptions options;

    /**
     * Both lists are new ArrayLists, so later adds or removals on the caller's list do not change
     * the rows.
     */
    public MyListAdapter(Context context, ArrayList<Dealer> favoriteArrayList) {
        this.context = context;
        this.favoriteArrayList = new ArrayList<>();
        this.favoriteArrayList.addAll(favoriteArrayList);
        this.copyList = new ArrayList<>();
        this.copyList.addAll(favoriteArrayList);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = GlobalContext.getInstance().getImageLoader();
        options = GlobalContext.getInstance().getImageLoaderOptions(R.drawable.gallery_holder, false, Bitmap.Config.RGB_565);
    }

    /**
     * Clears the shown list first. If copyList is empty, nothing is added and no change is
     * notified. A blank or whitespace query restores every dealer. Otherwise a dealer is kept when
     * the lowercased query occurs in its category name, business name or city name, tested in that
     * order. The else-if chain adds each dealer at most once, even when several fields match.
     */
    public void onTextChange(String query) {
        favoriteArrayList.clear();
        if (copyList.size() != 0) {
            if (query.trim().isEmpty()) {
                favoriteArrayList.addAll(copyList);
                notifyDataSetChanged();
            } else {
                for (Dealer dealer : copyList) {
                    // Lowercasing uses a Locale built from the query text itself. Example: the
                    // query "MUM" becomes "mum" and matches a dealer whose city is "Mumbai" even
                    // if the category and name do not match.
                    if (dealer.getCategory().getCat_name().toLowerCase(new Locale(query)).contains(query.toLowerCase(new Locale(query)))) {
                        favoriteArrayList.add(dealer);
                    } else if (dealer.getU_business_name().toLowerCase(new Locale(query)).contains(query.toLowerCase(new Locale(query)))) {
                        favoriteArrayList.add(dealer);
                    } else if (dealer.getCity_name().toLowerCase(new Locale(query)).contains(query.toLowerCase(new Locale(query)))) {
                        favoriteArrayList.add(dealer);
                    }
                }
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getCount() {
        return favoriteArrayList.size();
    }

    @Override
    public Dealer getItem(int position) {
        return favoriteArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so the same dealer gets a different id after a filter
        // changes the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_mylist, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final Dealer dealer = favoriteArrayList.get(position);
        viewHolder.txtName.setText(dealer.getU_business_name());
        // The rating is kept as a string; a value such as "3.5" becomes 3.5 stars, while text that
        // is not a number throws out of getView.
        float rateUser = Float.parseFloat(dealer.getU_rating());
        viewHolder.ratingBar.setRating(rateUser);
        viewHolder.ratingBar.setIsIndicator(true);
        viewHolder.txtCity.setText(dealer.getCity_name());
        viewHolder.txtCategory.setText(dealer.getCategory().getCat_name());
        imageLoader.displayImage(dealer.getDealerPhotoUrl(), viewHolder.imgProfilePic, options, null);
        imageLoader.displayImage(dealer.getCategory().getCat_icon_url(), viewHolder.imgCategory, options, null);

        // A new listener is set on every bind so that a recycled row dials the dealer now at its
        // position, not the one it showed before.
        viewHolder.imgCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + dealer.getU_phone()));
                // Without the CALL_PHONE permission the tap does nothing; the permission is not
                // requested here.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    context.startActivity(callIntent);
                }
            }
        });
        return convertView;
    }

    /**
     * Replaces both lists with fresh copies, but does not call notifyDataSetChanged.
     */
    public void setData(ArrayList<Dealer> favoriteArrayList) {
        this.favoriteArrayList = new ArrayList<>();
        this.favoriteArrayList.addAll(favoriteArrayList);
        this.copyList = new ArrayList<>();
        this.copyList.addAll(favoriteArrayList);
    }

    static class ViewHolder {
        @Bind(R.id.imgProfilePic)
        CircularImageView imgProfilePic;
        @Bind(R.id.txtName)
        AppTextView txtName;
        @Bind(R.id.txtCity)
        AppTextView txtCity;
        @Bind(R.id.imgCategory)
        ImageView imgCategory;
        @Bind(R.id.txtCategory)
        AppTextView txtCategory;
        @Bind(R.id.ratingBar)
        RatingBar ratingBar;
        @Bind(R.id.imgCall)
        ImageView imgCall;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
