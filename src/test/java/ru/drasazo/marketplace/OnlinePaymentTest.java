package ru.drasazo.marketplace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Calendar;
import java.util.Random;

import ru.drasazo.marketplace.activity.LaunchActivity;
import ru.drasazo.marketplace.activity.MainActivity;
import ru.drasazo.marketplace.activity.OrderActivity;
import ru.drasazo.marketplace.data.BasketStore;
import ru.drasazo.marketplace.data.UserStore;
import ru.drasazo.marketplace.model.basket.Basket;
import ru.drasazo.marketplace.model.basket.BasketAddress;
import ru.drasazo.marketplace.model.basket.BasketItem;
import ru.drasazo.marketplace.network.NetworkApi;
import ru.prirario.mobile.cardchooser.CardChooserActivity;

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
        MainActivity main = main();
        register();
        TestShop.first(NetworkApi.get().addPayment("4242", "Visa", "cryptogram", "OLGA", UserStore.get().getUser().getToken()));
        OrderActivity order = openCardOrder(main);
        TextView status = order.findViewById(R.id.tv_order_payment_status);

        order.findViewById(R.id.layout_order_payment).performClick();
        TestShop.await(() -> status.getText().toString().equals(order.getString(R.string.order_payment_submitted)));
    }

    /** A guest (no cloud payment) types the card into the card chooser, keyed by init_payment; back, the order is read again. */
    @Test
    public void withoutCloudPaymentTheCardChooserTakesTheCard() {
        MainActivity main = main();
        OrderActivity order = openCardOrder(main);

        order.findViewById(R.id.layout_order_payment).performClick();
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        TestShop.await(() -> (next[0] = shadowOf(order).getNextStartedActivityForResult()) != null
                && next[0].intent.getComponent().getClassName().equals(CardChooserActivity.class.getName()));
        CardChooserActivity chooser = Robolectric.buildActivity(CardChooserActivity.class, next[0].intent).setup().get();
        TestShop.await(() -> chooser.findViewById(ru.prirario.mobile.cardchooser.R.id.finishButton) != null);
        ((TextView) chooser.findViewById(ru.prirario.mobile.cardchooser.R.id.cardNumberText)).setText("4111111111111111");
        ((TextView) chooser.findViewById(ru.prirario.mobile.cardchooser.R.id.cardExpiredText))
                .setText(String.format("12/%02d", (Calendar.getInstance().get(Calendar.YEAR) + 2) % 100));
        ((TextView) chooser.findViewById(ru.prirario.mobile.cardchooser.R.id.cardCvvText)).setText("123");
        chooser.findViewById(ru.prirario.mobile.cardchooser.R.id.finishButton).performClick();
        Intent result = shadowOf(chooser).getResultIntent();
        assertNotNull(result.getByteArrayExtra(CardChooserActivity.EXTRA_RESULT));

        TextView status = order.findViewById(R.id.tv_order_payment_status);
        status.setText("");
        shadowOf(order).receiveResult(next[0].intent, shadowOf(chooser).getResultCode(), result);
        TestShop.await(() -> status.getText().length() > 0);
        assertEquals(order.getString(R.string.order_payment_pay), status.getText().toString());
    }

    private static MainActivity main() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent[] next = new Intent[1];
        TestShop.await(() -> (next[0] = shadowOf(launch).getNextStartedActivity()) != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        TestShop.await(() -> true);
        return main;
    }

    private static void register() {
        String phone = "+7 (9" + String.format("%09d", new Random().nextInt(1000000000)) + ")";
        TestShop.first(UserStore.get().createUser(phone));
        TestShop.first(UserStore.get().confirmCode(TestShop.server().smsCode(phone)));
        TestShop.first(UserStore.get().setName("Ольга"));
    }

    /** Orders one Pepperoni paid by card through the app's basket store and opens it as checkout does. */
    private static OrderActivity openCardOrder(MainActivity main) {
        TestShop.first(BasketStore.get().selectBasket(1));
        BasketItem item = new BasketItem();
        item.setDishId(102);
        item.setAmount(1);
        TestShop.first(BasketStore.get().postBasketItem(item));
        Basket basket = new Basket();
        BasketAddress address = new BasketAddress();
        address.setAddress("Москва, Тверская улица, 7");
        basket.setBasketAddress(address);
        basket.setPaymentMethod("card");
        TestShop.first(BasketStore.get().putBasket(basket));
        main.openOrder(TestShop.first(BasketStore.get().confirmBasket()).getId());
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TextView status = order.findViewById(R.id.tv_order_payment_status);
        TestShop.await(() -> status.getText().length() > 0);
        assertEquals(order.getString(R.string.order_payment_pay), status.getText().toString());
        return order;
    }
}
