/*
 * Shows the restaurants screen as a two-page ViewPager with a SmartTabLayout strip, where page 0
 * is the list tab and page 1 is MapFragment. On every resume it sets the shared MainView chrome.
 * The nested list tab owns a RestaurantListViewModel across the fragment lifecycle: it is created
 * in onCreate, subscribed to its data store once the view exists, bound to the list view only
 * while resumed, unsubscribed when the view is destroyed and disposed in onDestroy. A restaurant
 * emitted by the view model's selection stream is opened by its id in RestaurantFragment.
 */
package ru.drasazo.marketplace.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import ru.drasazo.marketplace.R;
import ru.drasazo.marketplace.activity.MainView;
import ru.drasazo.marketplace.view.RestaurantListView;
import ru.drasazo.marketplace.viewmodel.RestaurantListViewModel;

/**
 * The restaurants page: a list tab and a map tab; a restaurant chosen on either opens
 * RestaurantFragment.
 */
public class TabsFragment extends AbstractFragment {

    /**
     * Returned by getNavigationTag, so the screen is identified by the class's simple name.
     */
    public static final String TAG = TabsFragment.class.getSimpleName();

    @Override
    public String getNavigationTag() {
        return TAG;
    }

    @Override
    protected MainView getBaseView() {
        // Assumes the host's base view is a MainView; any other host makes this cast throw
        // ClassCastException.
        return (MainView) super.getBaseView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tabs, container, false);

        ViewPager viewPager = view.findViewById(R.id.tabs_view_pager);
        SmartTabLayout tabLayout = view.findViewById(R.id.tabs_smart_tab_layout);

        // The child fragment manager is used because the pages are nested inside this fragment.
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches RESUMED, so the
        // list tab's onResume and onPause follow which tab is shown.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 yields the map page, so this, getCount and
                // getPageTitle must change together when a tab is added.
                return position == 0 ? new RestaurantListTabFragment() : new MapFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.tab_restaurants_list : R.string.tab_restaurants_map);
            }
        });
        // Called after the adapter is set, so the strip can build its tabs from the adapter's page
        // titles.
        tabLayout.setViewPager(viewPager);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Other screens change the title, basket and drawer state, so they are restored each time
        // this screen comes back to the front.
        MainView baseView = getBaseView();
        baseView.setTitle(getString(R.string.title_restaurants));
        baseView.setBasketVisible(false);
        baseView.setDrawerIndicatorEnabled(true);
        baseView.setDrawerEnabled(true);
    }

    /**
     * The list tab: the restaurants of every organization.
     */
    public static class RestaurantListTabFragment extends AbstractFragment {

        /**
         * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the view
         * exists.
         */
        private RestaurantListView restaurantListView;

        private RestaurantListViewModel viewModel;

        @Override
        protected MainView getBaseView() {
            return (MainView) super.getBaseView();
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            viewModel = new RestaurantListViewModel();
            // getBaseView is evaluated when a restaurant is emitted, not when subscribing, so
            // navigation uses whatever host is attached at that moment.
            viewModel.getSelectedRestaurant()
                    .subscribe(restaurant -> getBaseView().goTo(RestaurantFragment.createInstance(restaurant.getId())));
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_restaurant_list, container, false);

            restaurantListView = view.findViewById(R.id.restaurant_list_view);

            return view;
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            // Paired with unsubscribeFromDataStore in onDestroyView, so a view rebuilt from the
            // back stack subscribes again.
            viewModel.subscribeToDataStore();
        }

        @Override
        public void onResume() {
            super.onResume();

            // Bound only while resumed, which under the pager's behaviour means only while this
            // tab is the current page; onPause unbinds it by passing null.
            restaurantListView.setViewModel(viewModel);
        }

        @Override
        public void onPause() {
            super.onPause();

            restaurantListView.setViewModel(null);
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();

            // The view model outlives the view, so it stops listening here while it stays alive
            // until onDestroy.
            viewModel.unsubscribeFromDataStore();
            restaurantListView = null;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();

            // Runs after onDestroyView, so the data-store subscription is already gone when the
            // view model is disposed.
            viewModel.dispose();
            viewModel = null;
        }
    }
}
