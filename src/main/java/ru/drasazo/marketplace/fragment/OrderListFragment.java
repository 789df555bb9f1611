/*
 * Shows the order history screen by linking an OrderListViewModel to the bound OrderListView and
 * to the host MainView. The view model is created in onCreate and disposed in onDestroy, while its
 * data-store subscription lasts only as long as the view, from onViewCreated to onDestroyView. The
 * list view holds the view model only between onResume and onPause, so it is never attached while
 * the fragment is off screen. When an order is selected and reports itself valid, the host opens
 * that order by id.
 */
package ru.drasazo.marketplace.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import ru.drasazo.marketplace.R;
import ru.drasazo.marketplace.activity.MainView;
import ru.drasazo.marketplace.view.OrderListView;
import ru.drasazo.marketplace.viewmodel.OrderListViewModel;

public class OrderListFragment extends AbstractFragment {

	public static final String TAG = OrderListFragment.class.getSimpleName();

	@BindView(R.id.order_list_fragment) OrderListView orderListView;

	private OrderListViewModel viewModel;
	private Unbinder unbinder;

	@Override public String getNavigationTag() {
		return TAG;
	}

	@Override protected MainView getBaseView() {
		return (MainView) super.getBaseView();
	}

	@Override public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		viewModel = new OrderListViewModel();
		viewModel.getSelectedOrder()
				.subscribe(order -> {
					// Orders whose isValid returns false are dropped here, so the host is asked to
					// open only valid ones.
					if (order.isValid()) {
						getBaseView().openOrder(order.getId());
					}
				});
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_order_list, container, false);

		unbinder = ButterKnife.bind(this, view);
		return view;
	}

	@Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		viewModel.subscribeToDataStore();
	}

	@Override
	public void onResume() {
		super.onResume();

		// bind view
		orderListView.setViewModel(viewModel);

		MainView baseView = getBaseView();
		// Runs on every resume, so coming back from another screen restores this title, hides the
		// basket and re-enables the drawer and its indicator.
		baseView.setTitle(getString(R.string.title_order_history));
		baseView.setBasketVisible(false);
		baseView.setDrawerIndicatorEnabled(true);
		baseView.setDrawerEnabled(true);
	}

	@Override
	public void onPause() {
		super.onPause();

		// unbind view
		orderListView.setViewModel(null);
	}

	@Override public void onDestroyView() {
		super.onDestroyView();

		viewModel.unsubscribeFromDataStore();

		// unbinder stays null if onCreateView never ran, so unbind is called only on bindings that
		// were made.
		if (unbinder != null) unbinder.unbind();
	}

	@Override public void onDestroy() {
		super.onDestroy();

		viewModel.dispose();
		viewModel = null;
	}
}
