/*
 * Lists messages, one row each, with a picture, a name, the message text and how long ago it was
 * sent. Messages whose user type is dealer show the business name and the first of its photos. All
 * others show the user's name and single photo URL. Pictures load through the shared image loader
 * from GlobalContext with a gallery placeholder, and rows reuse recycled views via a ViewHolder in
 * each row's tag.
 */
package com.telrolio.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telrolio.GlobalContext;
import com.telrolio.R;
import com.telrolio.models.Message;
import com.telrolio.models.Photo;
import com.telrolio.views.AppTextView;
import com.telrolio.views.CircularImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MessagesAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Message> data;
    private LayoutInflater inflater;
    ImageLoader imageLoader;
    DisplayImageOptions options;

    private String userType;

    public MessagesAdapter(Context context, ArrayList<Message> data, String userType) {
        super();
        this.context = context;
        this.data = data;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = GlobalContext.getInstance().getImageLoader();
        // Rows show gallery_holder while a picture loads. RGB_565 halves bitmap memory compared
        // with ARGB_8888.
        options = GlobalContext.getInstance().getImageLoaderOptions(R.drawable.gallery_holder, false, Bitmap.Config.RGB_565);
        this.userType = userType;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Message getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_message, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Message message = data.get(position);
        // The match ignores case, so "Dealer" and "DEALER" also take the dealer branch.
        if (message.getU_type().equalsIgnoreCase("dealer")) {
            holder.txtName.setText(message.getU_business_name());
            try {
                // An empty photo list shows no picture, so a recycled row drops its previous one.
                // A non-Photo element is caught and printed.
                imageLoader.displayImage(message.getU_photos().isEmpty() ? null : message.getU_photos().get(0).getDp_photo_url(), holder.imgProfilePic, options, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            holder.txtName.setText(message.getU_name());
            try {
                // Non-dealer rows take the URL straight from the message. Any failure while
                // starting the load is printed, and the row keeps its text.
                imageLoader.displayImage(message.getU_photo_url(), holder.imgProfilePic, options, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // These two fields are set after both branches and outside the try blocks, so they update
        // even when a picture fails to load.
        holder.txtDuration.setText(message.getMt_ago_time());
        holder.txtMessage.setText(message.getM_message());
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.imgProfilePic)
        CircularImageView imgProfilePic;
        @Bind(R.id.txtName)
        AppTextView txtName;
        @Bind(R.id.txtDuration)
        AppTextView txtDuration;
        @Bind(R.id.txtMessage)
        AppTextView txtMessage;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
