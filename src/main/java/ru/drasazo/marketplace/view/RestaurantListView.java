/*
 * Shows a restaurant list with a progress bar until the first restaurant list arrives, and passes
 * row taps to a RestaurantListViewModel. After inflation it sets up the RecyclerView with an item
 * animator, a PreCachingLayoutManager and the adapter. setViewModel then subscribes the view to
 * the model's restaurant and organization streams, and each emission replaces that part of the
 * adapter's data.
 */
package ru.drasazo.marketplace.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import java.util.List;

import ru.drasazo.marketplace.model.Organization;
import ru.drasazo.marketplace.model.Restaurant;
import ru.drasazo.marketplace.recyclerview.PreCachingLayoutManager;
import ru.drasazo.marketplace.recyclerview.adapter.RestaurantListAdapter;
import ru.drasazo.marketplace.util.RxBinderUtil;
import ru.drasazo.marketplace.viewmodel.RestaurantListViewModel;

public class RestaurantListView extends LinearLayout {
  private static final String TAG = RestaurantListView.class.getSimpleName();

  RecyclerView recyclerView;
  ProgressBar progressBar;

  private RestaurantListAdapter restaurantAdapter;

  /**
   * Created with this view and reused for every model; setViewModel calls clear() on it before any
   * new binding.
   */
  private final RxBinderUtil rxBinderUtil = new RxBinderUtil(this);

  private RestaurantListViewModel viewModel;

  public RestaurantListView(Context context) {
    super(context);
  }

  public RestaurantListView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    ButterKnife.bind(this);

    recyclerView.setItemAnimator(new DefaultItemAnimator());
    recyclerView.setLayoutManager(new PreCachingLayoutManager(getContext()));

    // The tap callback looks up the restaurant by adapter position and reads viewModel at tap
    // time. Taps made before setViewModel, or after it is set to null, are ignored.
    restaurantAdapter = new RestaurantListAdapter(getContext(), (position) -> {
      if (viewModel != null) {
        Restaurant restaurant = restaurantAdapter.getItem(position);
        viewModel.selectRestaurant(restaurant);
      }
    });

    recyclerView.setAdapter(restaurantAdapter);
  }

  public void setViewModel(RestaurantListViewModel viewModel) {
    this.viewModel = viewModel;

    // Runs on every call, including a null model, before either stream is bound.
    rxBinderUtil.clear();

    if (this.viewModel != null) {
      rxBinderUtil.bindProperty(this.viewModel.getRestaurants(), this::setRestaurants);

      rxBinderUtil.bindProperty(this.viewModel.getOrganizations(), this::setOrganizations);
    }
  }

  private void setRestaurants(List<Restaurant> restaurants) {
    // Hidden on the first restaurant list, even an empty one; nothing in this class makes it
    // visible again.
    progressBar.setVisibility(GONE);
    restaurantAdapter.setRestaurants(restaurants);
  }

  private void setOrganizations(List<Organization> organizations) {
    restaurantAdapter.setOrganizations(organizations);
  }
}
