/*
 * Shows restaurants as image rows in a RecyclerView and reports each row tap, by adapter position,
 * to a listener given at construction. Restaurants and organizations are set separately, and each
 * call replaces its list and redraws everything. Binding a row with a photo looks up the
 * restaurant's organization by id to get its medium logo, so organizations must be set before such
 * rows are shown. All images load through one AQuery instance built from the constructor's
 * context.
 */
package ru.drasazo.marketplace.recyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.List;

import ru.drasazo.marketplace.R;
import ru.drasazo.marketplace.model.Organization;
import ru.drasazo.marketplace.model.Restaurant;

public class RestaurantListAdapter extends RecyclerView.Adapter {

    private AQuery aQuery;
    /**
     * Handed to every view holder; it receives the adapter position of a tapped row.
     */
    private RestaurantViewHolder.IRestaurantItemClicks mListener;
    private List<Restaurant> mRestaurants;
    private List<Organization> mOrganizations;

    public RestaurantListAdapter(Context context, RestaurantViewHolder.IRestaurantItemClicks iRestaurantItemClicks) {
        mListener = iRestaurantItemClicks;
        mRestaurants = new ArrayList<>();
        mOrganizations = new ArrayList<>();
        aQuery = new AQuery(context);
    }

    /**
     * Keeps the caller's list reference itself, so later changes to that list show up at the next
     * bind. A null list makes getItemCount return 0.
     */
    public void setRestaurants(List<Restaurant> restaurants) {
        mRestaurants = restaurants;
        notifyDataSetChanged();
    }

    public void setOrganizations(List<Organization> organizations) {
        mOrganizations = organizations;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.restaurant_list_image_item, parent, false);

        return new RestaurantViewHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Context context = holder.itemView.getContext();

        RestaurantViewHolder restaurantViewHolder = (RestaurantViewHolder) holder;
        final Restaurant restaurant = getItem(position);
        restaurantViewHolder.tvRestaurantName.setText(restaurant.getName());
        // The address serves as the description. A null or empty address hides the line, and a
        // recycled row is made VISIBLE again when its new restaurant has one.
        final String description = restaurant.getAddress();
        if (description == null || description.isEmpty()) {
            restaurantViewHolder.tvRestaurantDescription.setVisibility(View.GONE);
        } else {
            restaurantViewHolder.tvRestaurantDescription.setText(description);
            restaurantViewHolder.tvRestaurantDescription.setVisibility(View.VISIBLE);
        }

        final String photo = restaurant.getPhoto();
        // The icon is loaded only when the restaurant has a photo; otherwise the background falls
        // back to a plain colour and the icon is cleared, so a recycled row shows no other logo.
        if (photo != null && !photo.isEmpty()) {
            // The background shows pbImageLoading while it loads. The two true arguments turn on
            // AQuery's memory and file caching, and 400 and 200 are the target widths for
            // downsampling.
            aQuery.id(restaurantViewHolder.ivBackground)
                    .progress(restaurantViewHolder.pbImageLoading)
                    .image(photo, true, true, 400, -1);
            aQuery.id(restaurantViewHolder.ivIcon)
                    .image(getIconUrl(restaurant), true, true, 200, -1);
        } else {
            aQuery.id(restaurantViewHolder.ivBackground).image(R.color.menu_item_background);
            aQuery.id(restaurantViewHolder.ivIcon).clear();
        }
    }

    @Override
    public int getItemCount() {
        // Null-checked because setRestaurants accepts any list.
        return mRestaurants == null ? 0 : mRestaurants.size();
    }

    public Restaurant getItem(int position) {
        return mRestaurants.get(position);
    }

    /**
     * Throws IllegalStateException through getOrganization when no organization with the
     * restaurant's organization id has been set, for example before setOrganizations runs.
     */
    private String getIconUrl(Restaurant restaurant) {
        return getOrganization(restaurant.getOrganizationId()).getLogoMediumUrl();
    }

    private Organization getOrganization(long id) {
        // Linear search, so each bind makes one pass over the organizations; if ids repeat, the
        // first match wins.
        for (Organization organization : mOrganizations) {
            if (organization.getId() == id) {
                return organization;
            }
        }
        throw new IllegalStateException("Organization not found");
    }

    // Class HeaderViewHolder is not used at the moment.
    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class RestaurantViewHolder extends RecyclerView.ViewHolder {

        private IRestaurantItemClicks mListener;

        TextView tvRestaurantName;
        TextView tvRestaurantDescription;
        ImageView ivBackground;
        ImageView ivIcon;
        ProgressBar pbImageLoading;

        RestaurantViewHolder(View itemView, IRestaurantItemClicks iRestaurantItemClicks) {
            super(itemView);

            ButterKnife.bind(this, itemView);
            this.mListener = iRestaurantItemClicks;
        }

        public interface IRestaurantItemClicks {
            void onRestaurantClicked(int position);
        }

        /**
         * getAdapterPosition gives the row's current place in the adapter, not the position it was
         * bound at.
         */
        public void onClick() {
                mListener.onRestaurantClicked(getAdapterPosition());
        }

    }
}
