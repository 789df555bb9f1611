/*
 * Basket screen that shows the basket through a BasketView driven by a BasketViewModel. The view
 * model lives as long as the fragment, its data store subscription as long as the fragment's view,
 * and its link to the BasketView only while the fragment is resumed. Confirming the order opens
 * the delivery screen, and the loading flag drives the host's progress indicator.
 */
package ru.drasazo.marketplace.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import ru.drasazo.marketplace.R;
import ru.drasazo.marketplace.activity.MainView;
import ru.drasazo.marketplace.view.BasketView;
import ru.drasazo.marketplace.viewmodel.BasketViewModel;

public class BasketFragment extends AbstractFragment {

    public static final String TAG = BasketFragment.class.getSimpleName();
    private Unbinder unbinder;

    @BindView(R.id.basket_view_fragment)
    BasketView basketView;

    private BasketViewModel viewModel;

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

        // Created once per fragment instance, so it outlives the views that are rebuilt when
        // returning from the back stack.
        viewModel = new BasketViewModel();
        // Subscribed once in onCreate rather than per view, so a rebuilt view does not add
        // duplicate navigation handlers.
        viewModel.getOrderConfirm().subscribe(o -> getBaseView().goTo(new OrderDeliveryFragment()));
        viewModel.getIsLoading().subscribe(getBaseView()::setProgress);

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_basket, container, false);

        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Paired with the unsubscribe in onDestroyView, so each view creation starts exactly one
        // data store subscription.
        viewModel.subscribeToDataStore();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Attached here and detached in onPause, so the BasketView only reacts while the screen is
        // in front.
        basketView.setViewModel(viewModel);

        MainView baseView = getBaseView();
        baseView.setTitle(getString(R.string.title_basket));
        // The basket shortcut is hidden because the user is already on the basket.
        baseView.setBasketVisible(false);
        baseView.setDrawerIndicatorEnabled(false);
        baseView.setDrawerEnabled(true);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Clears the progress indicator so it does not stay on after leaving during a load.
        getBaseView().setProgress(false);

        basketView.setViewModel(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        viewModel.unsubscribeFromDataStore();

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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow behaves like back; other items go to the default handling.
        if (item.getItemId() == android.R.id.home) {
            getBaseView().goBack();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
