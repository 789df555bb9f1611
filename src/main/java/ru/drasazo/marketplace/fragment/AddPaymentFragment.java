/*
 * Collects a new card's number, expiry, CVV and holder name, typed by hand or partly filled from a
 * card.io scan, and hands the unmasked values to AddPaymentViewModel. A successful result returns
 * to the previous screen. The view model is created in onCreate and disposed in onDestroy, so it
 * outlives a recreated view. It is subscribed to its data store only while the view exists.
 * ButterKnife binds the fields in onCreateView, and the kept Unbinder releases them in
 * onDestroyView.
 */
package ru.drasazo.marketplace.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import ru.drasazo.marketplace.R;
import ru.drasazo.marketplace.components.MaskedEditText;
import ru.drasazo.marketplace.viewmodel.AddPaymentViewModel;

/**
 * Form for a new card: number, expiry, CVV and holder, typed or scanned with card.io; a saved card
 * closes the form.
 */
public class AddPaymentFragment extends AbstractFragment {

	public static final String TAG = AddPaymentFragment.class.getSimpleName();

	/**
	 * Request code that onActivityResult matches, to tell the card.io result apart from other
	 * results delivered to this fragment.
	 */
	private static final int SCAN_REQUEST = 1;

	@BindView(R.id.edit_number) MaskedEditText mEditNumber;
	@BindView(R.id.edit_exp) MaskedEditText mEditExp;
	@BindView(R.id.edit_cvv) MaskedEditText mEditCVV;
	@BindView(R.id.edit_card_holder) EditText mEditHolder;

	private AddPaymentViewModel viewModel;
	private Unbinder unbinder;

	@Override
	public String getNavigationTag() {
		return TAG;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		viewModel = new AddPaymentViewModel();

		// for menu action
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_add_payment, container, false);

		unbinder = ButterKnife.bind(this, view);

		return view;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		viewModel.subscribeToDataStore();
	}

	@Override
	public void onResume() {
		super.onResume();

		// The title is set on every resume, so it comes back when the user returns from a screen
		// pushed over this one.
		getBaseView().setTitle(getString(R.string.payment_add_card));
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// The data store subscription ends with the view, because the view model itself stays
		// until onDestroy.
		viewModel.unsubscribeFromDataStore();

		// Unbinding releases the bound views, so the fields do not keep the destroyed layout
		// alive.
		if (unbinder != null) unbinder.unbind();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		viewModel.dispose();
		viewModel = null;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// The home (up) button goes back through the hosting BaseView.
				getBaseView().goBack();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a result for SCAN_REQUEST that carries the card.io scan extra gets through;
		// anything else returns here.
		if (requestCode != SCAN_REQUEST || data == null || !data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) return;
		CreditCard scanResult = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);
		// The masks put the separators back, so only the digits are typed in.
		mEditNumber.setText(scanResult.cardNumber);
		if (scanResult.isExpiryValid()) {
			// The expiry is typed as MMYY digits for the mask. Month 3 and year 2027 become
			// "0327": %02d pads the month to 03, and 2027 % 100 gives 27.
			mEditExp.setText(String.format("%02d%02d", scanResult.expiryMonth, scanResult.expiryYear % 100));
		}
	}

	/**
	 * The fields are read without their masks: digits only. A refused card leaves the form open;
	 * the view model tells why where it can.
	 */
	@OnClick(R.id.button_add)
	void onAddClick() {
		// A result that is not a success leaves the form open with nothing done here. Any error
		// shows the network toast.
		viewModel.addPayment(mEditNumber.getUnmaskedText(),
				mEditExp.getUnmaskedText(),
				mEditCVV.getUnmaskedText(),
				mEditHolder.getText().toString())
				.subscribe(result -> {
					if (result.isSuccess()) {
						getBaseView().goBack();
					}
				}, error -> Toast.makeText(getContext(), R.string.error_network, Toast.LENGTH_LONG).show());
	}

	@OnClick(R.id.image_camera)
	void onCameraClick() {
		Intent scanIntent = new Intent(getContext(), CardIOActivity.class);
		// The scanner insists on the expiry only; the CVV and postal code are not asked for.
		scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true);
		scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, false);
		scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE, false);
		startActivityForResult(scanIntent, SCAN_REQUEST);
	}
}
