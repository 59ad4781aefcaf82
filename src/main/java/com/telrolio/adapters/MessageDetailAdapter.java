/*
 * Shows a conversation as message rows, using one layout for messages from the given user and
 * another for everyone else's. getItemViewType compares each message's sender id with the user's
 * id. The widget uses that type to hand back only recycled rows of the matching layout. Each row
 * shows the message text and its time-ago label.
 */
package com.telrolio.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telrolio.R;
import com.telrolio.models.Message;
import com.telrolio.models.User;
import com.telrolio.views.AppTextView;

import java.util.ArrayList;

public class MessageDetailAdapter extends BaseAdapter {
    Context context;
    ArrayList<Message> messageArrayList;
    LayoutInflater inflater;
    User user;

    public MessageDetailAdapter(Context context, ArrayList<Message> messageArrayList, User user) {
        this.context = context;
        this.user=user;
        this.messageArrayList = messageArrayList;
        inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }


    @Override
    public int getCount() {
        return messageArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return messageArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns type 0 when the message's sender id equals the user's and 1 otherwise. Each
        // message's getU_id() must be non-null.
        return messageArrayList.get(position).getU_id().equals(user.getU_id()) ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        // View types must lie in the range 0 to count minus 1, so a count of 2 covers exactly the
        // types 0 and 1.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        ViewHolder viewHolder;
        // The widget recycles only rows of the same type, so a recycled convertView already has
        // the right layout and its tag holds a matching holder.
        if (convertView==null){
            if (type == 0) {
                convertView = inflater.inflate(R.layout.item_message_sender,null);
                viewHolder = new ViewHolder(convertView);
            }
            else{
                convertView = inflater.inflate(R.layout.item_message_reciever,null);
                viewHolder = new ViewHolder(convertView);
            }
                convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }
        Message message = messageArrayList.get(position);
        viewHolder.txtMessage.setText(message.getM_message());
        viewHolder.txtTime.setText(message.getMt_ago_time());
        return convertView;
    }


    class ViewHolder {
        @Bind(R.id.txtMessage)
        AppTextView txtMessage;
        @Bind(R.id.txtTime)
        AppTextView txtTime;
        @Bind(R.id.txtDisplayDate)
        AppTextView txtDisplayDate;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
