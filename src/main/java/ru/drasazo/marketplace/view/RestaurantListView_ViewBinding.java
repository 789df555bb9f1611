/*
 * Binds RestaurantListView's recyclerView and progressBar to the rv_restaurant_list and
 * pb_restaurant_list views under a source view, and throws if either is missing or of another
 * type. unbind() nulls both fields and throws if called a second time.
 */
package ru.drasazo.marketplace.view;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.drasazo.marketplace.R;

public class RestaurantListView_ViewBinding implements Unbinder {
  private RestaurantListView target;

  public RestaurantListView_ViewBinding(RestaurantListView target) {
    this(target, target);
  }

  public RestaurantListView_ViewBinding(RestaurantListView target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_restaurant_list, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb_restaurant_list, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    RestaurantListView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressBar = null;
  }
}
