/*
 * Runs the order time screen. An OrderTimeViewModel feeds the bound OrderTimeView, a blocking
 * progress dialog shows while it is loading, and the host MainView is told to confirm the order
 * when confirmation succeeds. The view model is created in onCreate and disposed in onDestroy, and
 * it is subscribed to its data store from onViewCreated to onDestroyView. It is attached to the
 * view only from onResume to onPause. The drawer is locked while this screen shows, and the home
 * action goes back.
 */
package ru.drasazo.marketplace.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import ru.drasazo.marketplace.R;
import ru.drasazo.marketplace.activity.MainView;
import ru.drasazo.marketplace.view.OrderTimeView;
import ru.drasazo.marketplace.viewmodel.OrderTimeViewModel;

public class OrderTimeFragment extends AbstractFragment {

	public static final String TAG = OrderTimeFragment.class.getSimpleName();

	@BindView(R.id.order_time_view_fragment) OrderTimeView orderTimeView;
	@BindView(R.id.button_payment) Button mButtonPayment;
	private ProgressDialog mDialog;

	private OrderTimeViewModel viewModel;
	private Unbinder unbinder;

	@Override public String getNavigationTag() {
		return TAG;
	}

	@Override protected MainView getBaseView() {
		return (MainView) super.getBaseView();
	}

	@Override public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		viewModel = new OrderTimeViewModel();

		viewModel.getOrderConfirmSuccessful()
				.subscribe(getBaseView()::confirmOrder);

		viewModel.getIsLoading()
				.subscribe(isLoading -> setLoading(isLoading));

		// for menu action
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_order_time, container, false);

		unbinder = ButterKnife.bind(this, view);

		// When the view asks for a time, a new TimePickerFragment is shown with the view's own
		// listener, so the chosen time goes straight back to the view and not through this
		// fragment.
		orderTimeView.setOrderTimeViewListener(onSelectTimeListener -> {
			TimePickerFragment fragment = new TimePickerFragment();
			fragment.setOnTimeSetListener(onSelectTimeListener);
			fragment.show(requireFragmentManager(), TimePickerFragment.TAG);
		});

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
		orderTimeView.setViewModel(viewModel);

		MainView baseView = getBaseView();
		baseView.setTitle(getString(R.string.title_order_time));
		baseView.setBasketVisible(false);
		baseView.setDrawerIndicatorEnabled(false);
		baseView.setDrawerEnabled(false);
	}

	@Override
	public void onPause() {
		super.onPause();

		// unbind view
		orderTimeView.setViewModel(null);
	}

	@Override public void onDestroyView() {
		super.onDestroyView();

		// Dismisses a dialog that is still showing so it does not outlive the view it was opened
		// over.
		if (mDialog != null) mDialog.dismiss();
		viewModel.unsubscribeFromDataStore();

		if (unbinder != null) unbinder.unbind();
	}

	@Override public void onDestroy() {
		super.onDestroy();

		viewModel.dispose();
		viewModel = null;
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				getBaseView().goBack();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * true builds and shows a new dialog that neither the back key nor an outside touch can
	 * cancel; false dismisses the most recently created dialog.
	 */
	private void setLoading(boolean isLoading) {
		if (isLoading) {
			mDialog = new ProgressDialog(getContext());
			mDialog.setMessage(getString(R.string.order_time_ordering));
			mDialog.setCancelable(false);
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.show();
		} else {
			mDialog.dismiss();
		}
	}
}
