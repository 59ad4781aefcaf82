/*
 * Lists booking notifications, one row per entry in the list given to the constructor. Each row
 * shows name, date and time, photo and a status text. Accept and decline buttons are shown only
 * for bookings the current user did not make, and only when the status is "1" and the adapter was
 * built for a dealer. Taps on those buttons go to the INotificationListener with the notification
 * and its position. The current user is read once in the constructor and compared against each
 * booking's customer id.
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
import com.telrolio.interfaces.INotificationListener;
import com.telrolio.models.Notification;
import com.telrolio.models.User;
import com.telrolio.views.AppTextView;
import com.telrolio.views.CircularImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class MyNotificationAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list itself, not a copy; changes the caller makes appear after
     * notifyDataSetChanged.
     */
    private ArrayList<Notification> data;
    private LayoutInflater inflater;
    /**
     * When false, accept and decline stay hidden on every row, whatever the status.
     */
    boolean boolDealer;
    ImageLoader imageLoader;
    DisplayImageOptions options;
    /**
     * Taken once at construction; a later change of current user is not seen by this adapter.
     */
    User user;
    INotificationListener iNotificationListener;

    public MyNotificationAdapter(Context context, INotificationListener iNotificationListener, ArrayList<Notification> notificationArrayList, boolean boolDealer) {
        this.context = context;
        this.data = notificationArrayList;
        this.boolDealer = boolDealer;
        this.iNotificationListener = iNotificationListener;
        user = GlobalContext.getCurrentUser();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = GlobalContext.getInstance().getImageLoader();
        options = GlobalContext.getInstance().getImageLoaderOptions(R.drawable.gallery_holder, false, Bitmap.Config.RGB_565);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Notification getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_notification, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final Notification notification = data.get(position);
        // Any exception while binding, such as a null field, is printed.
        // The row is then returned with only the parts set before the failure.
        try {
            viewHolder.txtName.setText(notification.getU_name());
            viewHolder.txtDate.setText(notification.getB_date() + " " + notification.getB_time());
            imageLoader.displayImage(notification.getU_photo_url(), viewHolder.imgProfilePic, options, null);
            // A booking whose customer id equals the current user's id never shows accept or
            // decline. Example: a status of "1" with boolDealer true and a different customer id
            // shows both buttons, while a status of "2" hides them.
            if (notification.getB_u_customer_id().equals(user.getU_id())) {
                viewHolder.txtAccpet.setVisibility(View.GONE);
                viewHolder.txtDecline.setVisibility(View.GONE);
            } else {
                if ("1".equals(notification.getB_status()) && boolDealer) {
                    viewHolder.txtAccpet.setVisibility(View.VISIBLE);
                    viewHolder.txtDecline.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.txtAccpet.setVisibility(View.GONE);
                    viewHolder.txtDecline.setVisibility(View.GONE);
                }
            }
            // Codes outside 1 to 4, and a status that is not a number, leave the status text empty.
            String statusBooking = "";
            try {
                statusBooking = getBookingStatus(Integer.parseInt(notification.getB_status()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            viewHolder.txtBookingStatus.setText(statusBooking);

            // A null listener makes the tap do nothing. The captured position is the one this row
            // was last bound to.
            viewHolder.txtAccpet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (iNotificationListener != null) {
                        iNotificationListener.BookingApprove(notification, position);
                    }
                }
            });
            viewHolder.txtDecline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (iNotificationListener != null) {
                        iNotificationListener.BookingDecline(notification, position);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Maps a status code to its label, for example 3 to "Booking Rejected"; any other code returns
     * the empty string.
     */
    private String getBookingStatus(int statusCode) {
        String bookingstatus = "";
        switch (statusCode) {
            case 1:
                bookingstatus = "Booking Pending";
                break;
            case 2:
                bookingstatus = "Booking Accepted";
                break;
            case 3:
                bookingstatus = "Booking Rejected";
                break;
            case 4:
                bookingstatus = "Booking Cancelled";
                break;
        }
        return bookingstatus;
    }

    static class ViewHolder {
        @Bind(R.id.imgProfilePic)
        CircularImageView imgProfilePic;
        @Bind(R.id.txtName)
        AppTextView txtName;
        @Bind(R.id.txtBookingStatus)
        AppTextView txtBookingStatus;
        @Bind(R.id.txtDate)
        AppTextView txtDate;
        @Bind(R.id.txtAccpet)
        AppTextView txtAccpet;
        @Bind(R.id.txtDecline)
        AppTextView txtDecline;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
