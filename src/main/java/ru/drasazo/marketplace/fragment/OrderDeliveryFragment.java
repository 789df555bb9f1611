/*
 * Runs the delivery step of checkout. OrderDeliveryView shows the form bound to
 * OrderDeliveryViewModel, and FormCourierComponent can open a Yandex place picker whose chosen
 * place is written back into the courier form. When the view model reports a successful continue,
 * OrderTimeFragment is pushed. Its loading stream drives the activity's progress indicator, and
 * both streams are observed on the main thread. On resume the basket, drawer indicator and drawer
 * are turned off, so the user stays inside the checkout flow.
 */
package ru.drasazo.marketplace.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import ru.semkin.yandexplacepicker.YandexPlacePicker;
import ru.drasazo.marketplace.R;
import ru.drasazo.marketplace.activity.MainView;
import ru.drasazo.marketplace.components.FormCourierComponent;
import ru.drasazo.marketplace.view.OrderDeliveryView;
import ru.drasazo.marketplace.viewmodel.OrderDeliveryViewModel;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Checkout step after the basket: courier or pickup, address or restaurant, and contacts; on
 * success the order time step opens.
 */
public class OrderDeliveryFragment extends AbstractFragment {

    public static final String TAG = OrderDeliveryFragment.class.getSimpleName();

    /**
     * Request code that onActivityResult checks to pick out the place picker's answer.
     */
    private static final int PLACE_PICKER_REQUEST = 1;

    private OrderDeliveryView orderDeliveryView;
    private FormCourierComponent formCourierComponent;

    private OrderDeliveryViewModel viewModel;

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

        viewModel = new OrderDeliveryViewModel();
        // The basket comes back from the server on a network thread.
        viewModel.getOrderContinueSuccessful()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> getBaseView().goTo(new OrderTimeFragment()));
        // The progress indicator follows the view model's loading state; onPause turns it off
        // again.
        viewModel.getIsLoading()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getBaseView()::setProgress);

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_delivery, container, false);

        orderDeliveryView = view.findViewById(R.id.order_delivery_view);
        formCourierComponent = view.findViewById(R.id.courier_form);
        // The component asks the fragment to open the picker, because the result must come back to
        // this fragment's onActivityResult.
        formCourierComponent.setOnPlacePickerListener(this::startPlacePicker);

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

        orderDeliveryView.setViewModel(viewModel);

        MainView baseView = getBaseView();
        baseView.setTitle(getString(R.string.title_order_delivery));
        baseView.setBasketVisible(false);
        // With the indicator off, the home button shows as up and is handled in
        // onOptionsItemSelected; the drawer is disabled as well.
        baseView.setDrawerIndicatorEnabled(false);
        baseView.setDrawerEnabled(false);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Progress is cleared on leaving the screen, so a load still running does not leave the
        // indicator showing over the next one.
        getBaseView().setProgress(false);

        orderDeliveryView.setViewModel(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        viewModel.unsubscribeFromDataStore();
        // Both view references are dropped so the fragment in the back stack does not keep the old
        // layout.
        orderDeliveryView = null;
        formCourierComponent = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        viewModel.dispose();
        viewModel = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result other than RESULT_OK, such as a cancelled pick, leaves the courier form as it
        // was.
        if (requestCode == PLACE_PICKER_REQUEST && resultCode == Activity.RESULT_OK) {
            formCourierComponent.setPlace(YandexPlacePicker.getPlace(data));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            getBaseView().goBack();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void startPlacePicker() {
        // The builder is given the Maps key and then builds the picker intent with the activity as
        // context.
        YandexPlacePicker.IntentBuilder builder = new YandexPlacePicker.IntentBuilder();
        builder.setYandexMapsKey("YOUR_YANDEX_MAPS_KEY");
        startActivityForResult(builder.build(requireActivity()), PLACE_PICKER_REQUEST);
    }
}
