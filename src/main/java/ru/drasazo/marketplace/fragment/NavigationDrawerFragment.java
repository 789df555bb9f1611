package ru.drasazo.marketplace.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import java.util.List;

import ru.drasazo.marketplace.R;
import ru.drasazo.marketplace.model.Page;
import ru.drasazo.marketplace.view.NavMenuView;
import ru.drasazo.marketplace.view.NavigationDrawerView;
import ru.drasazo.marketplace.viewmodel.NavigationDrawerViewModel;

/**
 * The drawer of MainActivity: the organization header and the payload's pages; a chosen page is
 * handed to the activity through NavigationDrawerCallbacks.
 */
public class NavigationDrawerFragment extends AbstractFragment {

    private NavigationDrawerCallbacks mCallbacks;

    private ActionBarDrawerToggle mDrawerToggle;

    private DrawerLayout mDrawerLayout;
    private View mFragmentContainerView;

    private NavigationDrawerView navigationDrawerView;
    private NavMenuView navMenuView;

    private NavigationDrawerViewModel viewModel;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host activity must implement NavigationDrawerCallbacks, or this cast throws
        // ClassCastException.
        mCallbacks = (NavigationDrawerCallbacks) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = new NavigationDrawerViewModel();

        // The toggle gets the home button while the drawer indicator is enabled.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);

        navigationDrawerView = view.findViewById(R.id.navigation_drawer_view);
        navMenuView = view.findViewById(R.id.nav_menu_view);
        // Rows report their position, and selectItem looks the page up by it.
        navMenuView.setOnNavClickListener((page, position) -> selectItem(position));

        // The pages are read now, so that the activity can select the first one right after setUp.
        viewModel.isProfileEnabled()
                .subscribe(profileEnabled -> viewModel.getPages()
                        .subscribe(pages -> setPages(pages, profileEnabled)));

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewModel.subscribeToDataStore();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The view gets the view model only while resumed; onPause detaches it.
        navigationDrawerView.setViewModel(viewModel);
    }

    @Override
    public void onPause() {
        super.onPause();

        navigationDrawerView.setViewModel(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        viewModel.unsubscribeFromDataStore();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        viewModel.dispose();
        viewModel = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Cleared on detach; selectItem checks it for null.
        mCallbacks = null;
    }

    /**
     * Joins the drawer to the activity's action bar.
     *
     * @param fragmentId   id of this fragment in the activity's layout
     * @param drawerLayout the activity's drawer
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        // Needs the fragment attached, since requireActivity throws otherwise, and the activity's
        // layout already set.
        mFragmentContainerView = requireActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;

        // The activity must have a support action bar, because the home button is switched on
        // here.
        ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        mDrawerToggle = new ActionBarDrawerToggle(requireActivity(), mDrawerLayout,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        // Posted so the indicator is synced after the pending layout pass, when the drawer's open
        // state is known.
        mDrawerLayout.post(() -> mDrawerToggle.syncState());
        // The toggle follows drawer slides to animate the indicator.
        mDrawerLayout.addDrawerListener(mDrawerToggle);
    }

    public ActionBarDrawerToggle getDrawerToggle() {
        return mDrawerToggle;
    }

    /**
     * Marks the page at the position, closes the drawer and tells the activity.
     */
    public void selectItem(int position) {
        Page page = navMenuView.getPage(position);
        navMenuView.selectItem(position);

        // Before setUp there is no drawer to close, but the selection still reaches the activity.
        if (mDrawerLayout != null) {
            mDrawerLayout.closeDrawer(mFragmentContainerView);
        }
        // Null after detach; the row is then only marked.
        if (mCallbacks != null) {
            mCallbacks.onNavigationDrawerItemSelected(page);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Before setUp there is no toggle, so the home button falls through to the default
        // handling.
        if (mDrawerToggle != null && mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The app's own screens get a row with an icon, any other page (a web page) a text subitem;
     * the profile is left out while the client cabinet is off.
     */
    private void setPages(List<Page> pages, boolean profileEnabled) {
        for (Page page : pages) {
            String name = page.getName();
            // Pages are matched by display name against string resources, so renaming either one
            // changes the row a page gets.
            if (getString(R.string.title_menu).equals(name)) {
                navMenuView.addItem(page, R.drawable.ic_nav_menu);
            } else if (getString(R.string.title_order_history).equals(name)) {
                navMenuView.addItem(page, R.drawable.ic_nav_order_history);
            } else if (getString(R.string.title_profile).equals(name)) {
                // Leaving the profile out shifts the positions of later rows, and selectItem goes
                // by row position.
                if (profileEnabled) {
                    navMenuView.addItem(page, R.drawable.ic_nav_profile);
                }
            } else if (getString(R.string.title_restaurants).equals(name)) {
                navMenuView.addItem(page, R.drawable.ic_nav_restaurants);
            } else {
                navMenuView.addItem(page);
            }
        }
    }

    /**
     * Implemented by the activity that hosts the drawer.
     */
    public interface NavigationDrawerCallbacks {
        void onNavigationDrawerItemSelected(Page page);
    }
}
