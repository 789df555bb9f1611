/*
 * Shows one restaurant, found by the id in the arguments, and lets the user dial its phone.
 * RxBinderUtil binds the view model's restaurant property to setRestaurant between onResume and
 * onPause. The call button asks the view model to select the restaurant, and the selection stream
 * opens the dialer with a tel: URI. The title comes from the loaded restaurant and is kept in
 * mTitle, so a later resume can show it again right away.
 */
package ru.drasazo.marketplace.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import ru.drasazo.marketplace.R;
import ru.drasazo.marketplace.activity.MainView;
import ru.drasazo.marketplace.model.Restaurant;
import ru.drasazo.marketplace.util.RxBinderUtil;
import ru.drasazo.marketplace.viewmodel.RestaurantViewModel;

/**
 * Details of one restaurant: name, address and phone; the call button dials the phone.
 */
public class RestaurantFragment extends AbstractFragment {

    public static final String TAG = RestaurantFragment.class.getSimpleName();
    public static final String ARG_RESTAURANT_ID = "restaurant_id";

    /**
     * Holds this fragment's property bindings; clearing it on pause stops updates from reaching
     * the views while the fragment is not shown.
     */
    private final RxBinderUtil rxBinderUtil = new RxBinderUtil(this);

    private long restaurantId;
    /**
     * Stays null until setRestaurant first runs, so the first resume passes a null title.
     */
    private CharSequence mTitle;

    private TextView tvName;
    private TextView tvAddress;
    private TextView tvPhone;

    private RestaurantViewModel viewModel;

    public static RestaurantFragment createInstance(long restaurantId) {
        RestaurantFragment fragment = new RestaurantFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_RESTAURANT_ID, restaurantId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getNavigationTag() {
        return TAG;
    }

    @Override
    protected MainView getBaseView() {
        return (MainView) super.getBaseView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        Bundle args = getArguments();
        // Missing arguments fail at attach, before the view model is built with an undefined
        // restaurant id.
        if (args == null)
            throw new IllegalStateException("RestaurantFragment requires restaurant id");
        restaurantId = args.getLong(ARG_RESTAURANT_ID);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = new RestaurantViewModel(restaurantId);
        viewModel.getSelectedRestaurant().subscribe(restaurant ->
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + restaurant.getPhone()))));

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_restaurant, container, false);

        tvName = view.findViewById(R.id.tv_restaurant_name);
        tvAddress = view.findViewById(R.id.tv_restaurant_address);
        tvPhone = view.findViewById(R.id.tv_restaurant_phone);
        // The click goes through the view model; the number dialled is the one on the restaurant
        // it emits on its selection stream.
        view.findViewById(R.id.btn_restaurant_call).setOnClickListener(v -> viewModel.selectRestaurant());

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

        // Clearing first keeps just one binding to setRestaurant at a time.
        rxBinderUtil.clear();
        rxBinderUtil.bindProperty(viewModel.getRestaurant(), this::setRestaurant);

        MainView baseView = getBaseView();
        baseView.setTitle(mTitle);
        baseView.setBasketVisible(false);
        baseView.setDrawerIndicatorEnabled(false);
        // The indicator is off, so the home button acts as up and onOptionsItemSelected goes back,
        // while the drawer stays enabled.
        baseView.setDrawerEnabled(true);
    }

    @Override
    public void onPause() {
        super.onPause();

        rxBinderUtil.clear();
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
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            getBaseView().goBack();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void setRestaurant(Restaurant restaurant) {
        // The name becomes the title and is kept in mTitle for later resumes.
        mTitle = restaurant.getName();
        getBaseView().setTitle(mTitle);

        tvName.setText(restaurant.getName());
        tvAddress.setText(restaurant.getAddress());
        tvPhone.setText(restaurant.getPhone());
    }
}
