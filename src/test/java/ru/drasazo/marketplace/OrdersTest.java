/*
 * Robolectric tests of placed orders. In the first, an order goes from the history page into
 * OrderActivity and is then repeated into a new basket. In the second, a card order is opened
 * after the server has been stopped. Orders are placed through TestShop.placeOrder, and
 * OrderActivity is built from the intent MainActivity recorded. On the repeat path the activity
 * result is passed back to MainActivity by hand before the basket screen is awaited.
 */
package ru.drasazo.marketplace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;
import static ru.drasazo.marketplace.TestShop.row;
import static ru.drasazo.marketplace.TestShop.text;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.ShopServer;
import ru.drasazo.marketplace.activity.MainActivity;
import ru.drasazo.marketplace.activity.OrderActivity;
import ru.drasazo.marketplace.data.BasketStore;
import ru.drasazo.marketplace.fragment.BasketFragment;
import ru.drasazo.marketplace.model.basket.Basket;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    @Before
    public void setUp() {
        TestShop.start();
    }

    @Test
    public void historyOpensOrderWhoseRepeatOpensTheBasket() {
        MainActivity main = TestShop.startMain();
        long orderId = TestShop.placeOrder("cash");
        // The ordered basket's id is kept to show later that repeating the order yields a
        // different basket.
        String orderedBasket = BasketStore.get().getBasket().getId();
        RecyclerView list = openHistory(main);
        // History loads asynchronously; the one placed order should give exactly one row.
        TestShop.await(() -> list.getAdapter().getItemCount() == 1);
        View row = row(list, 0);
        assertEquals("Заказ № " + orderId, text(row, R.id.tv_order_list_item_number));
        row.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(orderId, next.getLongExtra(OrderActivity.EXTRA_ORDER_ID, 0));

        OrderActivity order = Robolectric.buildActivity(OrderActivity.class, next).setup().get();
        LinearLayout items = order.findViewById(R.id.layout_order_items);
        TestShop.await(() -> items.getChildCount() == 1);
        assertEquals("Пепперони", text(items.getChildAt(0), R.id.tv_order_item_name));
        assertEquals("Иван", text(order.getWindow().getDecorView(), R.id.tv_order_courier_name));
        // A cash order hides the payment section, while the card order in the next test shows it.
        assertEquals(View.GONE, order.findViewById(R.id.layout_order_payment_root).getVisibility());
        // The support row starts a dial intent, not a call, with the order's support number as a
        // tel: URI.
        order.findViewById(R.id.tv_order_layout_support_phone).performClick();
        Intent dial = shadowOf(order).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+74950000011", dial.getDataString());
        TestShop.await(() -> true);

        order.findViewById(R.id.layout_order_repeat).performClick();
        TestShop.await(order::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(order).getResultCode());
        // Robolectric records OrderActivity's result without delivering it, so the result is
        // handed to MainActivity here; MainActivity then switches to the basket screen.
        shadowOf(main).receiveResult(next, Activity.RESULT_OK, null);
        TestShop.await(() -> TestShop.current(main) instanceof BasketFragment);
        Basket repeated = BasketStore.get().getBasket();
        assertNotEquals(orderedBasket, repeated.getId());
        // The new basket's first item carries the ordered dish's id, 102.
        assertEquals(102, repeated.getItems().get(0).getDishId());
        // checkout's delivery fields go to the new basket
        assertEquals(repeated.getId(), BasketStore.get().getDeliveryConstructor().getId());
    }

    /** A card order opened while the server can't be reached shows the copy the app keeps. */
    @Test
    public void cardOrderOpenedWhileTheServerIsDownShowsItsStoredCopy() throws Exception {
        // useSeed returns the server it starts, which lets this test stop it.
        ShopServer own = TestShop.useSeed(seed -> { });
        MainActivity main = TestShop.startMain();
        long orderId = TestShop.placeOrder("card");
        // The server is stopped after the order is placed, so the order exists but cannot be
        // fetched again.
        own.stop();
        main.openOrder(orderId);
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TestShop.await(() -> text(order, R.id.tv_order_status).length() > 0);
        // Extra idle time lets the failing requests finish; the stored copy must still show the
        // card order's payment section.
        TestShop.idle(1000);
        assertEquals(View.VISIBLE, order.findViewById(R.id.layout_order_payment_root).getVisibility());
    }

    private static RecyclerView openHistory(MainActivity main) {
        TestShop.openPage(main, "История заказов");
        TestShop.await(() -> main.findViewById(R.id.rv_order_list_list) != null);
        return main.findViewById(R.id.rv_order_list_list);
    }
}
