package ru.drasazo.marketplace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.drasazo.marketplace.TestShop.click;
import static ru.drasazo.marketplace.TestShop.current;
import static ru.drasazo.marketplace.TestShop.type;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.ShopServer;
import ru.drasazo.marketplace.activity.MainActivity;
import ru.drasazo.marketplace.activity.OrderActivity;
import ru.drasazo.marketplace.activity.RegistrationActivity;
import ru.drasazo.marketplace.data.BasketStore;
import ru.drasazo.marketplace.data.OrderStore;
import ru.drasazo.marketplace.fragment.OrderDeliveryFragment;
import ru.drasazo.marketplace.fragment.OrderTimeFragment;
import ru.drasazo.marketplace.model.Order;
import ru.drasazo.marketplace.network.NetworkApi;
import ru.semkin.yandexplacepicker.PlacePickerActivity;

/**
 * Checkout: from the basket through delivery (courier or pickup, contacts) and time/payment to the
 * placed order shown by OrderActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    @Before
    public void setUp() {
        TestShop.start();
    }

    @Test
    public void courierOrderFromTheBasketIsPlacedAndShown() {
        MainActivity main = openDeliveryFromBasket();
        type(main, R.id.edit_contact_name, "Иван");
        type(main, R.id.edit_contact_phone, "+79990000001");

        pickAddress(main);
        // Continue is pressed only once the picked address has reached the basket with its address
        // text set.
        TestShop.await(() -> BasketStore.get().getDeliveryConstructor().getBasketAddress() != null
                && BasketStore.get().getDeliveryConstructor().getBasketAddress().getAddress() != null);

        main.findViewById(R.id.btn_order_delivery_continue).performClick();
        TestShop.await(() -> current(main) instanceof OrderTimeFragment);

        Intent order = placeOrder(main);
        OrderActivity shown = Robolectric.buildActivity(OrderActivity.class, order).setup().get();
        TextView status = shown.findViewById(R.id.tv_order_status);
        // The status fills in after the order is loaded, so it is polled.
        TestShop.await(() -> status.getText().length() > 0);
        assertTrue(status.getText().toString(), status.getText().length() > 0);
    }

    /**
     * Pickup stays pickup: the time step's partial basket PUTs (time, change, confirm) must not
     * carry takeaway:false, or the order would be refused for a missing address. A comment typed
     * right before confirm reaches the order's basket through confirm's own PUT.
     */
    @Test
    public void pickupOrderKeepsTheChosenRestaurant() {
        MainActivity main = openDeliveryFromBasket();
        toTimeStepByPickup(main, "Ольга");
        type(main, R.id.et_order_time_comment, "Позвонить за час");

        Intent order = placeOrder(main);
        // Without the extra the id falls back to 0.
        Order placed = OrderStore.get().getOrder(order.getLongExtra(OrderActivity.EXTRA_ORDER_ID, 0));
        assertTrue(placed.isTakeaway());
        // Restaurant 12 is the second pickup row, the one toTimeStepByPickup picks.
        assertEquals(12, placed.getRestaurantId());
        // Read back from the server, not from the local store, so the comment must have gone out
        // with confirm.
        assertEquals("Позвонить за час", TestShop.first(NetworkApi.get().fetchBasket(placed.getBasketId(), 1)).getComment());
    }

    @Test
    public void emptyContactNameIsRefused() {
        MainActivity main = openDeliveryFromBasket();
        click(main.findViewById(R.id.delivery_pickup));
        // A pickup point is chosen, so the only fault left is the empty name; the pickup error
        // must stay hidden.
        click(pickupRows(main).getChildAt(0));
        type(main, R.id.edit_contact_name, "");
        type(main, R.id.edit_contact_phone, "+79990000002");

        click(main.findViewById(R.id.btn_order_delivery_continue));
        assertTrue(current(main) instanceof OrderDeliveryFragment);
        assertEquals(View.VISIBLE, main.findViewById(R.id.text_contacts_error).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.text_pickup_error).getVisibility());
    }

    @Test
    public void orderWithoutThePersonalDataAgreementIsRefused() {
        MainActivity main = openDeliveryFromBasket();
        toTimeStepByPickup(main, "Пётр");

        // Confirm without ticking the personal-data agreement.
        main.findViewById(R.id.btn_order_time_confirm).performClick();
        TextView warning = main.findViewById(R.id.tv_order_time_final_warning);
        TestShop.await(() -> warning.getText().toString().contains("персональных данных"));
        assertTrue(current(main) instanceof OrderTimeFragment);
        // No activity may have been started, so no order was placed.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        // once agreed, the same screen places the order
        placeOrder(main);
    }

    /** The server down at confirm: the network error shows and the user stays on the time step. */
    @Test
    public void confirmWithTheServerDownShowsTheNetworkError() throws Exception {
        // An empty seed edit leaves the seed as it is and gives this test a server it may stop.
        ShopServer own = TestShop.useSeed(seed -> { });
        MainActivity main = openDeliveryFromBasket(TestShop.startMain());
        toTimeStepByPickup(main, "Вера");
        // The agreement is ticked so confirm's failure can only come from the network.
        click(main.findViewById(R.id.check_personal_data));
        own.stop();
        main.findViewById(R.id.btn_order_time_confirm).performClick();
        TestShop.await(() -> main.getString(R.string.error_network).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(current(main) instanceof OrderTimeFragment);
    }

    /** A picked address the server can't take: the address spinner stops once the retries are spent. */
    @Test
    public void pickedAddressTheServerCannotTakeStopsTheSpinner() throws Exception {
        ShopServer own = TestShop.useSeed(seed -> { });
        MainActivity main = openDeliveryFromBasket(TestShop.startMain());
        // Stopped before the pick, so sending the address fails on every retry.
        own.stop();
        pickAddress(main);
        View spinner = main.findViewById(R.id.progress_address);
        // Waiting for VISIBLE first keeps the GONE check from passing before the spinner ever
        // showed.
        TestShop.await(() -> spinner.getVisibility() == View.VISIBLE);
        TestShop.await(() -> spinner.getVisibility() == View.GONE);
    }

    /** With no pickup point the choice between courier and pickup is not offered. */
    @Test
    public void withoutPickupPointsNoDeliveryChoiceIsOffered() throws Exception {
        TestShop.useSeed(seed -> {
            JsonArray zones = seed.getAsJsonObject("organization_payload").getAsJsonArray("delivery_zones");
            // Walks backwards so removing an entry does not shift the entries still to be checked.
            for (int i = zones.size() - 1; i >= 0; i--) {
                if (zones.get(i).getAsJsonObject().get("takeaway").getAsBoolean()) {
                    zones.remove(i);
                }
            }
        });
        MainActivity main = openDeliveryFromBasket(TestShop.startMain());
        TestShop.await(() -> main.findViewById(R.id.select_delivery_component).getVisibility() == View.GONE);
    }

    /** A card user whose token the server no longer takes: the default card can't be read, and checkout goes on. */
    @Test
    public void cardUserWhoseCardCannotBeReadReachesTheTimeStep() {
        MainActivity main = TestShop.startMain();
        TestShop.registerWithRefusedToken("Глеб");
        toTimeStepByPickup(openDeliveryFromBasket(main), "Глеб");
        // Gives the card request time to fail; the user must still be on the time step after it.
        TestShop.idle(1000);
        assertTrue(current(main) instanceof OrderTimeFragment);
    }

    @Test
    public void cardPaymentAsksAGuestToRegister() {
        MainActivity main = openDeliveryFromBasket();
        toTimeStepByPickup(main, "Анна");

        main.findViewById(R.id.button_payment).performClick();
        // A one-slot array lets the lambda hand out the intent, since a lambda can't assign a
        // local variable.
        Intent[] next = new Intent[1];
        TestShop.await(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(RegistrationActivity.class.getName(), next[0].getComponent().getClassName());
    }

    // ---- helpers

    /**
     * Pickup from the second restaurant (Arbat), contacts typed, continue to the time step, where
     * the user acts once its own PUTs are back (ASAP and change 700 ms on, cutlery 2 s on): each
     * basket they bring back sets the final warning anew.
     */
    private static void toTimeStepByPickup(MainActivity main, String name) {
        click(main.findViewById(R.id.delivery_pickup));
        click(pickupRows(main).getChildAt(1));
        type(main, R.id.edit_contact_name, name);
        type(main, R.id.edit_contact_phone, "+79990000003");
        main.findViewById(R.id.btn_order_delivery_continue).performClick();
        // Cutlery is the last of the time step's PUTs (2 s on), so once it is set no later reply
        // will reset the warning.
        TestShop.await(() -> current(main) instanceof OrderTimeFragment
                && BasketStore.get().getBasket().getCutlery() != null);
    }

    private static ViewGroup pickupRows(MainActivity main) {
        return main.findViewById(R.id.form_pickers);
    }

    /** Picks "дом" at Москва, Тверская улица, 7 on the place picker the courier form opens. */
    private static void pickAddress(MainActivity main) {
        main.findViewById(R.id.button_pick_address).performClick();
        // peek leaves the intent queued; the get below then takes it.
        TestShop.await(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        PlacePickerActivity map = Robolectric.buildActivity(PlacePickerActivity.class, picker).setup().get();
        type(map, PlacePickerActivity.NAME_ID, "дом");
        type(map, PlacePickerActivity.ADDRESS_ID, "Москва, Тверская улица, 7");
        type(map, PlacePickerActivity.LATITUDE_ID, "55.7578");
        type(map, PlacePickerActivity.LONGITUDE_ID, "37.6131");
        map.findViewById(PlacePickerActivity.OK_ID).performClick();
        // The picker's result is handed to main by hand, since the two activities were built
        // apart.
        shadowOf(main).receiveResult(picker, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
    }

    private static MainActivity openDeliveryFromBasket() {
        return openDeliveryFromBasket(TestShop.startMain());
    }

    /** Selects the first organization's basket and puts two pizzas in it as its menu does, opens it and confirms it. */
    private static MainActivity openDeliveryFromBasket(MainActivity main) {
        // Two 102s come to well above the 500 ₽ minimum that BasketTest's basket names.
        TestShop.addToBasket(102, 2);

        main.findViewById(R.id.action_basket).performClick();
        TestShop.await(() -> main.findViewById(R.id.btn_confirm_order) != null);
        main.findViewById(R.id.btn_confirm_order).performClick();
        TestShop.await(() -> current(main) instanceof OrderDeliveryFragment);
        return main;
    }

    /** Ticks the personal-data agreement, confirms and returns the intent the app opens the order with. */
    private static Intent placeOrder(MainActivity main) {
        click(main.findViewById(R.id.check_personal_data));
        main.findViewById(R.id.btn_order_time_confirm).performClick();
        Intent[] next = new Intent[1];
        // Started intents are consumed one by one until OrderActivity appears; the null check
        // skips intents without a component.
        TestShop.await(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null
                && next[0].getComponent() != null
                && next[0].getComponent().getClassName().equals(OrderActivity.class.getName()));
        return next[0];
    }
}
