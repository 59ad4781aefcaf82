/*
 * Shows the user's message conversations in a paged list, fetched from the conversations web
 * service 50 at a time. onResume resets the offset to zero and requests the first page with a
 * progress dialog; the list's load-more callback advances the offset by 50 and requests the next
 * page without a dialog. Replies come back through IParseListener under CODE_MESSAGE_LIST. On
 * success, parseMessages appends the rows, clearing them first when it is the first page, and
 * turns paging on or off from the reply's next_page flag; on error, the offset is rolled back.
 * Tapping a row opens MessageDetailActivity with a User built from that row's id, name and photo.
 */
package com.telrolio.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.telrolio.R;
import com.telrolio.activities.MessageDetailActivity;
import com.telrolio.adapters.MessagesAdapter;
import com.telrolio.interfaces.IParseListener;
import com.telrolio.models.Message;
import com.telrolio.models.MessageGetResponse;
import com.telrolio.models.User;
import com.telrolio.utils.Log;
import com.telrolio.utils.StaticUtils;
import com.telrolio.views.AppTextView;
import com.telrolio.views.loadmore.PagingListView;
import com.telrolio.wsutils.JSONRequestResponse;
import com.telrolio.wsutils.WSUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MessagesFragment extends BaseFragment implements IParseListener {

    public static final String TAG = MessagesFragment.class.getSimpleName();
    View rootView;
    @Bind(R.id.listView)
    PagingListView listView;
    @Bind(R.id.txtResult)
    AppTextView txtResult;
    MessagesAdapter messagesAdapter;
    private ArrayList<Message> messageArrayList;
    /**
     * The offset sent to the server, always a multiple of the page size: 0, 50, 100 and so on.
     */
    private int page_index = 0;

    public static MessagesFragment getInstance() {
        return new MessagesFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The inflated view is reused across view recreations, while the fields are bound again
        // each time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_messages, null);
        }


        ButterKnife.bind(this, rootView);

        initComponent();

        return rootView;
    }

    /**
     * Initialise all components of this fragment
     */
    private void initComponent() {

        //topbar
        baseActivity.initTopbar(baseActivity.getString(R.string.messages), true);

        messageArrayList = new ArrayList<>();

        // The adapter holds this same list, which parseMessages changes in place before notifying
        // the adapter; replacing the list object would leave the adapter showing stale rows.
        messagesAdapter = new MessagesAdapter(baseActivity, messageArrayList, user.getU_type());

        listView.setAdapter(messagesAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Message message = messagesAdapter.getItem(position);
                User receiver = new User();
                receiver.setU_id(message.getU_id());
                // Customer rows use the personal name and photo URL, and other rows use the
                // business name and the first photo. If the photo data is absent or empty, the
                // call throws, the catch leaves the photo unset, and the chat still opens.
                if (message.getU_type().equals("customer")) {
                    receiver.setU_name(message.getU_name());
                    try {
                        receiver.setU_photo(message.getU_photo_url());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    receiver.setU_name(message.getU_business_name());
                    try {
                        receiver.setU_photo(message.getU_photos().get(0).getDp_photo_url());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Intent mIntent = new Intent(baseActivity, MessageDetailActivity.class);
                // The receiving activity must read the extra under the same key "User".
                mIntent.putExtra("User", receiver);
                baseActivity.navigateActivity(mIntent, true);
            }
        });

        // Paging stays off until a reply reports that more pages exist.
        listView.setHasMoreItems(false);
        listView.setPagingableListener(new PagingListView.Pagingable() {
            @Override
            public void onLoadMoreItems() {
                Log.e("onLoadMoreItems called");

                // After the first page (offset 0), the first load-more sends offset 50 with limit
                // 50, asking for rows 51 to 100.
                page_index = page_index + 50;
                requestForMessageWS(false);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume starts again from the first page with a dialog, and parseMessages then
        // clears the old rows.
        page_index = 0;
        requestForMessageWS(true);
    }

    /**
     * Request the list of conversations of the user
     */
    private void requestForMessageWS(boolean showDialog) {
        // Without a connection, only a message is shown: no request is made, so no reply callback
        // follows.
        if (StaticUtils.checkInternetConnection(baseActivity)) {
            if (showDialog) {
                progressDialog.show();
            }
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("user_id", user.getU_id());
                jsonObject.put("security_token", user.getU_security_token());
                jsonObject.put("offset", page_index);
                // The limit must match the step of 50 used in onLoadMoreItems and ErrorResponse,
                // or pages would overlap or skip rows.
                jsonObject.put("limit", 50);
                Log.i("Request", jsonObject.toString());

                JSONRequestResponse mJsonRequestResponse = new JSONRequestResponse();
                // Request code CODE_MESSAGE_LIST routes the reply to the matching case in
                // ErrorResponse and SuccessResponse.
                mJsonRequestResponse.getResponseObject("https://www.shopdir.example/api/index.php/message/conversations", WSUtils.CODE_MESSAGE_LIST, jsonObject, "ShopDir", this);
            } catch (JSONException e) {
                // Dismissing is harmless when no dialog was shown, as on a paging request.
                progressDialog.dismiss();
                e.printStackTrace();
            }
        } else {
            StaticUtils.showMessage(baseActivity, getString(R.string.err_internet));
        }
    }

    @Override
    public void ErrorResponse(VolleyError error, int requestCode) {
        // Dismissed on every reply, including paging requests that showed no dialog.
        progressDialog.dismiss();
        switch (requestCode) {
            case WSUtils.CODE_MESSAGE_LIST:
                Log.e("ErrorResponse: " + error);
                StaticUtils.showMessage(baseActivity, error.getMessage());
                // A failed later page ends the loading row and paging, so a failing server is not
                // asked again at once; the offset steps back to that page for the next load.
                if (page_index > 0) {
                    page_index -= 50;
                    listView.onFinishLoading(false, null);
                }
                break;
        }
    }

    @Override
    public void SuccessResponse(JSONObject response, int requestCode) {
        progressDialog.dismiss();
        switch (requestCode) {
            case WSUtils.CODE_MESSAGE_LIST:
                parseMessages(response);
                break;
        }
    }

    private void parseMessages(JSONObject response) {
        Log.e("Success: " + response.toString());
        // The whole reply is mapped onto MessageGetResponse, whose success flag, data and
        // next_page drive the steps below.
        MessageGetResponse messageResponse = gson.fromJson(response.toString(), MessageGetResponse.class);
        if (messageResponse.isSuccess()) {
            listView.setVisibility(View.VISIBLE);
            txtResult.setVisibility(View.GONE);

            // The first page replaces the rows and later pages append: offset 0 with 50 rows gives
            // 50 rows, then offset 50 with 12 rows gives 62.
            if (page_index == 0) {
                messageArrayList.clear();
            }
            messageArrayList.addAll(messageResponse.getData());
            messagesAdapter.notifyDataSetChanged();

            // Passing true keeps the load-more row so scrolling can ask for the next page; false
            // removes it and stops paging.
            if (messageResponse.getNext_page().isPaging()) {
                listView.setHasMoreItems(true);
                listView.onFinishLoading(true, messageArrayList);
            } else {
                listView.setHasMoreItems(false);
                listView.onFinishLoading(false, null);
            }
        } else {
            // A reply without success hides the whole list and shows the empty text, even when
            // earlier pages were on screen.
            listView.setHasMoreItems(false);
            listView.setVisibility(View.GONE);
            txtResult.setVisibility(View.VISIBLE);
        }
    }
}
