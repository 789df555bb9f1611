/*
 * Lists the organizations from OrganizationListViewModel in OrganizationListView. When one is
 * picked, it pushes that organization's MenuFragment as a non-root menu, so that screen shows an
 * up arrow back here. The view model lives from onCreate to onDestroy. It is subscribed to the
 * data store while the view exists and attached to the list only between onResume and onPause.
 */
package ru.drasazo.marketplace.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import ru.drasazo.marketplace.R;
import ru.drasazo.marketplace.activity.MainView;
import ru.drasazo.marketplace.view.OrganizationListView;
import ru.drasazo.marketplace.viewmodel.OrganizationListViewModel;

/**
 * The menu page when the payload holds several organizations: lists them and opens the chosen
 * one's menu.
 */
public class OrganizationListFragment extends AbstractFragment {

    public static final String TAG = OrganizationListFragment.class.getSimpleName();

    @BindView(R.id.lv_organization_list)
    OrganizationListView menuView;

    private OrganizationListViewModel viewModel;
    private Unbinder unbinder;

    @Override
    public String getNavigationTag() {
        return TAG;
    }

    @Override
    protected MainView getBaseView() {
        return (MainView) super.getBaseView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = new OrganizationListViewModel();
        // false marks the menu as opened from this list rather than being the drawer page itself.
        viewModel.getSelectedOrganization()
                .subscribe(organization -> getBaseView().goTo(MenuFragment.newInstance(organization.getId(), false)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_organization_list, container, false);

        unbinder = ButterKnife.bind(this, view);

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

        menuView.setViewModel(viewModel);

        MainView baseView = getBaseView();
        baseView.setTitle(getString(R.string.title_menu));
        baseView.setBasketVisible(false);
        // This screen is itself a drawer page, so the indicator and the drawer stay on. The basket
        // is hidden because no menu is open yet.
        baseView.setDrawerIndicatorEnabled(true);
        baseView.setDrawerEnabled(true);
    }

    @Override
    public void onPause() {
        super.onPause();

        menuView.setViewModel(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        viewModel.unsubscribeFromDataStore();

        // Unbinding releases the ButterKnife-bound list view along with the destroyed layout.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        viewModel.dispose();
        viewModel = null;
    }
}
