package ru.drasazo.marketplace.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import ru.drasazo.marketplace.MyApplication;
import ru.drasazo.marketplace.R;
import ru.drasazo.marketplace.model.OrderRate;
import ru.drasazo.marketplace.model.payment.CloudPaymentsInfo;
import ru.drasazo.marketplace.model.payment.Payment;
import ru.drasazo.marketplace.model.payment.PaymentInfo;
import ru.drasazo.marketplace.model.payment.PaymentSettings;
import ru.drasazo.marketplace.network.NetworkApi;
import ru.drasazo.marketplace.view.OrderView;
import ru.drasazo.marketplace.viewmodel.OrderViewModel;

import ru.prirario.mobile.cardchooser.CardChooserActivity;

import rx.android.schedulers.AndroidSchedulers;

/**
 * One order. A repeated order returns RESULT_OK (OrderView finishes it), so MainActivity opens the
 * basket.
 */
public class OrderActivity extends AppCompatActivity {
    public static final String TAG = OrderActivity.class.getSimpleName();

    public static final String EXTRA_ORDER_ID = "order_id";
    public static final String EXTRA_ORDER_RATE = "order_rate";

    /**
     * Used for both the card chooser and the 3-D Secure page. onActivityResult tells them apart by
     * result code.
     */
    private static final int REQUEST_PAYMENT = 1;

    private OrderView orderView;

    private OrderViewModel viewModel;

    /** The payment id (md order) the card chooser was opened for. */
    private String paymentOrderId;

    public static Intent createIntent(long orderId) {
        // Uses the application context, so the intent can be built without an activity.
        Intent intent = new Intent(MyApplication.getContext(), OrderActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        return intent;
    }

    /**
     * Opens the rated order and its rating page, as the rate-order notification asks.
     */
    public static Intent createIntent(OrderRate orderRate) {
        Intent intent = createIntent(orderRate.getId());
        // Read back with getParcelableExtra in onCreate.
        intent.putExtra(EXTRA_ORDER_RATE, orderRate);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);

        orderView = findViewById(R.id.order_view_activity);
        // 0 when the extra is absent, and the title then shows order 0.
        long orderId = getIntent().getLongExtra(EXTRA_ORDER_ID, 0);
        Toolbar toolbar = findViewById(R.id.order_toolbar);
        toolbar.setTitle(getString(R.string.order_list_item_number, orderId));
        toolbar.setNavigationOnClickListener(v -> finish());

        viewModel = new OrderViewModel(orderId);
        // Empty rating URLs are skipped in openRate.
        viewModel.getRateOrder().subscribe(order -> openRate(order.getRateUrl()));
        // A rating that comes while the screen is open opens its order anew.
        viewModel.getReopenOrderRate().subscribe(orderRate -> {
            // The rating is confirmed first, then this screen is replaced by a new one for that
            // rating.
            viewModel.confirmReopenOrderRate();
            startActivity(createIntent(orderRate));
            finish();
        });

        // Present only when the screen was opened through createIntent(OrderRate).
        OrderRate orderRate = getIntent().getParcelableExtra(EXTRA_ORDER_RATE);
        if (orderRate != null) {
            // The next URL is confirmed first. Then the rate URL is stored and its page opened,
            // which marks the order rated.
            viewModel.confirmRateNotificationReceived(orderRate.getNextUrl());
            viewModel.setRateUrl(orderRate.getUrl());
            openRate(orderRate.getUrl());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The card chooser's cryptogram goes to the payment gateway, whose answer is handled as
        // CloudPayments' is; back from any other payment page the order is fetched again.
        if (requestCode == REQUEST_PAYMENT && resultCode == RESULT_FIRST_USER) {
            // The chooser returns the cryptogram as bytes. new String decodes them with the
            // platform default charset.
            String cryptogram = new String(intent.getByteArrayExtra(CardChooserActivity.EXTRA_RESULT));
            // paymentOrderId is the one stored by openPaymentView before the chooser opened.
            NetworkApi.get().payByCard(paymentOrderId, cryptogram)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(info -> openCloudPayment(info, null), error -> {
                        Toast.makeText(this, R.string.error_server, Toast.LENGTH_SHORT).show();
                        // An error still refreshes the order, so the shown status follows the
                        // server.
                        viewModel.updateOrderStatus();
                    });
        } else if (requestCode == REQUEST_PAYMENT) {
            // Any other result for this request, such as a cancelled chooser or a return from the
            // bank page, refreshes the order.
            viewModel.updateOrderStatus();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        viewModel.subscribeToDataStore();
    }

    @Override
    protected void onResume() {
        super.onResume();
        orderView.setViewModel(viewModel);
    }

    @Override
    protected void onPause() {
        super.onPause();
        orderView.setViewModel(null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        viewModel.unsubscribeFromDataStore();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        viewModel.dispose();
    }

    /**
     * CloudPayments answer to /pay/{id}.json: a declined payment is told, a 3-D Secure one opens
     * the bank's page, any other state is read from the order again.
     */
    public void openCloudPayment(CloudPaymentsInfo info, String paymentTrId) {
        // The constant comes first, so a null status simply counts as not declined.
        if (CloudPaymentsInfo.DECLINED.equals(info.getStatus())) {
            Toast.makeText(this, R.string.order_payment_declined, Toast.LENGTH_SHORT).show();
        } else if (!TextUtils.isEmpty(info.getAcsUrl())) {
            // When the user comes back from the bank page, onActivityResult refreshes the order.
            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(info.getAcsUrl())), REQUEST_PAYMENT);
        } else {
            viewModel.updateOrderStatus();
        }
    }

    /**
     * Pays the order by card: the card chooser takes the card for the payment id (its md order)
     * with the key that init_payment gave as client id.
     */
    public void openPaymentView(Payment payment, PaymentSettings paymentSettings, PaymentInfo info,
                                String paymentSum, String paymentOrderId) {
        // Kept for the chooser's result, which pays with this id.
        this.paymentOrderId = paymentOrderId;
        Intent intent = new Intent(this, CardChooserActivity.class);
        // The client id from init_payment goes in as the chooser's public key.
        intent.putExtra(CardChooserActivity.EXTRA_PUBLIC_KEY, info.getClientId());
        intent.putExtra(CardChooserActivity.EXTRA_MD_ORDER, paymentOrderId);
        // paymentSum is put into the pay button text as given.
        intent.putExtra(CardChooserActivity.EXTRA_FINISH_BTN_TEXT, getString(R.string.order_payment_pay_sum, paymentSum));
        startActivityForResult(intent, REQUEST_PAYMENT);
    }

    /**
     * Opens the rating page; the order then counts as rated.
     */
    private void openRate(String rateUrl) {
        // With a null or empty URL nothing opens, and the order is not marked rated.
        if (TextUtils.isEmpty(rateUrl)) {
            return;
        }
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(rateUrl)));
        // Marked as soon as the page starts, whether or not the user rates.
        viewModel.setOrderHasRate(true);
    }
}
