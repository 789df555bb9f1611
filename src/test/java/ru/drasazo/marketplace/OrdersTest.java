package ru.drasazo.marketplace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.drasazo.marketplace.activity.LaunchActivity;
import ru.drasazo.marketplace.activity.MainActivity;
import ru.drasazo.marketplace.activity.OrderActivity;
import ru.drasazo.marketplace.data.BasketStore;
import ru.drasazo.marketplace.fragment.BasketFragment;
import ru.drasazo.marketplace.model.basket.Basket;
import ru.drasazo.marketplace.model.basket.BasketAddress;
import ru.drasazo.marketplace.model.basket.BasketItem;
import ru.drasazo.marketplace.view.NavMenuView;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    @Before
    public void setUp() {
        TestShop.start();
    }

    @Test
    public void historyOpensOrderWhoseRepeatOpensTheBasket() {
        MainActivity main = main();
        long orderId = placeOrder("cash");
        String orderedBasket = BasketStore.get().getBasket().getId();
        RecyclerView list = openHistory(main);
        TestShop.await(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("Заказ № " + orderId, text(row, R.id.tv_order_list_item_number));
        row.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(orderId, next.getLongExtra(OrderActivity.EXTRA_ORDER_ID, 0));

        OrderActivity order = Robolectric.buildActivity(OrderActivity.class, next).setup().get();
        LinearLayout items = order.findViewById(R.id.layout_order_items);
        TestShop.await(() -> items.getChildCount() == 1);
        assertEquals("Пепперони", text(items.getChildAt(0), R.id.tv_order_item_name));
        assertEquals("Иван", text(order.getWindow().getDecorView(), R.id.tv_order_courier_name));
        assertEquals(View.GONE, order.findViewById(R.id.layout_order_payment_root).getVisibility());
        order.findViewById(R.id.tv_order_layout_support_phone).performClick();
        Intent dial = shadowOf(order).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+74950000011", dial.getDataString());
        TestShop.await(() -> true);

        order.findViewById(R.id.layout_order_repeat).performClick();
        TestShop.await(order::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(order).getResultCode());
        shadowOf(main).receiveResult(next, Activity.RESULT_OK, null);
        TestShop.await(() -> main.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof BasketFragment);
        Basket repeated = BasketStore.get().getBasket();
        assertNotEquals(orderedBasket, repeated.getId());
        assertEquals(102, repeated.getItems().get(0).getDishId());
    }

    @Test
    public void orderOpenedRightAfterCheckoutShowsItsCardPayment() {
        MainActivity main = main();
        main.openOrder(placeOrder("card"));
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        TextView status = order.findViewById(R.id.tv_order_payment_status);
        TestShop.await(() -> status.getText().length() > 0);
        assertEquals(View.VISIBLE, order.findViewById(R.id.layout_order_payment_root).getVisibility());
        assertEquals("Оплатить", status.getText().toString());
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
    private static long placeOrder(String paymentMethod) {
        TestShop.first(BasketStore.get().selectBasket(1));
        BasketItem item = new BasketItem();
        item.setDishId(102);
        item.setAmount(1);
        TestShop.first(BasketStore.get().postBasketItem(item));
        Basket basket = new Basket();
        BasketAddress address = new BasketAddress();
        address.setAddress("Москва, Тверская улица, 7");
        basket.setBasketAddress(address);
        basket.setPaymentMethod(paymentMethod);
        TestShop.first(BasketStore.get().putBasket(basket));
        return TestShop.first(BasketStore.get().confirmBasket()).getId();
    }

    private static RecyclerView openHistory(MainActivity main) {
        NavMenuView pages = main.findViewById(R.id.nav_menu_view);
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getPage(i).getName().equals("История заказов")) {
                pages.getChildAt(i).performClick();
            }
        }
        TestShop.await(() -> main.findViewById(R.id.rv_order_list_list) != null);
        return main.findViewById(R.id.rv_order_list_list);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
