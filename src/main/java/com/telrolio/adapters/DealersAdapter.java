/*
 * Shows dealers in a list, one row per dealer, with the name, city, price range, photo, rating and
 * a call button. It holds the caller's list itself rather than a copy, so the caller's changes
 * show once the widget is told to refresh. Photos load through the shared image loader from
 * GlobalContext with a placeholder. Each row's call button dials the dealer's only number, offers
 * a choice when there are several, or falls back to the dealer's own phone field.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telrolio.GlobalContext;
import com.telrolio.R;
import com.telrolio.models.Dealer;
import com.telrolio.utils.DialogUtils;
import com.telrolio.views.AppTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class DealersAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Dealer> data;
    private LayoutInflater inflater;
    /**
     * The shared loader and display options come from GlobalContext. They are fetched once in the
     * constructor and reused for every row.
     */
    ImageLoader imageLoader;
    DisplayImageOptions options;

    public DealersAdapter(Context context, ArrayList<Dealer> data) {
        super();
        this.context = context;
        this.data = data;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = GlobalContext.getInstance().getImageLoader();
        // Rows show the wide placeholder while a photo loads. RGB_565 uses two bytes per pixel
        // against four for ARGB_8888.
        options = GlobalContext.getInstance().getImageLoaderOptions(R.drawable.placeholder_wide, false, Bitmap.Config.RGB_565);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Dealer getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled rows carry their holder in the tag, so the views are looked up only once for
        // each inflated row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_dealers, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Any exception while filling the row is printed and the row is still returned, so fields
        // not yet reached keep whatever the recycled row last showed.
        try {
            final Dealer dealer = data.get(position);
            holder.txtName.setText(dealer.getU_business_name());
            holder.txtCity.setText(dealer.getCity_name());
            holder.txtPrice.setText(dealer.getU_price_range());
            // The loader fetches the image asynchronously into imgDealer. The null listener means
            // no load callback is received.
            imageLoader.displayImage(dealer.getDealerPhotoUrl(), holder.imgDealer, options, null);


            // The rating is numeric text such as "4.5". Non-numeric text or null shows no stars,
            // and the row still gets this dealer's call listener.
            float rating = 0;
            try {
                rating = Float.parseFloat(dealer.getU_rating());
            } catch (NumberFormatException | NullPointerException e) {
                e.printStackTrace();
            }
            holder.ratingBar.setRating(rating);

            // Indicator mode makes the bar display-only, so users can't change the shown rating.
            holder.ratingBar.setIsIndicator(true);
            // Each bind replaces the previous listener, so a recycled button always acts on the
            // dealer now in this row. The dealer is final so that the listener can capture it.
            holder.imgCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Two or more numbers open a picker dialog and exactly one number is dialled
                    // directly. An empty list falls back to getU_phone().
                    if (dealer.getU_phone_numbers().size() > 0) {
                        if (dealer.getU_phone_numbers().size() > 1) {
                            DialogUtils.showContactListDialog(context, dealer.getU_phone_numbers(), new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // The position reported by the dialog is used as an index into
                                    // getU_phone_numbers().
                                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                                    callIntent.setData(Uri.parse("tel:" + dealer.getU_phone_numbers().get(position).getUp_number()));
                                    // ACTION_CALL dials without confirmation and needs CALL_PHONE.
                                    // When that permission isn't granted, the tap does nothing and
                                    // no permission request is made.
                                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                        context.startActivity(callIntent);

                                    }
                                }
                            });
                        }else{
                            Intent callIntent = new Intent(Intent.ACTION_CALL);
                            callIntent.setData(Uri.parse("tel:" + dealer.getU_phone_numbers().get(0).getUp_number()));
                            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                context.startActivity(callIntent);
                            }
                        }
                    } else {
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        callIntent.setData(Uri.parse("tel:" + dealer.getU_phone()));
                        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            context.startActivity(callIntent);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.txtName)
        AppTextView txtName;
        @Bind(R.id.imgDealer)
        ImageView imgDealer;
        @Bind(R.id.imgCall)
        ImageView imgCall;
        @Bind(R.id.ratingBar)
        RatingBar ratingBar;
        @Bind(R.id.txtCity)
        AppTextView txtCity;
        @Bind(R.id.txtPrice)
        AppTextView txtPrice;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
