/*
 * Base for the app's fragments. Its onCreateView sets up the shared host activity, current user,
 * preferences, Gson instance and a non-cancelable loading dialog, so subclasses must call
 * super.onCreateView before using any of them. It can also suppress transition animations, and it
 * starts activities with a fixed slide transition.
 */
package com.telrolio.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.google.gson.Gson;
import com.telrolio.GlobalContext;
import com.telrolio.R;
import com.telrolio.activities.HomeActivity;
import com.telrolio.models.User;
import com.telrolio.utils.AppPreference;

public class BaseFragment extends Fragment {

    public HomeActivity baseActivity;
    User user;
    AppPreference appPreference;
    Gson gson;
    ProgressDialog progressDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cast requires the fragment to be hosted by HomeActivity; any other host throws
        // ClassCastException here.
        baseActivity = (HomeActivity) getActivity();
        user = GlobalContext.getCurrentUser();
        appPreference = new AppPreference(baseActivity);
        gson = new Gson();
        progressDialog = new ProgressDialog(baseActivity);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.setCancelable(false);
        // The base Fragment returns no view here, so subclasses inflate and return their own.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, final int nextAnim) {
        Animation animation;
        // When animations are disabled, a zero-duration animation makes fragment transitions
        // instant.
        if (HomeActivity.isAnimDisable) {
            animation = new Animation() {
                // This is an empty animation
            };
            animation.setDuration(0);
        } else {
            animation = super.onCreateAnimation(transit, enter, nextAnim);
        }

        return animation;
    }

    public void navigateActivity(Intent i, boolean isFinished) {
        startActivity(i);
        getActivity().overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }

}
