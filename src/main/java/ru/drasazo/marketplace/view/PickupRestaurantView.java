/*
 * Shows one restaurant row with a name, an address and a radio button, and reports the row's list
 * position when the user selects it. After inflation, ButterKnife fills the view fields and routes
 * the row click to onRestaurantClicked. setRestaurant stores the position that a later click hands
 * to the listener, so it must run before clicks on the row count.
 */
package ru.drasazo.marketplace.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ru.drasazo.marketplace.model.Restaurant;

/**
 * Component: Pickup restaurant view.
 */
public class PickupRestaurantView extends RelativeLayout {
  public static final String TAG = PickupRestaurantView.class.getSimpleName();

  TextView tvRestaurantName;
  TextView tvRestaurantAddress;
  TextView tvRestaurantDistanceTo;
  RadioButton radioButton;

  /**
   * Position given to setRestaurant; it is the only value passed to the listener.
   */
  private int mPosition;
  private OnPickupRestaurantChanged mListener;

  public PickupRestaurantView(Context context) {
    super(context);
  }

  public PickupRestaurantView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public PickupRestaurantView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    ButterKnife.bind(this);
  }

  public void setRestaurant(Restaurant restaurant, int position) {
    mPosition = position;

    tvRestaurantName.setText(restaurant.getName());
    tvRestaurantAddress.setText(restaurant.getAddress());
  }

  public void setOnCheckedChangeListener(OnPickupRestaurantChanged listener) {
    mListener = listener;
  }

  public void setChecked(boolean isChecked) {
    radioButton.setChecked(isChecked);
  }

  /**
   * Only an unchecked row fires, so clicking a row that is already checked does nothing and each
   * selection reaches the listener once. Unchecking never happens here, only through setChecked. A
   * listener must already be set when an unchecked row is clicked.
   */
  public void onRestaurantClicked() {
    if (!radioButton.isChecked()) {
      radioButton.setChecked(true);
      mListener.onCheckedChanged(mPosition);
    }
  }

  public interface OnPickupRestaurantChanged {

    void onCheckedChanged(int position);
  }
}
