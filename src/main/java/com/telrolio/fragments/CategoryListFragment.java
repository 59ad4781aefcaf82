/*
 * Shows a category list fetched from the server and opens the dealer list for a tapped category.
 * onCreateView binds views, sets up an empty list and adapter, then requests categories. The
 * network callback caches the raw JSON in preferences, and parseCategory fills the adapter's list.
 * Without a connection, the cached JSON, if any, is parsed instead, and a failed response swaps
 * the list for a result message.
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
import com.google.gson.Gson;
import com.telrolio.R;
import com.telrolio.activities.DealerListActivity;
import com.telrolio.activities.HomeActivity;
import com.telrolio.adapters.CategoriesAdapter;
import com.telrolio.interfaces.IParseListener;
import com.telrolio.models.Category;
import com.telrolio.models.CategoryResponse;
import com.telrolio.utils.AppPreference;
import com.telrolio.utils.Log;
import com.telrolio.utils.StaticUtils;
import com.telrolio.views.AppTextView;
import com.telrolio.views.loadmore.PagingListView;
import com.telrolio.wsutils.JSONRequestResponse;
import com.telrolio.wsutils.WSUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryListFragment extends BaseFragment implements AdapterView.OnItemClickListener, IParseListener {

    public static final String TAG = CategoryListFragment.class.getSimpleName();

    @Bind(R.id.listView)
    PagingListView listCategory;
    @Bind(R.id.txtResult)
    AppTextView txtResult;
    private View rootView;

    private List<Category> categoryArrayList;
    private CategoriesAdapter categoriesAdapter;

    public static CategoryListFragment getInstance() {
        return new CategoryListFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated view is kept across view recreation, so returning from the back stack
        // reuses it, while binding, list setup and the request run again each time.
        if (rootView == null)
            rootView = inflater.inflate(R.layout.fragment_mylist, null);

        ButterKnife.bind(this, rootView);

        initComponent();

        requestForCategoryWS();

        return rootView;
    }


    private void initComponent() {
        baseActivity.initTopbar(getString(R.string.vendors), true, true, R.drawable.message);

        // A fresh list and adapter are created each time the view is built, so categories added by
        // parseCategory do not pile up on top of an earlier load.
        categoryArrayList = new ArrayList<>();
        categoriesAdapter = new CategoriesAdapter(getActivity(), categoryArrayList);
        listCategory.setAdapter(categoriesAdapter);
        listCategory.setOnItemClickListener(this);
        // Paging is turned off; the one request fills the list.
        listCategory.setHasMoreItems(false);


        ((HomeActivity) baseActivity).imgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the top bar's menu image opens the messages screen in place of this one.
                baseActivity.replaceFragment(MessagesFragment.getInstance(), true, false, true);
            }
        });
    }

    private void requestForCategoryWS() {
        if (StaticUtils.checkInternetConnection(baseActivity)) {
            // The dialog is shown only on the network path, and each exit of that path dismisses
            // it: error, success, or a JSON failure while building the body.
            progressDialog.show();
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("user_id", user.getU_id());
                jsonObject.put("security_token", user.getU_security_token());

                JSONRequestResponse mJsonRequestResponse = new JSONRequestResponse();
                mJsonRequestResponse.getResponseObject("https://www.vendorapp.example/api/index.php/category/all", WSUtils.CODE_CATEGORY, jsonObject, "Telrolio", this);
            } catch (JSONException e) {
                progressDialog.dismiss();
                e.printStackTrace();
            }
        } else {
            StaticUtils.showMessage(baseActivity, getString(R.string.err_internet));
            // Offline: fall back to the last cached category response
            if (AppPreference.getInstance(baseActivity).getString("categoryList", "").length() > 0) {
                try {
                    JSONObject jsonObject = new JSONObject(AppPreference.getInstance(baseActivity).getString("categoryList", ""));
                    parseCategory(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void ErrorResponse(VolleyError error, int requestCode) {
        progressDialog.dismiss();
        switch (requestCode) {
            case WSUtils.CODE_CATEGORY:
                Log.e("ErrorResponse: " + error);
                StaticUtils.showMessage(baseActivity, error.getMessage());
                break;
            default:
                break;
        }
    }

    @Override
    public void SuccessResponse(JSONObject response, int requestCode) {
        progressDialog.dismiss();
        switch (requestCode) {
            case WSUtils.CODE_CATEGORY:
                // The raw response is stored before parsing, so the offline path can replay
                // exactly this data later.
                AppPreference.getInstance(baseActivity).setString("categoryList", response.toString());
                parseCategory(response);
                break;
        }
    }

    private void parseCategory(JSONObject response) {
        Gson gson = new Gson();
        CategoryResponse categoryResponse = gson.fromJson(response.toString(), CategoryResponse.class);
        // Both the network and the cached path land here, so a cached failure response also shows
        // the result message.
        if (categoryResponse.isSuccess()) {
            // This appends rather than replaces; the list was emptied in initComponent.
            categoryArrayList.addAll(categoryResponse.getCategoryList());
            categoriesAdapter.notifyDataSetChanged();
        } else if (listCategory != null) {
            // Views are unbound once the screen has been left.
            listCategory.setVisibility(View.GONE);
            txtResult.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), DealerListActivity.class);
        // The adapter item at the tapped position travels to DealerListActivity under the key
        // "Category".
        intent.putExtra("Category", categoriesAdapter.getItem(position));
        baseActivity.navigateActivity(intent, true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views, which parseCategory's null check relies on.
        ButterKnife.unbind(this);
    }

}
