/*
 * Shows a chat between the signed-in user and the receiver passed in the intent. onCreate loads
 * the newest 50 messages. Scrolling to the top, once boolLoad allows it, raises page_index by 50
 * and asks for the next older 50; refresh goes back to offset 0. A sent message is added to the
 * list at once and then posted. Every reply comes through ErrorResponse or SuccessResponse, keyed
 * by request code. parseMessages adds each page at the top, restores the scroll position and turns
 * paging on again from the reply's next_page flag.
 */
package com.telrolio.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.telrolio.GlobalContext;
import com.telrolio.R;
import com.telrolio.adapters.MessageDetailAdapter;
import com.telrolio.interfaces.IParseListener;
import com.telrolio.models.Message;
import com.telrolio.models.MessageGetResponse;
import com.telrolio.models.MessageResponse;
import com.telrolio.models.User;
import com.telrolio.utils.Log;
import com.telrolio.utils.StaticUtils;
import com.telrolio.views.AppEditText;
import com.telrolio.views.CircularImageView;
import com.telrolio.wsutils.JSONRequestResponse;
import com.telrolio.wsutils.WSUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageDetailActivity extends BaseActivity implements IParseListener {


    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.edtMessage)
    AppEditText edtMessage;
    @Bind(R.id.imgSend)
    ImageView imgSend;
    @Bind(R.id.imgMenu)
    CircularImageView imgMenu;
    @Bind(R.id.loading_view)
    LinearLayout loadingView;

    /**
     * Messages are kept oldest first: server pages go in at index 0 and sent messages are added at
     * the end. The adapter holds this same list, so it is changed in place and never replaced.
     */
    private ArrayList<Message> messageArrayList;
    MessageDetailAdapter messageDetailAdapter;

    /**
     * This comes from the "User" serializable extra. It supplies the top bar name, the avatar
     * image and the receiver_id of every request.
     */
    User userReceiver;
    DisplayImageOptions options;
    ImageLoader imageLoader;
    /**
     * This gate controls loading of older pages. It turns true only when a page reply says more
     * exist, and it is cleared as soon as a load starts, so one stop at the top sends one request.
     */
    boolean boolLoad = false;
    /**
     * This holds the trimmed text taken from edtMessage when send is tapped. checkValidation and
     * requestForSendMessageWS both read it.
     */
    String sendMessage;
    /**
     * This is the offset of the page being asked for, moving in steps of 50 to match the limit
     * sent. For example, 0 is the newest page and the third page asks for offset 100.
     */
    private int page_index = 0;

    @Override
    public void onCreate(Bundle saveInstanceState) {

        super.onCreate(saveInstanceState);

        setContentView(R.layout.activity_message_detail);
        ButterKnife.bind(this);
        Bundle data = getIntent().getExtras();
        if (data != null) {
            userReceiver = (User) data.getSerializable("User");
        }
        initTopbar(userReceiver.getU_name(), true);
        initComponent();
        // Passing true shows the progress dialog for the first load.
        requestForGetMessageWS(true);

    }

    private void initComponent() {
        messageArrayList = new ArrayList<>();

        messageDetailAdapter = new MessageDetailAdapter(this, messageArrayList, user);
        listView.setAdapter(messageDetailAdapter);
        // The activity itself handles clicks: onClick acts on imgSend and passes any other view to
        // BaseActivity.
        imgSend.setOnClickListener(this);
        loadingView.setVisibility(View.GONE);
        imageLoader = GlobalContext.getInstance().getImageLoader();
        options = GlobalContext.getInstance().getImageLoaderOptions(R.drawable.gallery_holder, false,
                Bitmap.Config.RGB_565);

        imgMenu.setVisibility(View.VISIBLE);
        imageLoader.displayImage(userReceiver.getU_photo(), imgMenu, options, null);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int lastInScreen = firstVisibleItem + visibleItemCount;

                // load older messages when scrolled to the top
                if ((firstVisibleItem == 0) && boolLoad) {
                    // The flag is cleared before the request is sent. onScroll keeps firing while
                    // the first row stays visible, and without this the same page would be asked
                    // for again.
                    boolLoad = false;
                    // For example, after the first page the offset goes from 0 to 50, which asks
                    // for the next 50 older messages.
                    page_index += 50;
                    // The loading row is hidden again by parseMessages, or by ErrorResponse for
                    // CODE_MESSAGE_GET.
                    loadingView.setVisibility(View.VISIBLE);
                    requestForGetMessageWS(false);

                }
            }
        });
        //imgRefresh topbar
        imgRefresh.setVisibility(View.VISIBLE);
        imgRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh starts over at the newest page. Because page_index is 0, parseMessages
                // will clear the list before adding the reply.
                page_index = 0;
                requestForGetMessageWS(true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgSend:

                if (StaticUtils.checkInternetConnection(baseActivity)) {
                    sendMessage = edtMessage.getText().toString().trim();
                    String msg = checkValidation();
                    Log.i("Message: " + TextUtils.isEmpty(msg), msg);
                    if (TextUtils.isEmpty(msg)) {
                        // The timestamp and the "Just Now" label are used only for the local row.
                        // The request sends just the text and the user ids.
                        String mnow_date = StaticUtils.convertDatetoString(new Date(), "yyyy-MM-dd HH:mm:ss");
                        Message mSendMessage =
                                new Message(user.getU_id(), sendMessage, mnow_date, "Just Now");
                        // Added before the server answers. ErrorResponse for a send only shows a
                        // message, so the row stays.
                        messageArrayList.add(mSendMessage);
                        messageDetailAdapter.notifyDataSetChanged();
                        edtMessage.setText("");
                        // Both calls move to the new last row. smoothScrollToPosition animates the
                        // move, and setSelection jumps there directly.
                        listView.smoothScrollToPosition(messageDetailAdapter.getCount() - 1);
                        listView.setSelection(messageDetailAdapter.getCount() - 1);
                        requestForSendMessageWS();
                    } else {
                        // Blank text is not sent. checkValidation has already moved focus to the
                        // field; the keyboard is hidden and no message is shown.
                        StaticUtils.hideKeyBoard(baseActivity);
                    }
                } else {
                    StaticUtils.showMessage(baseActivity, getString(R.string.err_internet));
                }

                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * Returns an empty string for text that is not empty, otherwise the enter_message text. The
     * input was trimmed first, so a message of only spaces counts as empty.
     */
    private String checkValidation() {
        String msg = "";
        if (sendMessage.length() == 0) {
            edtMessage.requestFocus();
            msg = getString(R.string.enter_message);
        }
        return msg;
    }

    /**
     * No progress dialog is shown for a send. The row is already visible from onClick.
     */
    private void requestForSendMessageWS() {
        if (StaticUtils.checkInternetConnection(this)) {
            try {
                JSONObject object = new JSONObject();
                object.put("user_id", user.getU_id());
                object.put("security_token", user.getU_security_token());
                object.put("receiver_id", userReceiver.getU_id());
                object.put("message", sendMessage);
                JSONRequestResponse mJsonRequestResponse = new JSONRequestResponse();
                // CODE_MESSAGE_SEND and CODE_MESSAGE_GET pick the branch in ErrorResponse and
                // SuccessResponse.
                mJsonRequestResponse.getResponseObject("https://www.app.example/api/index.php/message/send", WSUtils.CODE_MESSAGE_SEND, object, "Telrolio", this);

            } catch (JSONException e) {
                progressDialog.dismiss();
                e.printStackTrace();
            }
        } else {
            StaticUtils.showMessage(this, getString(R.string.err_internet));

        }
    }

    /**
     * Passing isActivity as true shows the progress dialog, as for the first load and for refresh.
     * Paging passes false and shows loadingView instead.
     */
    private void requestForGetMessageWS(boolean isActivity) {
        if (StaticUtils.checkInternetConnection(this)) {
            StaticUtils.hideKeyBoard(baseActivity);
            if (isActivity == true) {
                progressDialog.show();
            }

            try {
                JSONObject object = new JSONObject();
                object.put("user_id", user.getU_id());
                object.put("security_token", user.getU_security_token());
                object.put("receiver_id", userReceiver.getU_id());
                // offset and limit pick a window of 50 messages. For example, offset 50 with limit
                // 50 is the second page back from the newest.
                object.put("offset", page_index);
                object.put("limit", 50);
                JSONRequestResponse mJsonRequestResponse = new JSONRequestResponse();
                mJsonRequestResponse.getResponseObject("https://www.app.example/api/index.php/message/get", WSUtils.CODE_MESSAGE_GET, object, "Telrolio", this);

            } catch (JSONException e) {
                progressDialog.dismiss();
                e.printStackTrace();
            }
        } else {
            StaticUtils.showMessage(this, getString(R.string.err_internet));

        }
    }

    @Override
    public void ErrorResponse(VolleyError error, int requestCode) {
        // The dialog is dismissed for every request code, including a send, which never showed it.
        progressDialog.dismiss();
        switch (requestCode) {
            case WSUtils.CODE_MESSAGE_SEND:
                StaticUtils.showMessage(baseActivity, error.getMessage());
                break;
            case WSUtils.CODE_MESSAGE_GET:
                StaticUtils.showMessage(baseActivity, error.getMessage());
                // A failed older page hides the loading row and steps the offset back; paging stays
                // off until the refresh, so a failing server is not asked again at once.
                loadingView.setVisibility(View.GONE);
                // This check keeps the offset from going below 0. For example, a failed page at
                // offset 50 steps back to 0, but a failure at 0 leaves it at 0.
                if (page_index > 0) {
                    page_index -= 50;
                }
                break;
        }
    }

    @Override
    public void SuccessResponse(JSONObject response, int requestCode) {
        progressDialog.dismiss();
        switch (requestCode) {
            case WSUtils.CODE_MESSAGE_SEND:
                // Parse errors, including runtime ones, are caught and logged here, so a malformed
                // reply does not close the screen.
                try {
                    parseData(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case WSUtils.CODE_MESSAGE_GET:
                try {
                    parseMessages(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void parseData(JSONObject response) {
        Log.e("Success: " + response.toString());
        // The reply to a send is only read. The local row added in onClick stays as it is either
        // way.
        MessageResponse messageResponse = gson.fromJson(response.toString(), MessageResponse.class);
        if (messageResponse.isSuccess()) {

        }
    }

    private void parseMessages(JSONObject response) {
        Log.e("Success: " + response.toString());
        // hide load more progress
        loadingView.setVisibility(View.GONE);
        MessageGetResponse messageResponse = gson.fromJson(response.toString(), MessageGetResponse.class);
        if (messageResponse.isSuccess()) {
            // This is the number of rows just received. After they are inserted at the top, the
            // row that was first before sits at this index: 50 new rows over 50 old ones put the
            // old first row at index 50.
            int scrollPosition = messageResponse.getData().size();
            if (page_index == 0) {
                // A page at offset 0 replaces the list, so a refresh does not add duplicate rows.
                messageArrayList.clear();
            }
            // older messages go to the top of the list
            messageArrayList.addAll(0, messageResponse.getData());
            messageDetailAdapter.notifyDataSetChanged();

            Log.e("scroll position: " + scrollPosition);
            // Keeps the row that was on top in place, or shows the newest row after a full load.
            // Both are set after the layout that the new rows and the hidden loading row bring,
            // which would otherwise keep the list at its top and ask for the next page at once.
            final int position = Math.min(scrollPosition, messageArrayList.size() - 1);
            // The flag is read now, while this reply is at hand, so the posted task uses this
            // reply's value for whether older messages remain.
            final boolean paging = messageResponse.getNext_page().isPaging();
            listView.post(new Runnable() {
                @Override
                public void run() {
                    listView.setSelection(position);
                    // Paging is turned on only inside the posted task, after setSelection has run,
                    // rather than directly in this method.
                    boolLoad = paging;
                }
            });
        }
    }


}
