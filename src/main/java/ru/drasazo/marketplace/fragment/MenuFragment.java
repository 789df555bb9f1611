/*
 * Shows the categories of the organization whose id comes in the arguments, and opens
 * CategoryFragment when MenuViewModel reports a chosen category. The arguments are read in
 * onAttach so that the id is ready when onCreate builds the view model. The model is subscribed to
 * the data store while the view exists, and MenuView holds it only between onResume and onPause.
 * The isRoot flag decides whether the toolbar shows the drawer indicator or an up arrow.
 */
package ru.drasazo.marketplace.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import ru.drasazo.marketplace.R;
import ru.drasazo.marketplace.activity.MainView;
import ru.drasazo.marketplace.view.MenuView;
import ru.drasazo.marketplace.viewmodel.MenuViewModel;

/**
 * Shows the categories of one organization; a chosen category opens CategoryFragment.
 */
public class MenuFragment extends AbstractFragment {

    public static final String TAG = MenuFragment.class.getSimpleName();
    public static final String ARG_ORGANIZATION_ID = "organization_id";
    public static final String ARG_IS_ROOT = "is_root";

    private long organizationId;
    /**
     * True when the menu is the drawer's page itself (one organization), false when it was opened
     * from the organization list.
     */
    private boolean isRoot;

    private MenuView menuView;

    private MenuViewModel viewModel;

    /**
     * OrganizationListFragment passes false for isRoot when it opens the chosen organization's
     * menu.
     */
    public static MenuFragment newInstance(long organizationId, boolean isRoot) {
        MenuFragment fragment = new MenuFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_ORGANIZATION_ID, organizationId);
        args.putBoolean(ARG_IS_ROOT, isRoot);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getNavigationTag() {
        return TAG;
    }

    @Override
    protected MainView getBaseView() {
        return (MainView) super.getBaseView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        Bundle args = getArguments();
        // Missing arguments fail at attach instead of loading the menu of an undefined
        // organization.
        if (args == null)
            throw new IllegalStateException("MenuFragment requires organization id");
        organizationId = args.getLong(ARG_ORGANIZATION_ID);
        isRoot = args.getBoolean(ARG_IS_ROOT);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each category the view model emits pushes a new CategoryFragment through the activity's
        // goTo.
        viewModel = new MenuViewModel(organizationId);
        viewModel.getSelectedCategory()
                .subscribe(category -> getBaseView().goTo(CategoryFragment.createInstance(category.getId())));

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu, container, false);

        menuView = view.findViewById(R.id.menu_view);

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

        // MenuView gets the view model only while the fragment is resumed; onPause takes it away
        // again.
        menuView.setViewModel(viewModel);

        MainView baseView = getBaseView();
        baseView.setTitle(getString(R.string.title_menu));
        baseView.setBasketVisible(true);
        // A root menu shows the drawer indicator. A menu opened from the list turns it off, so the
        // home button reaches onOptionsItemSelected below and goes back.
        baseView.setDrawerIndicatorEnabled(isRoot);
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
        // The reference is dropped so a fragment kept in the back stack does not hold the
        // destroyed view.
        menuView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        viewModel.dispose();
        viewModel = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            getBaseView().goBack();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
