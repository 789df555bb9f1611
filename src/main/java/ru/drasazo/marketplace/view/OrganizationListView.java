/*
 * Lists organizations in a RecyclerView, with a progress bar shown until the first organization
 * list arrives. onFinishInflate binds the views and installs the animator, the pre-caching layout
 * manager and the adapter. The adapter's click callback turns a tapped position into an
 * organization for the view model. setViewModel feeds the restaurants and organizations streams
 * into the same adapter.
 */
package ru.drasazo.marketplace.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import ru.drasazo.marketplace.R;
import ru.drasazo.marketplace.model.Organization;
import ru.drasazo.marketplace.model.Restaurant;
import ru.drasazo.marketplace.recyclerview.PreCachingLayoutManager;
import ru.drasazo.marketplace.recyclerview.adapter.OrganizationListAdapter;
import ru.drasazo.marketplace.util.RxBinderUtil;
import ru.drasazo.marketplace.viewmodel.OrganizationListViewModel;

public class OrganizationListView extends LinearLayout {

    private static final String TAG = OrganizationListView.class.getSimpleName();

    /**
     * Holds the two stream bindings made in setViewModel and is cleared whenever a view model is
     * set.
     */
    private final RxBinderUtil rxBinderUtil = new RxBinderUtil(this);

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.progress)
    ProgressBar progressBar;

    private OrganizationListViewModel viewModel;
    private OrganizationListAdapter organizationsAdapter;

    public OrganizationListView(Context context) {
        super(context);
    }

    public OrganizationListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        ButterKnife.bind(this);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new PreCachingLayoutManager(getContext()));
        // Taps before a view model is set are ignored. Otherwise the tapped position is resolved
        // through the adapter and passed on.
        organizationsAdapter = new OrganizationListAdapter(getContext(), (int position) -> {
            if (viewModel != null) {
                Organization organization = organizationsAdapter.getItem(position);
                viewModel.selectOrganization(organization);
            }
        });
        recyclerView.setAdapter(organizationsAdapter);
    }

    /**
     * Clears earlier bindings first. Passing null leaves the list unbound with its current
     * contents.
     */
    public void setViewModel(OrganizationListViewModel viewModel) {
        this.viewModel = viewModel;
        rxBinderUtil.clear();

        if (this.viewModel != null) {
            rxBinderUtil.bindProperty(this.viewModel.getRestaurants(), this::setRestaurants);
            rxBinderUtil.bindProperty(this.viewModel.getOrganizations(), this::setOrganizations);
        }
    }

    private void setOrganizations(List<Organization> organizations) {
        // The first organizations emission hides the progress bar, even when the list is empty.
        // Restaurant emissions never hide it.
        progressBar.setVisibility(View.GONE);
        organizationsAdapter.setOrganizations(organizations);
    }

    private void setRestaurants(List<Restaurant> restaurants) {
        organizationsAdapter.setRestaurants(restaurants);
    }
}
