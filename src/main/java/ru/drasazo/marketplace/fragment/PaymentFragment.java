/*
 * Lets the user choose how to pay. It reads the basket's supported payment methods and the user's
 * saved choice once, adds one picker entry per method, and passes selections, closed items and
 * card adding on to a PaymentViewModel. The picker is filled only after the first basket value and
 * the first user value have both arrived, and the refresh spinner shows until then. Errors show as
 * toasts, progress drives the spinner, and success returns to the previous screen. View
 * subscriptions are kept in one CompositeSubscription that onDestroyView clears, while the view
 * model lives from onCreate to onDestroy.
 */
package ru.drasazo.marketplace.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.drasazo.marketplace.R;
import ru.drasazo.marketplace.components.PickerListComponent;
import ru.drasazo.marketplace.data.OrganizationStore;
import ru.drasazo.marketplace.data.UserStore;
import ru.drasazo.marketplace.model.User;
import ru.drasazo.marketplace.model.payment.CardPaymentMode;
import ru.drasazo.marketplace.model.payment.PaymentMode;
import ru.drasazo.marketplace.model.payment.PaymentOption;
import ru.drasazo.marketplace.viewmodel.PaymentViewModel;

import rx.subscriptions.CompositeSubscription;

public class PaymentFragment extends AbstractFragment  {

	public static final String TAG = PaymentFragment.class.getSimpleName();

	@BindView(R.id.layout_payment_list) PickerListComponent mPickerList;
	@BindView(R.id.layout_payment) LinearLayout mPaymentLayout;
	@BindView(R.id.swipe_refresh) SwipeRefreshLayout mSwipeRefreshLayout;
	@BindView(R.id.button_payment) Button btnAddCard;

	private PaymentViewModel viewModel;
	/**
	 * The view's subscriptions, ended with the view so a rebuilt view is not served twice.
	 */
	private final CompositeSubscription subscriptions = new CompositeSubscription();

	@Override
	public String getNavigationTag() {
		return TAG;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		viewModel = new PaymentViewModel();

		// for menu action
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_payment, container, false);

		ButterKnife.bind(this, view);

		btnAddCard.setVisibility(UserStore.get().isCloudPaymentEnabled() ? View.VISIBLE : View.GONE);

		// The swipe gesture is turned off; the layout serves only as a loading indicator, shown
		// here until the payment methods are listed.
		mSwipeRefreshLayout.setEnabled(false);
		mSwipeRefreshLayout.setRefreshing(true);

		// take(1) on both the basket and the user means the list is built from their first values
		// only, so later emissions add no duplicate entries.
		subscriptions.add(viewModel.getBasket()
				.take(1)
				.subscribe(basket -> {
					viewModel.getUser()
							.take(1)
							.subscribe(user -> {
								// Methods are added in the basket's order; any name other than
								// cash, card_courier or card adds nothing.
								for (String paymentMethod: basket.getSupportPaymentMethods()) {
									initPaymentMethod(paymentMethod, user);
								}

								mSwipeRefreshLayout.setRefreshing(false);
							});
				}));

		mPickerList.setOnCheckedItemChanged((component, isChecked, payment) -> {
			// Checking an item records it on the view model as the chosen payment.
			viewModel.setPayment(payment);
		});
		mPickerList.setOnCloseItem(viewModel::closeItem);
		// Closing an item only goes to the view model; the picker entry is removed when
		// getDeletedPayment emits that payment.
		subscriptions.add(viewModel.getDeletedPayment().subscribe(mPickerList::removePicker));
		subscriptions.add(viewModel.getError().subscribe(errorResId -> Toast.makeText(getContext(), errorResId, Toast.LENGTH_LONG).show()));
		subscriptions.add(viewModel.getProgress().subscribe(mSwipeRefreshLayout::setRefreshing));
		subscriptions.add(viewModel.getSuccess().subscribe(success -> getBaseView().goBack()));
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		getBaseView().setTitle(getString(R.string.payment_variants));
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

	@Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		viewModel.subscribeToDataStore();
	}

	@Override public void onDestroyView() {
		super.onDestroyView();

		// clear unsubscribes but leaves the CompositeSubscription usable, so the next onCreateView
		// can add to it again, whereas after unsubscribe any later add would be unsubscribed at
		// once.
		subscriptions.clear();
		viewModel.unsubscribeFromDataStore();
	}

	@Override public void onDestroy() {
		super.onDestroy();

		viewModel.dispose();
		viewModel = null;
	}

	/**
	 * Package-private so the click binding can call it; opens the screen for adding a card.
	 */
	void onPaymentClick() {
		getBaseView().goTo(new AddPaymentFragment());
	}

	/**
	 * Each known method name maps to a picker entry, checked when it equals the user's saved
	 * payment method. For example, a user whose saved method is "cash", with basket methods cash
	 * and card_courier, sees cash checked and the courier card entry unchecked.
	 */
	private void initPaymentMethod(String method, User user) {
		switch (method) {
			case "cash": {
				boolean isChecked = user.getPaymentMethod().equals("cash");
				PaymentMode cashPayment = new PaymentMode("cash", getString(R.string.order_pay_option_accept_cash));
				mPickerList.addPayment(cashPayment, isChecked);
				break;
			}
			case "card_courier": {
				boolean isChecked = user.getPaymentMethod().equals("card_courier");
				PaymentMode courierCardPayment = new PaymentMode("card_courier", getString(R.string.order_pay_option_accept_courier_card));
				mPickerList.addPayment(courierCardPayment, isChecked);
				break;
			}
			case "card":
				// Shows the layout that holds the add card button; the button's own visibility was
				// already set from the cloud payment flag.
				mPaymentLayout.setVisibility(View.VISIBLE);
				if (UserStore.get().isCloudPaymentEnabled()) {
					// With cloud payments on, each saved card becomes its own entry labelled by
					// kind and name; for example, kind "credit" and name "4242" give "credit /
					// .... 4242". Only the default card is checked, and only if the user's saved
					// method is card. Without cloud payments, one generic cashless entry is added.
					subscriptions.add(viewModel.getPayments()
							.take(1)
							.subscribe(paymentOptions -> {
								boolean isChecked = user.getPaymentMethod().equals("card");
								long organizationId = OrganizationStore.get().getOrganizationId();
								for (PaymentOption paymentOption : paymentOptions) {
									// Cards saved for other organizations are skipped by comparing
									// organization ids.
									if (paymentOption.getOrganizationId() != organizationId) continue;

									String name = String.format("%s / .... %s", paymentOption.getKind(), paymentOption.getName());
									CardPaymentMode cardPayment = new CardPaymentMode("card", name, paymentOption.getId());
									mPickerList.addPayment(cardPayment, paymentOption.isDefault() && isChecked);
								}
							}));
				} else {
					boolean isChecked = user.getPaymentMethod().equals("card");
					PaymentMode cardPayment = new PaymentMode("card", getString(R.string.order_pay_option_accept_cashless));
					mPickerList.addPayment(cardPayment, isChecked);
				}
				break;
		}
	}
}
