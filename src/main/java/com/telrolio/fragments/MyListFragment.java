/*
 * Lists the user's favourite dealers, paged 20 at a time from the favorites web service, with a
 * search field in the activity's top bar that filters the loaded rows. Each view creation starts a
 * fresh list at offset 0 and requests the first page with a dialog; load-more advances the offset
 * by 20. A successful first page is stored under the preference key "myList", and when there is no
 * connection that stored reply is parsed instead. Replies arrive through IParseListener under
 * CODE_MY_DEALER, and tapping a row opens DealerProfileActivity with that dealer.
 */
package com.telrolio.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.telrolio.R;
import com.telrolio.activities.DealerProfileActivity;
import com.telrolio.activities.HomeActivity;
import com.telrolio.adapters.MyListAdapter;
import com.telrolio.interfaces.IParseListener;
import com.telrolio.models.Dealer;
import com.telrolio.models.DealerResponse;
import com.telrolio.utils.AppPreference;
import com.telrolio.utils.Log;
import com.telrolio.utils.StaticUtils;
import com.telrolio.views.AppTextView;
import com.telrolio.views.loadmore.PagingListView;
import com.telrolio.wsutils.JSONRequestResponse;
import com.telrolio.wsutils.WSUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyListFragment extends BaseFragment implements AdapterView.OnItemClickListener, IParseListener {

    public static final String TAG = MyListFragment.class.getSimpleName();
    /**
     * Looked up by id in initComponent on each view creation.
     */
    PagingListView listView;
    AppTextView txtResult;
    private View rootView;
    private MyListAdapter myListAdapter;
    private ArrayList<Dealer> dealerArrayList;
    private int page_index = 0;
    // Added to the activity's search field with each view and removed with it.
    private TextWatcher searchWatcher;

    public static MyListFragment getInstance() {
        return new MyListFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The inflated view is kept and reused when the view is created again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_mylist, null);
        }

        ButterKnife.bind(this, rootView);

        initComponent(rootView);

        // Runs after initComponent because the offline path calls parseMyDealer synchronously, and
        // that needs the list, adapter and row list to exist.
        requestForMyDealerWS(true);

        return rootView;
    }

    /**
     * Initialise all components of this fragment
     */
    private void initComponent(View rootView) {

        //topbar
        /**Initialize Custom Topbar*/
        baseActivity.initTopbar(getString(R.string.my_list), true, true, R.drawable.search, false);


        listView = (PagingListView) rootView.findViewById(R.id.listView);
        txtResult = (AppTextView) rootView.findViewById(R.id.txtResult);

        // A fresh list per view creation; parseMyDealer only appends, so rows start empty each
        // time, from the first page.
        dealerArrayList = new ArrayList<>();
        page_index = 0;

        myListAdapter = new MyListAdapter(getActivity(), dealerArrayList);

        listView.setAdapter(myListAdapter);
        listView.setOnItemClickListener(this);

        listView.setHasMoreItems(false);

        ((HomeActivity) baseActivity).imgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rebuilds the top bar with its last flag set to true; the search back button
                // rebuilds it with false.
                baseActivity.initTopbar(getString(R.string.my_list), true, true, R.drawable.search, true);
            }
        });

        baseActivity.imgSearchBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                baseActivity.initTopbar(getString(R.string.my_list), true, true, R.drawable.search, false);
            }
        });

        // Each keystroke filters the adapter, then shows the list when any row matches and the
        // empty text when none does; typing a string that matches no dealer gives a count of 0 and
        // shows txtResult.
        baseActivity.edtSearch.addTextChangedListener(searchWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i("Search", "Find: " + s.toString());
                myListAdapter.onTextChange(s.toString());
                if (myListAdapter.getCount() > 0) {
                    txtResult.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                } else {
                    txtResult.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        listView.setPagingableListener(new PagingListView.Pagingable() {
            @Override
            public void onLoadMoreItems() {
                // The connection is checked before the offset moves, so an offline load-more
                // leaves page_index unchanged.
                if (StaticUtils.checkInternetConnection(baseActivity)) {
                    Log.e("onLoadMoreItems called");
                    // The offset goes 0, then 20, then 40, so each request asks for the next 20
                    // dealers.
                    page_index = page_index + 20;
                    requestForMyDealerWS(false);
                } else {
                    StaticUtils.showMessage(baseActivity, getString(R.string.err_internet));
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes exactly the watcher added with this view, so the shared search field does not
        // pile up watchers that point at destroyed views.
        baseActivity.edtSearch.removeTextChangedListener(searchWatcher);
        ButterKnife.unbind(this);
    }

    /**
     * Request the user's favourite dealers
     */
    private void requestForMyDealerWS(boolean showDialog) {
        // The keyboard is hidden before every request, including paging ones.
        StaticUtils.hideKeyBoard(baseActivity);
        if (StaticUtils.checkInternetConnection(baseActivity)) {
            if (showDialog) {
                progressDialog.show();
            }
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("user_id", user.getU_id());
                jsonObject.put("security_token", user.getU_security_token());
                jsonObject.put("offset", page_index);
                // The limit must match the step of 20 used in onLoadMoreItems and ErrorResponse.
                jsonObject.put("limit", 20);
                Log.i("Request", jsonObject.toString());

                JSONRequestResponse mJsonRequestResponse = new JSONRequestResponse();
                mJsonRequestResponse.getResponseObject("https://www.shopdir.example/api/index.php/user/favorites", WSUtils.CODE_MY_DEALER, jsonObject, "ShopDir", this);
            } catch (JSONException e) {
                progressDialog.dismiss();
                e.printStackTrace();
            }
        } else {
            StaticUtils.showMessage(baseActivity, getString(R.string.err_internet));


            /*Check Cache*/
            if (showDialog && AppPreference.getInstance(baseActivity).getString("myList", "").length() > 0) {
                try {
                    // Only the first-page request (the one with a dialog) falls back to the cache,
                    // and only when the stored reply is non-empty; the cached reply goes through
                    // parseMyDealer like a live one, and a malformed one is only logged.
                    JSONObject jsonObject = new JSONObject(AppPreference.getInstance(baseActivity).getString("myList", ""));
                    parseMyDealer(jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void ErrorResponse(VolleyError error, int requestCode) {
        progressDialog.dismiss();
        switch (requestCode) {
            case WSUtils.CODE_MY_DEALER:
                Log.e("ErrorResponse: " + error);
                StaticUtils.showMessage(baseActivity, error.getMessage());
                // A failed later page ends the loading row and paging, so a failing server is not
                // asked again at once; the offset steps back to that page for the next load.
                if (page_index > 0) {
                    // The offset steps back by the same 20 it was advanced by, so the next
                    // load-more asks for the same page again.
                    page_index -= 20;
                    listView.onFinishLoading(false, null);
                }
                break;

        }
    }

    @Override
    public void SuccessResponse(JSONObject response, int requestCode) {
        progressDialog.dismiss();
        switch (requestCode) {
            case WSUtils.CODE_MY_DEALER:
                parseMyDealer(response);
                break;
            default:
                break;
        }
    }

    private void parseMyDealer(JSONObject response) {
        Log.e("Success: " + response.toString());
        // A local Gson instance maps the reply onto DealerResponse, whose success flag, data and
        // next_page drive the steps below.
        Gson gson = new Gson();
        DealerResponse dealerResponse = gson.fromJson(response.toString(), DealerResponse.class);
        if (dealerResponse.isSuccess()) {
            listView.setVisibility(View.VISIBLE);
            txtResult.setVisibility(View.GONE);

            // Only the first page is cached, so the offline view shows at most 20 dealers.
            if (page_index == 0) {
                AppPreference.getInstance(baseActivity).setString("myList", response.toString());
            }
            // Rows are only appended here; the list starts empty on each view creation, so no
            // clear is needed.
            dealerArrayList.addAll(dealerResponse.getData());
            myListAdapter.setData(dealerArrayList);
            myListAdapter.notifyDataSetChanged();

            // Passing true keeps the load-more row; false removes it and stops paging.
            if (dealerResponse.getNext_page().isPaging()) {
                listView.setHasMoreItems(true);
                listView.onFinishLoading(true, dealerArrayList);
            } else {
                listView.setHasMoreItems(false);
                listView.onFinishLoading(false, null);
            }
        } else {
            // A reply without success hides the list and shows the empty text, even when earlier
            // pages were shown.
            listView.setHasMoreItems(false);
            listView.setVisibility(View.GONE);
            txtResult.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The row is read from the adapter, the same source the list view draws from, rather than
        // from dealerArrayList.
        Dealer dealer = myListAdapter.getItem(position);
        Intent mIntent = new Intent(baseActivity, DealerProfileActivity.class);
        // DealerProfileActivity must read the extra under the same key "Dealer".
        mIntent.putExtra("Dealer", dealer);
        baseActivity.navigateActivity(mIntent, true);
    }
}
