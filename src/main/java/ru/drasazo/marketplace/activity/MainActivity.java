/*
 * Hosts the main screen, a drawer plus one content fragment swapped by goTo, and serves as
 * MainView, RegistrationView and drawer callback for the fragments. The view model feeds it basket
 * and popup-menu clicks, order-rate events and data; its store subscription follows onStart and
 * onStop, its binding to mainView follows onResume and onPause, and it is disposed and nulled in
 * onDestroy. Drawer pages are routed by display name, and order screens are started for a result
 * so a confirmed repeat order opens the basket.
 */
package ru.drasazo.marketplace.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import ru.drasazo.marketplace.R;
import ru.drasazo.marketplace.data.UserStore;
import ru.drasazo.marketplace.fragment.AbstractFragment;
import ru.drasazo.marketplace.fragment.BasketFragment;
import ru.drasazo.marketplace.fragment.MenuContainer;
import ru.drasazo.marketplace.fragment.MenuFragment;
import ru.drasazo.marketplace.fragment.NavigationDrawerFragment;
import ru.drasazo.marketplace.fragment.OrderListFragment;
import ru.drasazo.marketplace.fragment.OrganizationListFragment;
import ru.drasazo.marketplace.fragment.ProfileFragment;
import ru.drasazo.marketplace.fragment.RegistrationPreviewFragment;
import ru.drasazo.marketplace.fragment.TabsFragment;
import ru.drasazo.marketplace.fragment.WebViewFragment;
import ru.drasazo.marketplace.model.OrderRate;
import ru.drasazo.marketplace.model.Organization;
import ru.drasazo.marketplace.model.Page;
import ru.drasazo.marketplace.view.MainActivityView;
import ru.drasazo.marketplace.viewmodel.MainActivityViewModel;

/**
 * Основная Activity приложения
 */
public class MainActivity extends AppCompatActivity implements MainView, RegistrationView,
        NavigationDrawerFragment.NavigationDrawerCallbacks {
    public static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Only REQUEST_REPEAT_ORDER is checked in onActivityResult.
     */
    public static final int REQUEST_REPEAT_ORDER = 99;
    public static final int REQUEST_RATE_ORDER = 100;

    /**
     * The four view fields are assigned by ButterKnife.bind in onCreate through
     * MainActivity_ViewBinding.
     */
    MainActivityView mainView;

    Toolbar mToolbar;

    TextView mTvTitle;

    LinearLayout mPopupMenu;

    private ActionBarDrawerToggle mDrawerToggle;

    private MainActivityViewModel viewModel;

    /**
     * Set by every goTo call, not by back navigation, and read to decide whether the popup menu
     * can open.
     */
    private Fragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ButterKnife.bind(this);

        viewModel = new MainActivityViewModel();
        viewModel.getBasketClicked().subscribe(o -> {
            openBasket();
        });
        viewModel.getPopupMenuOpened().subscribe(o -> {
            // The popup opens only when the current fragment is a MenuContainer; it inflates that
            // fragment's menu anchored on mPopupMenu and forwards the chosen item id.
            if (mFragment instanceof MenuContainer) {
                MenuContainer container = (MenuContainer) mFragment;
                PopupMenu popupMenu = new PopupMenu(this, mPopupMenu);
                popupMenu.inflate(container.menuId());
                popupMenu.setOnMenuItemClickListener(item -> {
                    container.onMenuClick().onClick(item.getItemId());
                    return false;
                });
                popupMenu.show();
            }
        });
        viewModel.getOrderRate().subscribe(this::openOrder);
        mainView.setViewModel(viewModel);

        mainView.setStatusBarBackgroundColor(getResources().getColor(R.color.primary));

        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
        }

        // The drawer fragment comes from the layout; its toggle is kept so
        // setDrawerIndicatorEnabled can reach it.
        NavigationDrawerFragment drawerFragment = (NavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        drawerFragment.setUp(R.id.navigation_drawer, mainView);
        mDrawerToggle = drawerFragment.getDrawerToggle();

        // Selecting entry 0 on creation picks the first screen.
        drawerFragment.selectItem(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A repeat-order screen that returns OK leads straight to the basket; other results, and
        // REQUEST_RATE_ORDER, are ignored.
        if (requestCode == REQUEST_REPEAT_ORDER && resultCode == RESULT_OK) {
            openBasket();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Store updates flow only between onStart and onStop.
        viewModel.subscribeToDataStore();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mainView.setViewModel(viewModel);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // mainView holds the model only while resumed.
        mainView.setViewModel(null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        viewModel.unsubscribeFromDataStore();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        viewModel.dispose();
        // Nulled after dispose, which is why the setters below check for null.
        viewModel = null;
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void onNavigationDrawerItemSelected(Page page) {
        // Routing compares page names with string resources, so renaming either changes the screen
        // chosen; a page named like title_profile opens the profile, and an unmatched name opens
        // its URL in a WebViewFragment.
        if (getString(R.string.title_menu).equals(page.getName())) {
            openMenu();
        } else if (getString(R.string.title_order_history).equals(page.getName())) {
            goTo(new OrderListFragment(), true);
        } else if (getString(R.string.title_profile).equals(page.getName())) {
            openProfile();
        } else if (getString(R.string.title_restaurants).equals(page.getName())) {
            goTo(new TabsFragment(), true);
        } else {
            goTo(WebViewFragment.newInstance(page.getUrl(), page.getName()), true);
        }
    }

    @Override
    public void finishRegistration() {
        // Only a registered user is moved to the profile, which then becomes the root screen.
        if (UserStore.get().isRegistered()) {
            goTo(new ProfileFragment(), true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        restoreActionBar();
        return true;
    }

    @Override
    public void setTitle(CharSequence title) {
        // Guarded because the title view is bound only in onCreate.
        if (mTvTitle != null) {
            mTvTitle.setText(title);
        }
    }

    @Override
    public void setDrawerIndicatorEnabled(boolean enabled) {
        if (mDrawerToggle != null) {
            mDrawerToggle.setDrawerIndicatorEnabled(enabled);
        }
    }

    @Override
    public void setBasketVisible(boolean visible) {
        if (viewModel != null) {
            viewModel.setBasketVisibility(visible);
        }
    }

    @Override
    public void setPopupMenuVisible(boolean visible) {
        if (viewModel != null) {
            viewModel.setPopupMenuVisibility(visible);
        }
    }

    @Override
    public void setDrawerEnabled(boolean enabled) {
        // Disabled means locked closed, so the drawer can't be swiped open.
        if (enabled) {
            mainView.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } else {
            mainView.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    @Override
    public void setProgress(boolean visible) {
        if (viewModel != null) viewModel.setProgressBarVisibility(visible);
    }

    @Override
    public void goTo(AbstractFragment fragment) {
        goTo(fragment, false);
    }

    @Override
    public void goTo(AbstractFragment fragment, boolean resetFragment) {
        mFragment = fragment;
        String navigationTag = fragment.getNavigationTag();
        // The tag is required because replace stores the fragment under it.
        if (navigationTag == null) {
            throw new NullPointerException("Navigation tag is null");
        }
        // Hides the soft keyboard of whatever view has focus before the screen changes.
        View currentFocusView = getCurrentFocus();
        if (currentFocusView != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(currentFocusView.getWindowToken(), 0);
            }
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        // With a null name and POP_BACK_STACK_INCLUSIVE every back-stack entry is popped, so a
        // reset fragment becomes the root; for example menu, then basket, then a reset to profile
        // leaves back exiting from profile, while a non-reset goTo is pushed so back returns to
        // the previous fragment.
        if (resetFragment) {
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Enter, exit, pop-enter and pop-exit animations, so going back slides the other way.
        ft.setCustomAnimations(
                R.anim.slide_in_right,
                R.anim.slide_out_left,
                R.anim.slide_in_left,
                R.anim.slide_out_right);
        if (!resetFragment) {
            ft.addToBackStack(null);
        }
        ft.replace(R.id.frame_layout, fragment, navigationTag);
        ft.commit();
    }

    @Override
    public void goTo(Class<? extends Activity> activityClass, Bundle extras) {
        Intent activityIntent = new Intent(this, activityClass);
        if (extras != null) {
            activityIntent.putExtras(extras);
        }
        startActivity(activityIntent);
    }

    @Override
    public void goBack() {
        onBackPressed();
    }

    @Override
    public void confirmOrder(long orderId) {
        openMenu();
        // The menu opens first so it sits under the order screen; an id of 0 means no order to
        // show.
        if (orderId != 0) {
            openOrder(orderId);
        }
    }

    @Override
    public void openOrder(long orderId) {
        Intent intent = OrderActivity.createIntent(orderId);
        startActivityForResult(intent, REQUEST_REPEAT_ORDER);
    }

    public void openOrder(OrderRate orderRate) {
        // The view model is told first, before the rating screen starts under REQUEST_RATE_ORDER.
        viewModel.onOrderRateOpen();
        Intent intent = OrderActivity.createIntent(orderRate);
        startActivityForResult(intent, REQUEST_RATE_ORDER);
    }

    private void openProfile() {
        viewModel.isUserRegistered().subscribe(userIsRegistered -> {
            // A registered user's profile is pushed onto the back stack; otherwise the
            // registration preview replaces everything as root.
            if (userIsRegistered) {
                goTo(new ProfileFragment());
            } else {
                goTo(new RegistrationPreviewFragment(), true);
            }
        });
    }

    private void openBasket() {
        goTo(new BasketFragment());
    }

    private void openMenu() {
        viewModel.getOrganizations().subscribe(organizations -> {
            // Exactly one organization goes straight to its menu as root, and nothing happens if
            // that entry is null; zero or several show the organization list.
            if (organizations.size() == 1) {
                Organization organization = organizations.get(0);
                if (organization != null) {
                    goTo(MenuFragment.newInstance(organization.getId(), true), true);
                }
            } else {
                goTo(new OrganizationListFragment(), true);
            }
        });
    }

    private void restoreActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
        }
    }

}
