/*
 * Shows dealers of one category in a paged list, loaded from a web service twenty at a time. The
 * offset in page_index and the optional FilterCity go into each request. Both service calls answer
 * through SuccessResponse or ErrorResponse, told apart by request code. Those callbacks append or
 * replace rows in dealerArrayList, the list the adapter was built on. The filter icon fetches
 * cities and shows a picker, and picking one reloads from offset 0. A broadcast named "UPDATE"
 * swaps one row in place.
 */
package com.telrolio.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.telrolio.GlobalContext;
import com.telrolio.R;
import com.telrolio.adapters.CityAdapter;
import com.telrolio.adapters.DealersAdapter;
import com.telrolio.interfaces.IParseListener;
import com.telrolio.models.Category;
import com.telrolio.models.City;
import com.telrolio.models.Dealer;
import com.telrolio.models.DealerResponse;
import com.telrolio.models.UserCities;
import com.telrolio.utils.AppPreference;
import com.telrolio.utils.DialogUtils;
import com.telrolio.utils.GPSTracker;
import com.telrolio.utils.Log;
import com.telrolio.utils.StaticUtils;
import com.telrolio.views.AppTextView;
import com.telrolio.views.loadmore.PagingListView;
import com.telrolio.wsutils.JSONRequestResponse;
import com.telrolio.wsutils.WSUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DealerListActivity extends BaseActivity implements AdapterView.OnItemClickListener, IParseListener {

    /**
     * Read from the "Category" extra; it gives the title, the header icon and the category_id of
     * every dealer request.
     */
    private Category category;
    @Bind(R.id.listView)
    PagingListView listView;
    @Bind(R.id.imgBack)
    ImageView imgBack;
    @Bind(R.id.txtTitle)
    AppTextView txtTitle;
    @Bind(R.id.txtResult)
    AppTextView txtResult;
    @Bind(R.id.imgMenu)
    ImageView imgMenu;
    @Bind(R.id.imgTitleImage)
    ImageView imgTitleImage;
    /**
     * Shared with dealersAdapter, so changing it and then calling notifyDataSetChanged is how rows
     * change.
     */
    private ArrayList<Dealer> dealerArrayList;
    private DealersAdapter dealersAdapter;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    private Gson gson;
    private AppPreference appPreference;
    private ArrayList<City> cityList = new ArrayList<City>();
    /**
     * Offset of the next request, moved in steps of 20 to match the limit; 0 marks a first page,
     * whose answer replaces the list instead of extending it.
     */
    private int page_index = 0;
    /**
     * Null means no city filter; once picked it is sent with every later page until another city
     * is picked.
     */
    private City FilterCity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dealer_list);
        // Must run before initComponent, which uses the bound views.
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            this.category = (Category) bundle.getSerializable("Category");
        }

        initTopbar(category.getCat_name(), true);
        initComponent();
    }

    private void initComponent() {
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(viewUpdate, new IntentFilter("UPDATE"));

        imageLoader = GlobalContext.getImageLoader();
        options = GlobalContext.getImageLoaderOptions(R.drawable.placeholder_wide, false, Bitmap.Config.RGB_565);
        appPreference = new AppPreference(mContext);
        gson = new Gson();

        imageLoader.displayImage(category.getCat_icon_url(), imgTitleImage, options, null);
        imgTitleImage.setVisibility(View.GONE);
        imgMenu.setVisibility(View.VISIBLE);
        imgMenu.setImageResource(R.drawable.filter);

        dealerArrayList = new ArrayList<Dealer>();
        dealersAdapter = new DealersAdapter(this, dealerArrayList);
        listView.setAdapter(dealersAdapter);
        listView.setOnItemClickListener(this);
        // Paging stays off until a dealer response reports a next page.
        listView.setHasMoreItems(false);

        cityList = new ArrayList<City>();

        if (StaticUtils.checkInternetConnection(this)) {
            requestForDealerWS(true);
        } else {
            StaticUtils.showMessage(this, getString(R.string.err_internet));
        }

        listView.setPagingableListener(new PagingListView.Pagingable() {
            @Override
            public void onLoadMoreItems() {
                if (StaticUtils.checkInternetConnection(DealerListActivity.this)) {
                    Log.e("onLoadMoreItems called");
                    // From 0 the first load-more asks for offset 20 and the next for 40; false
                    // keeps the progress dialog hidden for these.
                    page_index = page_index + 20;
                    requestForDealerWS(false);
                } else {
                    StaticUtils.showMessage(DealerListActivity.this, getString(R.string.err_internet));
                }
            }
        });
    }

    BroadcastReceiver viewUpdate = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("Position")) {
                int position = intent.getIntExtra("Position", 0);
                Log.e("Position", "Value " + position);
                // Guards set() against a position that does not fit the current list.
                if (position < 0 || position >= dealerArrayList.size()) {
                    return;
                }
                Object extra;
                // Reading a serializable extra can throw while it is unpacked; the broadcast is
                // then ignored.
                try {
                    extra = intent.getSerializableExtra("Dealer");
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    return;
                }
                // Also rejects a missing extra, since null is not an instance of Dealer.
                if (!(extra instanceof Dealer)) {
                    return;
                }
                Dealer dealer = (Dealer) extra;
                dealerArrayList.set(position, dealer);
                dealersAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(viewUpdate);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Dealer dealer = dealersAdapter.getItem(position);
        Intent intent = new Intent(this, DealerProfileActivity.class);
        intent.putExtra("Dealer", dealer);
        // Sent under the same "Position" key the update receiver reads back.
        intent.putExtra("Position", position);
        navigateActivity(intent, true);
    }

    @Override
    @OnClick(R.id.imgMenu)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgMenu:
                if (StaticUtils.checkInternetConnection(this)) {
                    requestForCityWS();
                } else {
                    StaticUtils.showMessage(this, getString(R.string.err_internet));
                }
                break;
            default:
                // Any other id falls through to the base activity's handling.
                super.onClick(view);
                break;
        }
    }

    private void dialogCity() {
        DialogUtils.showCityDialog(this, cityList, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Resetting the offset to 0 makes the answer replace the list, so dealers of the
                // previous filter are dropped.
                FilterCity = ((CityAdapter) parent.getAdapter()).getItem(position);
                page_index = 0;
                requestForDealerWS(true);
            }
        });
    }

    //WS call
    private void requestForCityWS() {
        // Dismissed in whichever callback answers.
        progressDialog.show();

        JSONRequestResponse mJsonRequestResponse = new JSONRequestResponse();
        JSONObject jsonObject = new JSONObject();
        // Empty body; the reply comes back under CODE_CITY.
        mJsonRequestResponse.getResponseObject("https://www.dealer-app.example/api/index.php/user/cities", WSUtils.CODE_CITY, jsonObject, "Telrolio", this);
    }

    private void requestForDealerWS(boolean showDialog) {
        if (showDialog)
            progressDialog.show();
        // The tracker's current coordinates go with each request.
        GPSTracker gpsTracker = new GPSTracker(this);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("user_id", user.getU_id());
            jsonObject.put("security_token", user.getU_security_token());
            jsonObject.put("category_id", category.getCat_id());

            jsonObject.put("latitude", gpsTracker.getLatitude());
            jsonObject.put("longitude", gpsTracker.getLongitude());

            jsonObject.put("offset", page_index);
            // Must match the step of 20 used when advancing page_index.
            jsonObject.put("limit", 20);

            if (FilterCity != null) {
                jsonObject.put("city_id", FilterCity.getCityId());
            }

            Log.i("Request", jsonObject.toString());

            JSONRequestResponse mJsonRequestResponse = new JSONRequestResponse();
            mJsonRequestResponse.getResponseObject("https://www.dealer-app.example/api/index.php/dealer/all", WSUtils.CODE_DEALER, jsonObject, "Telrolio", this);
        } catch (JSONException e) {
            // No request was sent, so no callback would dismiss the dialog.
            progressDialog.dismiss();
            e.printStackTrace();
        }
    }

    @Override
    public void ErrorResponse(VolleyError error, int requestCode) {
        // Dismissed for every answer, including later pages where it was not shown.
        progressDialog.dismiss();
        switch (requestCode) {
            case WSUtils.CODE_CITY:
                StaticUtils.showMessage(this, error.getMessage());
                break;
            case WSUtils.CODE_DEALER:
                Log.e("ErrorResponse: " + error);
                StaticUtils.showMessage(baseActivity, error.getMessage());
                // A failed later page ends the loading row and paging, so a failing server is not
                // asked again at once; the offset steps back to that page for the next load.
                if (page_index > 0) {
                    // For example, a failed load at offset 40 returns page_index to 20, so the
                    // next load asks for 40 again.
                    page_index -= 20;
                    listView.onFinishLoading(false, null);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void SuccessResponse(JSONObject response, int requestCode) {
        progressDialog.dismiss();
        switch (requestCode) {
            case WSUtils.CODE_CITY:
                try {
                    // Any parse or data failure lands in the catch below and shows a generic
                    // message.
                    UserCities userCities = gson.fromJson(response.toString(), UserCities.class);
                    if (userCities.isSuccess()) {
                        // Replaced, not extended, so the dialog lists only the latest answer.
                        cityList = new ArrayList<City>();
                        cityList.addAll(userCities.getCityList());
                        dialogCity();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    StaticUtils.showMessage(this, getString(R.string.something_went_wrong));
                }
                break;
            case WSUtils.CODE_DEALER:
                parseDealer(response);
                break;

            default:
                break;
        }
    }

    private void parseDealer(JSONObject response) {
        Log.e("Success: " + response.toString());
        Gson gson = new Gson();
        DealerResponse dealerResponse = gson.fromJson(response.toString(), DealerResponse.class);
        if (dealerResponse.isSuccess()) {
            listView.setVisibility(View.VISIBLE);
            txtResult.setVisibility(View.GONE);
            // With page_index 0 (first load or new filter) the old rows are cleared; at 20 or more
            // the new rows are appended.
            if (page_index == 0)
                dealerArrayList.clear();
            dealerArrayList.addAll(dealerResponse.getData());
            dealersAdapter.notifyDataSetChanged();

            // The server's next_page paging flag alone decides whether scrolling asks for more.
            if (dealerResponse.getNext_page().isPaging()) {
                listView.setHasMoreItems(true);
                // Passing the list ends the loading state with paging still on, where the else
                // branch turns it off.
                listView.onFinishLoading(true, dealerArrayList);
            } else {
                listView.setHasMoreItems(false);
                listView.onFinishLoading(false, null);
            }
        } else {
            listView.onFinishLoading(false, null);
            // A later page that brings none keeps the dealers already shown.
            if (page_index == 0) {
                listView.setVisibility(View.GONE);
                txtResult.setVisibility(View.VISIBLE);
            }
        }
    }

}
