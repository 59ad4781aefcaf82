/*
 * Hosts the home screen's bottom bar of three tabs and swaps the matching child fragment into
 * container_home. When the view is created, initComponents opens a tab by simulating a click:
 * either one chosen from a pending push notification, which is then cleared, or the vendor tab.
 * Each click goes through onClick to setTab, which marks one tab selected and passes a new
 * fragment and its tag to replaceFragment. If the child fragment manager already holds that tag,
 * replaceFragment pops the back stack to it; otherwise it adds the new fragment under that tag.
 * The first tab shows My List for customers and a dealer profile for other users, and its label is
 * switched to match.
 */
package com.telrolio.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrolio.R;
import com.telrolio.views.AppTextView;

public class HomeFragment extends BaseFragment {
    public static final String CURRENT_FRAGMENT = "";
    public static final String TAG = HomeFragment.class.getSimpleName();
    /**
     * Static, so it is shared by every HomeFragment instance; replaceFragment writes it and
     * getChildInstance reads it.
     */
    static Fragment fragment;
    String type;
    View rootView;
    @Bind(R.id.container_home)
    FrameLayout containerHome;
    @Bind(R.id.imgMyList)
    ImageView imgMyList;
    @Bind(R.id.imgVender)
    ImageView imgVender;
    @Bind(R.id.imgNotification)
    ImageView imgNotification;
    @Bind(R.id.llMyList)
    LinearLayout llMyList;
    @Bind(R.id.llVender)
    LinearLayout llVender;
    @Bind(R.id.llNotification)
    LinearLayout llNotification;
    @Bind(R.id.txtMyList)
    AppTextView txtMyList;
    @Bind(R.id.llBottom)
    LinearLayout llBottom;

    public static HomeFragment getInstance() {
        HomeFragment homeFragment = new HomeFragment();
        Bundle bundle = new Bundle();
        // An empty arguments bundle; nothing shown here reads any argument back.
        homeFragment.setArguments(bundle);
        return homeFragment;
    }

    /**
     * Returns the fragment of the tab most recently set by replaceFragment, or null before any tab
     * has been set.
     */
    public static Fragment getChildInstance() {
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The inflated view is kept in the field and reused when the view is created again, so
        // only the first creation inflates.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home, null);
        }

        // Binding must come before initComponents, because its performClick calls need llVender
        // and the other tab fields to be non-null.
        ButterKnife.bind(this, rootView);
        initComponents();

        // The label is set again after initComponents, so it matches the user type whichever tab
        // was opened.
        if (user.getU_type().equals("customer")) {
            txtMyList.setText(getString(R.string.my_list));
        } else {
            txtMyList.setText(getString(R.string.my_portfolio));
        }

        return rootView;
    }

    /**
     * Initialize Components
     */
    private void initComponents() {
        if (baseActivity.pushNotification != null) {
            int Type = baseActivity.pushNotification.getNotificationType();
            if (Type < 2 && 5 > Type) {
                if (Type < 6 && 7 > Type) {
                    llVender.performClick();
                } else {
                    llMyList.performClick();
                }
            } else {
                llNotification.performClick();
            }
            // Cleared so the notification picks a tab only once; later view creations fall back to
            // the vendor tab.
            baseActivity.pushNotification = null;

        } else {
            //By default open the vendor list tab
            llVender.performClick();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields; rootView itself is kept for the next onCreateView.
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.llMyList, R.id.llVender, R.id.llNotification})
    public void onClick(View view) {
        // Only the three bound tab ids reach here; any other id falls through the switch and
        // changes nothing.
        switch (view.getId()) {
            case R.id.llMyList:
                // A customer gets position 0, which shows MyListFragment; any other user type gets
                // 1, which shows DealerProfileFragment. Both positions highlight llMyList.
                if (user.getU_type().equals("customer")) {
                    txtMyList.setText(getString(R.string.my_list));
                    setTab(0);
                } else {
                    txtMyList.setText(getString(R.string.my_portfolio));
                    setTab(1);
                }
                break;
            case R.id.llVender:
                setTab(2);
                break;
            case R.id.llNotification:
                setTab(3);
                break;
        }
    }

    /**
     * Set specific tab
     *
     * @param position tab index
     */
    public void setTab(int position) {

        //default Deselect All tab
        llMyList.setSelected(false);
        llVender.setSelected(false);
        llNotification.setSelected(false);

        // A position outside 0 to 3 leaves every tab deselected and the child fragment unchanged.
        switch (position) {
            //My List
            case 0:
                llMyList.setSelected(true);
                // A new instance is built on every call, even though replaceFragment drops it when
                // its tag is already held.
                replaceFragment(MyListFragment.getInstance(), MyListFragment.TAG);
                break;
            //Profile
            case 1:
                llMyList.setSelected(true);
                replaceFragment(DealerProfileFragment.getInstance(), DealerProfileFragment.TAG);
                break;
            //Vendor List
            case 2:
                llVender.setSelected(true);
                replaceFragment(CategoryListFragment.getInstance(), CategoryListFragment.TAG);
                break;
            //Notification
            case 3:
                llNotification.setSelected(true);
                replaceFragment(MyNotificationFragment.getInstance(), MyNotificationFragment.TAG);
                break;
        }
    }

    /**
     * Replace fragment
     *
     * @param fragment fragment instance
     * @param tag      tag name
     */
    private void replaceFragment(Fragment fragment, String tag) {
        this.fragment = fragment;
        // The child manager is used, so the tab fragments and their back stack belong to this
        // fragment and are shown inside container_home.
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        /**Initialise if fragment is not there*/
        if (fm.findFragmentByTag(tag) == null) {
            // Added under its tag and to the back stack under the same name; commitAllowingStateLoss
            // lets this run after state is saved, at the cost that the change may be lost on restore.
            ft.replace(R.id.container_home, fragment, tag).addToBackStack(tag).commitAllowingStateLoss();
        } else {
            // The tab's fragment is shown or kept on the back stack: return to its entry.
            this.fragment = fm.findFragmentByTag(tag);
            // With flags 0, entries above the named one are popped and the named entry stays on
            // top. For example, with My List, Vendor and Notification stacked in that order,
            // tapping Vendor pops Notification and shows Vendor again.
            fm.popBackStackImmediate(tag, 0);
        }
    }
}
