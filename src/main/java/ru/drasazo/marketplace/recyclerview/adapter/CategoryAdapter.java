/*
 * Renders a list of Dish objects as category_list_item rows. Each dish's string price and weight
 * become localized text, its photo is loaded with AQuery, and its availability status sets a badge
 * and the add button. The chosen AvailabilityStrategy decides how that status appears, and both
 * setData and setAvailabilityStrategy rebind every row. Clicks go from the holder's ButterKnife
 * bindings to an ICategoryItemClicks listener, reported as an adapter position.
 */
package ru.drasazo.marketplace.recyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.List;

import ru.drasazo.marketplace.R;
import ru.drasazo.marketplace.model.Dish;
import ru.drasazo.marketplace.model.basket.BasketAvailability;
import ru.drasazo.marketplace.util.AvailabilityStrategy;

/**
 * Adapter for RecyclerView to show dishes of a category.
 */
public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * setData replaces this reference without copying it; it may become null, which getItemCount
   * treats as empty.
   */
  private List<Dish> mDishes;
  private Context mContext;
  private AQuery aQuery;

  /**
   * Handed to each holder when the holder is created, so setListener reaches only rows created
   * afterwards. With the one-argument constructor it stays null until set.
   */
  private DishViewHolder.ICategoryItemClicks mListener;
  private AvailabilityStrategy availabilityStrategy = AvailabilityStrategy.DEFAULT;

  public CategoryAdapter(Context context) {
    mContext = context;
    mDishes = new ArrayList<>();
    aQuery = new AQuery(mContext);
  }

  public CategoryAdapter(Context context, DishViewHolder.ICategoryItemClicks listener) {
    mContext = context;
    mDishes = new ArrayList<>();
    aQuery = new AQuery(mContext);
    mListener = listener;
  }

  public void setData(List<Dish> dishes) {
    mDishes = dishes;
    notifyDataSetChanged();
  }

  public AvailabilityStrategy getAvailabilityStrategy() {
    return availabilityStrategy;
  }

  public void setAvailabilityStrategy(AvailabilityStrategy availabilityStrategy) {
    this.availabilityStrategy = availabilityStrategy;
    notifyDataSetChanged();
  }

  public Dish getItem(int position) {
    return mDishes.get(position);
  }

  public void setListener(DishViewHolder.ICategoryItemClicks listener) {
    this.mListener = listener;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    View v = LayoutInflater.from(viewGroup.getContext())
        .inflate(R.layout.category_list_item, viewGroup, false);
    return new DishViewHolder(v, mListener);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    DishViewHolder viewHolder = (DishViewHolder) holder;

    Dish dish = mDishes.get(position);
    aQuery.id(viewHolder.tvDishName).text(dish.getName());
    // A price that is not an integer logs the error and shows as 0 rubles instead of failing the
    // bind.
    int price = 0;
    try {
      price = Integer.parseInt(dish.getPrice());
    } catch (NumberFormatException e) {
      e.printStackTrace();
    }
    // The count picks the plural form and also fills the number, so "250" becomes
    // getQuantityString(ruble, 250, 250).
    aQuery.id(viewHolder.tvDishPrice).text(
        mContext.getResources().getQuantityString(R.plurals.ruble, price, price));
    int weight = 0;
    try {
      weight = Integer.parseInt(dish.getWeight());
    } catch (NumberFormatException e) {
      e.printStackTrace();
    }
    // Weight "300" gives the gram string with 300; a zero, negative or unparsable weight writes
    // empty text, so a recycled row never keeps an old weight.
    aQuery.id(viewHolder.tvDishWeight).text(
      weight > 0 ? mContext.getResources().getString(R.string.gram, weight) : "");

    applyStatus(dish.getStatus(), viewHolder);

    if (dish.getPhotoUrl() != null && !dish.getPhotoUrl().isEmpty()) {
      // The progress bar shows while the photo loads; the image is cached in memory and on file.
      aQuery.id(viewHolder.ivBackground).progress(viewHolder.pbImageLoading)
          .image(dish.getPhotoUrl(), true, true, 400, -1);
    } else {
      // Without a photo the image is reset to the background color, so a recycled row does not
      // keep the previous dish's photo.
      aQuery.id(viewHolder.ivBackground).image(R.color.menu_item_background);
    }
  }

  /**
   * Every path starts from the same defaults and writes all three views at the end, so a recycled
   * row is fully reset. For example, NOT_AVAILABLE under SHOW_BADGE_HIDE_BUTTON shows the
   * not-available badge and hides the add button. Under SHOW_BADGE_SHOW_BUTTON the same badge
   * shows but the button stays.
   */
  private void applyStatus(final BasketAvailability.Status status, DishViewHolder viewHolder) {
    String badgeTitle = "";
    int addBtnVisibility = View.VISIBLE;
    int badgeVisibility = View.GONE;

    switch (availabilityStrategy) {
      case DEFAULT:
        break;
      case HIDE_DISH:
        // Only CALL gets a badge under HIDE_DISH; a NOT_AVAILABLE dish keeps the add button. The
        // == check also copes with a null status.
        if (status == BasketAvailability.Status.CALL) {
          badgeTitle = mContext.getString(R.string.dish_check_availability);
          badgeVisibility = View.VISIBLE;
        }
        break;
      case SHOW_BADGE_HIDE_BUTTON:
        // Switching on a null status throws here and in the next strategy.
        switch (status) {
          case NOT_AVAILABLE:
            badgeTitle = mContext.getString(R.string.dish_not_available);
            addBtnVisibility = View.GONE;
            badgeVisibility = View.VISIBLE;
            break;
          case CALL:
            badgeTitle = mContext.getString(R.string.dish_check_availability);
            badgeVisibility = View.VISIBLE;
            break;
          default:
            break;
        }
        break;
      case SHOW_BADGE_SHOW_BUTTON:
        switch (status) {
          case NOT_AVAILABLE:
            badgeTitle = mContext.getString(R.string.dish_not_available);
            badgeVisibility = View.VISIBLE;
            break;
          case CALL:
            badgeTitle = mContext.getString(R.string.dish_check_availability);
            badgeVisibility = View.VISIBLE;
            break;
          default:
            break;
        }
    }

    aQuery.id(viewHolder.tvBadge).text(badgeTitle);
    aQuery.id(viewHolder.rlBadge).visibility(badgeVisibility);
    aQuery.id(viewHolder.btnAddDish).visibility(addBtnVisibility);
  }

  @Override
  public int getItemCount() {
    return mDishes == null ? 0 : mDishes.size();
  }

  public static class DishViewHolder extends RecyclerView.ViewHolder {

    TextView tvDishName;
    TextView tvDishPrice;
    TextView tvDishWeight;
    ImageView ivBackground;
    RelativeLayout rlBadge;
    TextView tvBadge;
    Button btnAddDish;
    ProgressBar pbImageLoading;

    private ICategoryItemClicks mListener;

    public DishViewHolder(View itemView, ICategoryItemClicks listener) {
      super(itemView);
      ButterKnife.bind(this ,itemView);
      this.mListener = listener;
    }

    public void onClick(){
      // getAdapterPosition returns RecyclerView.NO_POSITION if the row was removed before layout
      // caught up, and that value reaches the listener unchanged.
      mListener.onDishClicked(getAdapterPosition());
    }

    public void addDish(){
      mListener.onAddDishClicked(getAdapterPosition());
    }

    public interface ICategoryItemClicks {
      public void onDishClicked(int position);
      public void onAddDishClicked(int position);
    }
  }
}
