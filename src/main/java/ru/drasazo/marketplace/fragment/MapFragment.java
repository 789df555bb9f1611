/*
 * Shows restaurants as markers on a Google MapView. Each lifecycle callback is forwarded to the
 * MapView, as MapView requires of its host. On every resume the fragment subscribes again to the
 * view model's restaurant list; each list redraws the markers, fits the camera around them, and
 * makes a marker's info window open that restaurant's RestaurantFragment.
 */
package ru.drasazo.marketplace.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.drasazo.marketplace.R;
import ru.drasazo.marketplace.activity.MainView;
import ru.drasazo.marketplace.model.Restaurant;
import ru.drasazo.marketplace.util.RxBinderUtil;
import ru.drasazo.marketplace.viewmodel.RestaurantListViewModel;

public class MapFragment extends AbstractFragment {
    private RestaurantListViewModel viewModel;
    /**
     * Holds the current restaurant subscription so bindData can drop it before subscribing again.
     */
    private final RxBinderUtil rxBinderUtil = new RxBinderUtil(this);

    @BindView(R.id.map_view)
    MapView mMapView;

    @Override
    protected MainView getBaseView() {
        return (MainView) super.getBaseView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = new RestaurantListViewModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map, container, false);

        ButterKnife.bind(this, view);

        // MapView must receive onCreate with the saved state before it is used.
        mMapView.onCreate(savedInstanceState);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewModel.subscribeToDataStore();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Initializes the Maps SDK so factories such as CameraUpdateFactory can be used before the
        // map is ready.
        MapsInitializer.initialize(context);
    }

    @Override
    public void onStart() {
        super.onStart();
        mMapView.onStart();
    }

    @Override
    public void onResume() {
        mMapView.onResume();
        super.onResume();

        // Runs on every resume; bindData clears the old subscription first, so resumes do not
        // stack subscriptions.
        bindData();
    }

    @Override
    public void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        mMapView.onStop();
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map's own state is saved into the same Bundle it reads in onCreate.
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        viewModel.unsubscribeFromDataStore();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mMapView.onDestroy();

        viewModel.dispose();
        viewModel = null;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    private void bindData() {
        rxBinderUtil.clear();

        // The view model is null only after onDestroy, and then nothing is bound.
        if(this.viewModel != null) {
            rxBinderUtil.bindProperty(this.viewModel.getRestaurants(), this::setRestaurants);
        }
    }

    private void setRestaurants(List<Restaurant> restaurants) {
        // Each emission replaces the markers of the one before.
        mMapView.getMapAsync(googleMap -> {
            googleMap.clear();
            LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
            // Lets the info window listener find the restaurant behind a tapped marker.
            Map<Marker, Restaurant> restaurantsByMarker = new HashMap<>();

            for (Restaurant restaurant : restaurants) {
                MarkerOptions markerOptions = new MarkerOptions();
                LatLng position = new LatLng(restaurant.getLatitude(), restaurant.getLongitude());
                // Each position widens the bounds; for example two restaurants give a box whose
                // corners are their coordinates.
                boundsBuilder.include(position);
                Marker added = googleMap.addMarker(markerOptions.position(position)
                        .title(restaurant.getName())
                        .snippet(restaurant.getAddress()));
                restaurantsByMarker.put(added, restaurant);
            }

            // Margin, in pixels, kept between the outermost markers and the map's edges.
            int padding = 150;
            // build throws if no position was included, so the camera stays put for an empty list.
            if (!restaurants.isEmpty()) {
                LatLngBounds bounds = boundsBuilder.build();
                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
                googleMap.moveCamera(cu);
            }

            // The listener is set again on each emission, so it always uses the latest marker map.
            googleMap.setOnInfoWindowClickListener(marker -> {
                // Lookup uses only markers added in this call, the only ones on the map.
                RestaurantFragment fragment = RestaurantFragment.createInstance(restaurantsByMarker.get(marker).getId());
                getBaseView().goTo(fragment);
            });
        });
    }

}
