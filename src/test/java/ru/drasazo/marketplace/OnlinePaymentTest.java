package ru.drasazo.marketplace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import backend.ShopServer;
import ru.drasazo.marketplace.activity.MainActivity;
import ru.drasazo.marketplace.activity.OrderActivity;
import ru.drasazo.marketplace.data.OrderStore;
import ru.drasazo.marketplace.data.UserStore;
import ru.drasazo.marketplace.network.NetworkApi;
import ru.prirario.mobile.cardchooser.CardChooserActivity;
import ru.prirario.mobile.cardchooser.CardExpired;
import ru.prirario.mobile.cardchooser.Utils;

/** Paying a card order online from the order screen the app opens after checkout. */
@RunWith(RobolectricTestRunner.class)
public class OnlinePaymentTest {

    @Before
    public void setUp() {
        TestShop.start();
    }

    /** A client with a saved default card pays through /pay/{id}.json and the order shows the payment taken. */
    @Test
    public void cardOrderIsPaidWithTheSavedCard() {
        MainActivity main = TestShop.startMain();
        TestShop.register("Ольга");
        // The card is saved on the server through the API, so it exists before the order screen
        // opens.
        TestShop.first(NetworkApi.get().addPayment("4242", "Visa", "cryptogram", "OLGA", UserStore.get().getUser().getToken()));
        OrderActivity order = openCardOrder(main);
        TextView status = order.findViewById(R.id.tv_order_payment_status);

        // With a saved card no chooser opens; the tap pays directly.
        order.findViewById(R.id.layout_order_payment).performClick();
        TestShop.await(() -> status.getText().toString().equals(order.getString(R.string.order_payment_submitted)));
    }

    /** A guest (no cloud payment) types the card into the card chooser, keyed by init_payment; the gateway takes its cryptogram. */
    @Test
    public void withoutCloudPaymentTheCardChooserPaysTheOrder() {
        OrderActivity order = openCardOrder(TestShop.startMain());
        ShadowActivity.IntentForResult next = openCardChooser(order);
        CardChooserActivity chooser = Robolectric.buildActivity(CardChooserActivity.class, next.intent).setup().get();
        // The chooser's form is typed into only once its finish button exists.
        TestShop.await(() -> chooser.findViewById(ru.prirario.mobile.cardchooser.R.id.finishButton) != null);
        TestShop.type(chooser, ru.prirario.mobile.cardchooser.R.id.cardNumberText, "4111111111111111");
        // Two years ahead keeps the card unexpired whenever the test runs.
        TestShop.type(chooser, ru.prirario.mobile.cardchooser.R.id.cardExpiredText, expiry());
        TestShop.type(chooser, ru.prirario.mobile.cardchooser.R.id.cardCvvText, "123");
        chooser.findViewById(ru.prirario.mobile.cardchooser.R.id.finishButton).performClick();
        Intent result = shadowOf(chooser).getResultIntent();
        assertNotNull(result.getByteArrayExtra(CardChooserActivity.EXTRA_RESULT));

        TextView status = order.findViewById(R.id.tv_order_payment_status);
        // The chooser's result is delivered to the order screen by hand, with the intent that
        // started it.
        shadowOf(order).receiveResult(next.intent, shadowOf(chooser).getResultCode(), result);
        TestShop.await(() -> status.getText().toString().equals(order.getString(R.string.order_payment_submitted)));
    }

    /** A cryptogram made for another md order is declined: the toast tells so and the order is still to be paid. */
    @Test
    public void cryptogramForAnotherOrderIsDeclined() {
        OrderActivity order = openCardOrder(TestShop.startMain());
        ShadowActivity.IntentForResult next = openCardChooser(order);
        // Built with the order's own public key but for order "p999", so only the order it is
        // bound to differs.
        byte[] other = Utils.buildCryptogram("4111111111111111", CardExpired.valueOf(expiry()), 123,
                "p999", next.intent.getStringExtra(CardChooserActivity.EXTRA_PUBLIC_KEY));

        shadowOf(order).receiveResult(next.intent, Activity.RESULT_FIRST_USER,
                new Intent().putExtra(CardChooserActivity.EXTRA_RESULT, other));
        TestShop.await(() -> order.getString(R.string.order_payment_declined).equals(ShadowToast.getTextOfLatestToast()));
        long orderId = order.getIntent().getLongExtra(OrderActivity.EXTRA_ORDER_ID, 0);
        // The server still has the order unpaid after the decline.
        assertFalse(TestShop.first(OrderStore.get().fetchOrder(orderId, 1)).getPayment().getPaymentSubmitted());
        assertEquals(order.getString(R.string.order_payment_pay), TestShop.text(order, R.id.tv_order_payment_status));
    }

    /** A payment that can't start for want of the server: the wait dialog closes and the error shows. */
    @Test
    public void paymentThatCannotStartClosesItsWaitDialog() throws Exception {
        ShopServer own = TestShop.useSeed(seed -> { });
        OrderActivity order = openCardOrder(TestShop.startMain());
        // The server is stopped after the order screen has loaded, so only the payment request
        // fails.
        own.stop();
        order.findViewById(R.id.layout_order_payment).performClick();
        TestShop.await(() -> "Ошибка оплаты".equals(ShadowToast.getTextOfLatestToast()));
        // The wait dialog must close on failure, not only the error show.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Taps "pay" and returns the card chooser it opens. */
    private static ShadowActivity.IntentForResult openCardChooser(OrderActivity order) {
        order.findViewById(R.id.layout_order_payment).performClick();
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        // Started activities are taken one by one until the card chooser; any started before it
        // are skipped.
        TestShop.await(() -> (next[0] = shadowOf(order).getNextStartedActivityForResult()) != null
                && next[0].intent.getComponent().getClassName().equals(CardChooserActivity.class.getName()));
        return next[0];
    }

    private static String expiry() {
        // December, with the two digits of the year two years ahead; % 100 drops the century.
        return String.format("12/%02d", (Calendar.getInstance().get(Calendar.YEAR) + 2) % 100);
    }

    /** Orders one Pepperoni paid by card through the app's basket store and opens it as checkout does. */
    private static OrderActivity openCardOrder(MainActivity main) {
        // placeOrder returns the order id; openOrder starts the order screen as checkout does.
        main.openOrder(TestShop.placeOrder("card"));
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TextView status = order.findViewById(R.id.tv_order_payment_status);
        TestShop.await(() -> status.getText().length() > 0);
        // An unpaid card order starts with the "pay" label.
        assertEquals(order.getString(R.string.order_payment_pay), status.getText().toString());
        return order;
    }
}
