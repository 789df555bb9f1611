/*
 * Joins two separately set lists into organization rows. Each row's organization comes from the
 * organizations list by position, and its address lines are gathered from every restaurant whose
 * organization id matches. Each setter redraws all rows, so whichever list arrives second fills in
 * what the first left out. Logos load through one AQuery, and a tap goes through
 * OrganizationViewHolder to the listener with the row's position.
 */
package ru.drasazo.marketplace.recyclerview.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.List;

import ru.drasazo.marketplace.R;
import ru.drasazo.marketplace.model.Organization;
import ru.drasazo.marketplace.model.Restaurant;

/**
 * Adapter for the organization list; each row shows an organization's logo and name and the
 * addresses of its restaurants. Organizations and restaurants may arrive in either order.
 */
public class OrganizationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private AQuery aQuery;
    private OrganizationViewHolder.IOrganizationItemClicks mListener;
    private List<Organization> mOrganizations;
    private List<Restaurant> mRestaurants;

    public OrganizationListAdapter(Context context, OrganizationViewHolder.IOrganizationItemClicks listener) {
        mListener = listener;
        // Both lists start empty. Rows render without addresses until restaurants arrive, and
        // there are zero rows until organizations arrive.
        mOrganizations = new ArrayList<>();
        mRestaurants = new ArrayList<>();
        aQuery = new AQuery(context);
    }

    /**
     * The list is taken as is, not copied.
     */
    public void setOrganizations(List<Organization> organizations) {
        mOrganizations = organizations;
        notifyDataSetChanged();
    }

    /**
     * The restaurant list is kept as given and scanned in full each time a row is bound.
     */
    public void setRestaurants(List<Restaurant> restaurants) {
        mRestaurants = restaurants;
        notifyDataSetChanged();
    }

    public Organization getItem(int position) {
        return mOrganizations.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_organization, parent, false);
        return new OrganizationViewHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OrganizationViewHolder viewHolder = (OrganizationViewHolder) holder;
        Organization organization = getItem(position);
        viewHolder.tvName.setText(organization.getName());

        List<String> addresses = new ArrayList<>();
        // Scans every restaurant for each bound row, so binding cost grows with rows times
        // restaurants, and the addresses keep the restaurant list's order. Example: organization 7
        // has restaurants at A and B, and organization 8 has one at C; organization 7's row then
        // shows A, a newline, then B.
        for (Restaurant restaurant : mRestaurants) {
            if (restaurant.getOrganizationId() == organization.getId()) {
                addresses.add(restaurant.getAddress());
            }
        }
        // No restaurants hides the addresses row instead of showing a blank line.
        if (addresses.isEmpty()) {
            viewHolder.tvAddresses.setVisibility(View.GONE);
        } else {
            viewHolder.tvAddresses.setText(TextUtils.join("\n", addresses));
            // Visibility is set back because a recycled row may have been hidden for an
            // organization with no restaurants.
            viewHolder.tvAddresses.setVisibility(View.VISIBLE);
        }

        // Without a logo url the placeholder icon is shown, also in a recycled row.
        String logo = organization.getLogoMediumUrl();
        if (logo != null && !logo.isEmpty()) {
            // Loads the logo with memory and file caching and a target width of 200 pixels; the
            // placeholder icon is the fallback if the load fails.
            aQuery.id(viewHolder.ivLogo).image(logo, true, true, 200, R.drawable.organization_icon);
        } else {
            aQuery.id(viewHolder.ivLogo).image(R.drawable.organization_icon);
        }
    }

    @Override
    public int getItemCount() {
        // A null list passed to setOrganizations counts as zero rows.
        return mOrganizations == null ? 0 : mOrganizations.size();
    }

    /**
     * A click anywhere on the row reaches the listener with the adapter position.
     */
    public static class OrganizationViewHolder extends RecyclerView.ViewHolder {

        private IOrganizationItemClicks mListener;

        TextView tvName;
        TextView tvAddresses;
        ImageView ivLogo;

        OrganizationViewHolder(View itemView, IOrganizationItemClicks listener) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_organization_list_item_name);
            tvAddresses = itemView.findViewById(R.id.tv_organization_list_item_addresses);
            ivLogo = itemView.findViewById(R.id.iv_organization_list_item_logo);
            itemView.setOnClickListener(v -> onClick());
            this.mListener = listener;
        }

        public interface IOrganizationItemClicks {
            void onOrganizationClicked(int position);
        }

        public void onClick() {
            // The position can be RecyclerView.NO_POSITION (-1) if the row was removed but not yet
            // laid out again.
            mListener.onOrganizationClicked(getAdapterPosition());
        }
    }
}
