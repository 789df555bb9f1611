/*
 * A Robolectric test that places an order, marks it completed on the test server and opens it
 * through main.openOrder, building OrderActivity from the recorded intent. The rate row appears
 * showing the rate text; a click opens the order's review page, switches the text to the rated
 * string and disables the row.
 */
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

import ru.drasazo.marketplace.activity.MainActivity;
import ru.drasazo.marketplace.activity.OrderActivity;

/** Rating an order the shop has completed, from its order screen. */
@RunWith(RobolectricTestRunner.class)
public class RateOrderTest {

    @Before
    public void setUp() {
        TestShop.start();
    }

    @Test
    public void completedOrderOpensItsRatingPageAndShowsRated() {
        MainActivity main = TestShop.startMain();
        long orderId = TestShop.placeOrder(null);
        // Only a completed order gets the rate row, so the order is completed before it is opened.
        TestShop.server().completeOrder(orderId);
        main.openOrder(orderId);
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View rate = order.findViewById(R.id.layout_order_rate);
        TextView rateText = order.findViewById(R.id.tv_order_rate);
        // The row starts hidden and becomes visible only once the order is loaded, so the test
        // waits for it.
        TestShop.await(() -> rate.getVisibility() == View.VISIBLE);
        assertEquals(order.getString(R.string.text_rate_order), rateText.getText().toString());

        rate.performClick();
        Intent page = shadowOf(order).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://shop.example/review/" + orderId, page.getDataString());
        // After the click the text changes to the rated string and the row is disabled, so the
        // order cannot be rated twice.
        TestShop.await(() -> order.getString(R.string.text_rated_order).contentEquals(rateText.getText()));
        assertFalse(rate.isEnabled());
    }
}
