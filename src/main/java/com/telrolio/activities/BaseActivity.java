package com.telrolio.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telrolio.GlobalContext;
import com.telrolio.R;
import com.telrolio.models.User;
import com.telrolio.utils.AppPreference;
import com.telrolio.utils.GPSTracker;

/**
 * Base of the app's screens: the current user, preferences, Gson, a blocking progress dialog, a
 * location tracker and the shared top bar (layout_topbar).
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {

    public User user;
    public AppPreference appPreference;
    public Gson gson;
    public ProgressDialog progressDialog;
    public Context mContext;
    public BaseActivity baseActivity;
    public GPSTracker gpsTracker;
    /**
     * The top bar's refresh button, set by initTopbar; hidden unless a screen shows it.
     */
    public ImageView imgRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        baseActivity = this;
        user = GlobalContext.getCurrentUser();
        appPreference = new AppPreference(this);
        gson = new Gson();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.setCancelable(false);
        gpsTracker = new GPSTracker(this);
    }

    /**
     * Shows title in the top bar, and its back button when showBack; the back button goes to
     * onClick, which takes it to onBackPressed. Call after setContentView.
     */
    public void initTopbar(String title, boolean showBack) {
        View imgBack = findViewById(R.id.imgBack);
        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        imgRefresh = (ImageView) findViewById(R.id.imgRefresh);
        txtTitle.setText(title);
        txtTitle.setVisibility(View.VISIBLE);
        if (showBack) {
            imgBack.setVisibility(View.VISIBLE);
            imgBack.setOnClickListener(this);
        } else {
            imgBack.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the screen with the slide animations. isFinished is not acted on here: callers that
     * leave this screen call finish() themselves.
     */
    public void navigateActivity(Intent i, boolean isFinished) {
        startActivity(i);
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
        }
    }
}
