package ru.drasazo.marketplace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.drasazo.marketplace.activity.LaunchActivity;
import ru.drasazo.marketplace.activity.MainActivity;
import ru.drasazo.marketplace.activity.OrderActivity;
import ru.drasazo.marketplace.data.BasketStore;
import ru.drasazo.marketplace.model.basket.Basket;
import ru.drasazo.marketplace.model.basket.BasketAddress;
import ru.drasazo.marketplace.model.basket.BasketItem;

/** Rating an order the shop has completed, from its order screen. */
@RunWith(RobolectricTestRunner.class)
public class RateOrderTest {

    @Before
    public void setUp() {
        TestShop.start();
    }

    @Test
    public void completedOrderOpensItsRatingPageAndShowsRated() {
        MainActivity main = main();
        long orderId = placeOrder();
        TestShop.server().completeOrder(orderId);
        main.openOrder(orderId);
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View rate = order.findViewById(R.id.layout_order_rate);
        TextView rateText = order.findViewById(R.id.tv_order_rate);
        TestShop.await(() -> rate.getVisibility() == View.VISIBLE);
        assertEquals(order.getString(R.string.text_rate_order), rateText.getText().toString());

        rate.performClick();
        Intent page = shadowOf(order).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://shop.example/review/" + orderId, page.getDataString());
        TestShop.await(() -> order.getString(R.string.text_rated_order).contentEquals(rateText.getText()));
        assertFalse(rate.isEnabled());
    }

    private static MainActivity main() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent[] next = new Intent[1];
        TestShop.await(() -> (next[0] = shadowOf(launch).getNextStartedActivity()) != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        TestShop.await(() -> true);
        return main;
    }

    /** Orders one Pepperoni to the seed's delivery address through the app's basket store. */
    private static long placeOrder() {
        TestShop.first(BasketStore.get().selectBasket(1));
        BasketItem item = new BasketItem();
        item.setDishId(102);
        item.setAmount(1);
        TestShop.first(BasketStore.get().postBasketItem(item));
        Basket basket = new Basket();
        BasketAddress address = new BasketAddress();
        address.setAddress("Москва, Тверская улица, 7");
        basket.setBasketAddress(address);
        TestShop.first(BasketStore.get().putBasket(basket));
        return TestShop.first(BasketStore.get().confirmBasket()).getId();
    }
}
