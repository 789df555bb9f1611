/*
 * Wires a RestaurantListAdapter.RestaurantViewHolder to the views of its row. The constructor
 * looks up each required child of the source view by id, stores it in the holder's package-private
 * fields, and sends clicks on the content layout to the holder's onClick. unbind reverses this.
 * The binding keeps the holder and the clickable view so that unbind can null the fields and
 * remove the listener, and it can be unbound only once.
 */
package ru.drasazo.marketplace.recyclerview.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.drasazo.marketplace.R;

public class RestaurantListAdapter$RestaurantViewHolder_ViewBinding implements Unbinder {
    private RestaurantListAdapter.RestaurantViewHolder target;

    private View view7f09013f;

    public RestaurantListAdapter$RestaurantViewHolder_ViewBinding(final RestaurantListAdapter.RestaurantViewHolder target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field when the id is missing or the view has
        // another type, so a layout without one of these ids cannot be bound.
        target.tvRestaurantName = Utils.findRequiredViewAsType(
                source, R.id.tv_restaurant_list_item_name, "field 'tvRestaurantName'", TextView.class);
        target.tvRestaurantDescription = Utils.findRequiredViewAsType(
                source, R.id.tv_restaurant_list_item_description, "field 'tvRestaurantDescription'", TextView.class);
        target.ivBackground = Utils.findRequiredViewAsType(
                source, R.id.iv_restaurant_list_item_background, "field 'ivBackground'", ImageView.class);
        target.ivIcon = Utils.findRequiredViewAsType(
                source, R.id.iv_restaurant_list_item_icon, "field 'ivIcon'", ImageView.class);
        target.pbImageLoading = Utils.findRequiredViewAsType(
                source, R.id.pb_restaurant_list_item_image, "field 'pbImageLoading'", ProgressBar.class);
        view7f09013f = Utils.findRequiredView(source, R.id.layout_restaurant_list_item_content, "method 'onClick'");

        // DebouncingOnClickListener ignores further clicks until it re-enables itself, so rapid
        // taps reach onClick once.
        view7f09013f.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        RestaurantListAdapter.RestaurantViewHolder target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvRestaurantName = null;
        target.tvRestaurantDescription = null;
        target.ivBackground = null;
        target.ivIcon = null;

        target.pbImageLoading = null;
        view7f09013f.setOnClickListener(null);
        view7f09013f = null;
    }
}
