package com.telrolio.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telrolio.GlobalContext;
import com.telrolio.R;
import com.telrolio.adapters.MenuAdapter;
import com.telrolio.fragments.ChangePasswordFragment;
import com.telrolio.fragments.EditProfileFragment;
import com.telrolio.fragments.HomeFragment;
import com.telrolio.models.Menu;
import com.telrolio.models.PushNotification;
import com.telrolio.views.AppEditText;
import com.telrolio.views.AppTextView;
import com.telrolio.views.CircularImageView;

import java.util.ArrayList;

/**
 * Home screen: HomeFragment's tabs in the container under the shared top bar, whose left button
 * opens the side menu of Home, Edit Profile, Change Password and Log out. The fragments fill the
 * top bar through the initTopbar forms and set their own listeners on imgMenu, txtEdit,
 * imgSearchBack and edtSearch.
 */
public class HomeActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Read by BaseFragment.onCreateAnimation: while true, fragments get an empty animation. It is
     * true only while the side menu pops the back stack.
     */
    public static boolean isAnimDisable;

    /**
     * The push that opened this screen (the intent's "PushNotification" extra), or null.
     * HomeFragment opens the matching tab and then clears it.
     */
    public PushNotification pushNotification;

    @Bind(R.id.drawerLayout)
    DrawerLayout drawerLayout;
    @Bind(R.id.imgBack)
    ImageView imgBack;
    @Bind(R.id.txtTitle)
    AppTextView txtTitle;
    @Bind(R.id.imgMenu)
    public ImageView imgMenu;
    @Bind(R.id.txtEdit)
    public AppTextView txtEdit;
    @Bind(R.id.imgSearchBack)
    public ImageView imgSearchBack;
    @Bind(R.id.edtSearch)
    public AppEditText edtSearch;
    @Bind(R.id.imgUserPhoto)
    CircularImageView imgUserPhoto;
    @Bind(R.id.txtUserName)
    AppTextView txtUserName;
    @Bind(R.id.listMenu)
    ListView listMenu;

    private ArrayList<Menu> menuArrayList;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    // The layout's back arrow, put back on imgBack when a fragment asks for a back button.
    private Drawable backIcon;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);

        pushNotification = (PushNotification) getIntent().getSerializableExtra("PushNotification");

        initComponent();

        // After a re-creation the fragment manager restores the container itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, HomeFragment.getInstance()).commit();
        }
    }

    private void initComponent() {
        backIcon = imgBack.getDrawable();
        imageLoader = GlobalContext.getImageLoader();
        options = GlobalContext.getImageLoaderOptions(R.drawable.gallery_holder, false, Bitmap.Config.RGB_565);

        // Accounts made through a social login have no password to change.
        menuArrayList = new ArrayList<>();
        addMenu(R.drawable.menu_home, getString(R.string.menu_title_home));
        addMenu(R.drawable.menu_edit_profile, getString(R.string.edit_profile));
        if (!appPreference.getBoolean("SocialLogin", false)) {
            addMenu(R.drawable.menu_change_password, getString(R.string.change_password));
        }
        addMenu(R.drawable.menu_logout, getString(R.string.menu_title_log_out));
        listMenu.setAdapter(new MenuAdapter(this, menuArrayList));
        listMenu.setOnItemClickListener(this);

        setHeader();

        // Registered here and unregistered in onDestroy.
        registerReceiver(profileUpdate, new IntentFilter("PROFILE_UPDATE"));
    }

    private void addMenu(int icon, String title) {
        Menu menu = new Menu();
        menu.icon = icon;
        menu.title = title;
        menuArrayList.add(menu);
    }

    /**
     * Shows the current user's photo and name in the side menu's header.
     */
    private void setHeader() {
        user = GlobalContext.getCurrentUser();
        txtUserName.setText(user.getU_name());
        imageLoader.displayImage(user.getU_photo_url(), imgUserPhoto, options, null);
    }

    // Redraws the header when EditProfileFragment or DealerProfileFragment saves the profile.
    BroadcastReceiver profileUpdate = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setHeader();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(profileUpdate);
    }

    View.OnClickListener openMenu = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        drawerLayout.closeDrawer(GravityCompat.START);
        switch (menuArrayList.get(position).icon) {
            case R.drawable.menu_home:
                clearBackStack();
                break;
            case R.drawable.menu_edit_profile:
                replaceFragment(EditProfileFragment.getInstance(), true, true, false);
                break;
            case R.drawable.menu_change_password:
                replaceFragment(ChangePasswordFragment.getInstance(), true, true, false);
                break;
            case R.drawable.menu_logout:
                logout();
                break;
        }
    }

    /**
     * Forgets the stored and the current user and opens the login screen on a new task.
     */
    private void logout() {
        appPreference.setString("UserData", "");
        appPreference.setBoolean("SocialLogin", false);
        GlobalContext.setUser(null);
        Intent intent = new Intent(mContext, LoginOptionActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        navigateActivity(intent, true);
        finish();
    }

    /**
     * Shows fragment in the container in place of the current one.
     *
     * @param isAddToBackStack keeps the change on the back stack, so back returns to what was shown
     * @param isClearBackStack first returns to the tabs, popping every stacked fragment without
     *                         animation
     * @param isAnimation      slides the new fragment in from the right
     */
    public void replaceFragment(Fragment fragment, boolean isAddToBackStack, boolean isClearBackStack, boolean isAnimation) {
        if (isClearBackStack) {
            clearBackStack();
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (isAnimation) {
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        }
        fragmentTransaction.replace(R.id.container, fragment);
        if (isAddToBackStack) {
            fragmentTransaction.addToBackStack(null);
        }
        fragmentTransaction.commit();
    }

    private void clearBackStack() {
        isAnimDisable = true;
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        isAnimDisable = false;
    }

    /**
     * Top bar with the title, the menu button on the left when isMenu, and icon in imgMenu when
     * isRight.
     */
    public void initTopbar(String title, boolean isMenu, boolean isRight, int icon) {
        showTopbar(title, isMenu);
        imgMenu.setImageResource(icon);
        imgMenu.setVisibility(isRight ? View.VISIBLE : View.GONE);
    }

    /**
     * Top bar with the title, the menu button on the left when isMenu, and text in txtEdit when
     * isRight.
     */
    public void initTopbar(String title, boolean isMenu, boolean isRight, String text) {
        showTopbar(title, isMenu);
        txtEdit.setText(text);
        txtEdit.setVisibility(isRight ? View.VISIBLE : View.GONE);
    }

    /**
     * As initTopbar(title, isMenu, isRight, icon); with isSearch the search field and its back
     * arrow take the place of the title, the menu button and the icon. Leaving search empties the
     * field, so its listeners see the whole list again.
     */
    public void initTopbar(String title, boolean isMenu, boolean isRight, int icon, boolean isSearch) {
        initTopbar(title, isMenu, isRight, icon);
        if (isSearch) {
            imgBack.setVisibility(View.GONE);
            txtTitle.setVisibility(View.GONE);
            imgMenu.setVisibility(View.GONE);
            imgSearchBack.setVisibility(View.VISIBLE);
            edtSearch.setVisibility(View.VISIBLE);
            edtSearch.requestFocus();
        } else {
            edtSearch.setText("");
        }
    }

    /**
     * BaseActivity's title and back button (as MessagesFragment asks for), with the back arrow in
     * place of the menu button and nothing on the right.
     */
    @Override
    public void initTopbar(String title, boolean showBack) {
        showTopbar(title, showBack);
        super.initTopbar(title, showBack);
        imgBack.setImageDrawable(backIcon);
    }

    /**
     * The title, the left button as the menu button, and nothing on the right or of search.
     */
    private void showTopbar(String title, boolean isMenu) {
        txtTitle.setText(title);
        txtTitle.setVisibility(View.VISIBLE);
        imgBack.setImageResource(R.drawable.menu_drawer);
        imgBack.setOnClickListener(openMenu);
        imgBack.setVisibility(isMenu ? View.VISIBLE : View.GONE);
        imgMenu.setVisibility(View.GONE);
        txtEdit.setVisibility(View.GONE);
        imgSearchBack.setVisibility(View.GONE);
        edtSearch.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
