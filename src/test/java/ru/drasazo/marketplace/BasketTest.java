/*
 * Drives the basket screen end to end against a running shop server: each test starts
 * MainActivity, puts dishes into the basket through BasketStore, opens the basket from the toolbar
 * button and acts on its views. Results are checked twice, on screen and in the server's own copy
 * of the basket, which serverBasket reads straight over HTTP. That second check shows that a
 * change made on screen was actually sent and kept. Several tests reshape the server's seed data
 * with TestShop.useSeed before MainActivity starts, so the seed must be changed first.
 */
package ru.drasazo.marketplace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ru.drasazo.marketplace.TestShop.click;
import static ru.drasazo.marketplace.TestShop.current;
import static ru.drasazo.marketplace.TestShop.text;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import backend.ShopServer;
import ru.drasazo.marketplace.activity.MainActivity;
import ru.drasazo.marketplace.data.BasketStore;
import ru.drasazo.marketplace.fragment.BasketFragment;
import ru.drasazo.marketplace.fragment.OrderDeliveryFragment;

/**
 * The basket: opened from MainActivity's basket button with items put in through BasketStore;
 * amounts, validation, promo code, promo bonuses, failures and confirm.
 */
@RunWith(RobolectricTestRunner.class)
public class BasketTest {

    @Before
    public void setUp() {
        // Runs before every test, so each test starts from the state TestShop.start sets up rather
        // than from the previous test's basket.
        TestShop.start();
    }

    /** Items, amounts and totals; a changed amount reaches the server; confirm. */
    @Test
    public void basketChangesAmountsAndConfirms() {
        MainActivity main = TestShop.startMain();
        TestShop.addToBasket(103, 1);
        View basket = openBasket(main);
        View row = items(basket).getChildAt(0);
        assertEquals("Кола", text(row, R.id.basket_item_name));
        assertEquals("1", text(row, R.id.basket_item_amount));
        assertEquals("120 рублей", text(row, R.id.basket_item_price));
        // The total is 150 more than the single row's 120. The same gap holds after the amount
        // rises to 5, where 5 × 120 + 150 = 750.
        assertEquals("270 рублей", text(basket, R.id.basket_price));
        assertTrue(text(basket, R.id.tv_basket_validation).startsWith("Минимальная сумма заказа 500 ₽"));

        for (int i = 0; i < 4; i++) {
            click(row.findViewById(R.id.basket_item_plus));
        }
        // Waits rather than asserts, because each plus click goes to the server before the total
        // is drawn again.
        TestShop.await(() -> text(basket, R.id.basket_price).equals("750 рублей"));
        // Reads the server's copy, so this proves the four clicks reached it as one item of amount
        // 5, not only the label on screen.
        assertEquals(5, serverBasket().getAsJsonObject("basket").get("amount").getAsLong());
        // At 750 the total is past the 500 ₽ minimum, so the validation line switches from the
        // minimum-order text to the free-delivery one.
        assertTrue(text(basket, R.id.tv_basket_validation).contains("бесплатной доставки"));

        basket.findViewById(R.id.btn_confirm_order).performClick();
        TestShop.await(() -> current(main) instanceof OrderDeliveryFragment);
    }

    /** Amount 0 removes the item on the server and the basket shows as empty. */
    @Test
    public void minusToZeroRemovesTheItem() {
        MainActivity main = TestShop.startMain();
        TestShop.addToBasket(103, 1);
        View basket = openBasket(main);
        items(basket).getChildAt(0).findViewById(R.id.basket_item_minus).performClick();
        TestShop.await(() -> basket.findViewById(R.id.tv_basket_basket_empty).getVisibility() == View.VISIBLE);
        // An empty basket_items array on the server shows the item was removed rather than kept
        // with amount 0.
        assertEquals(0, serverBasket().getAsJsonArray("basket_items").size());
    }

    /** A known code applies and shows as applied, then can be removed; an unknown one is refused. */
    @Test
    public void promoCodeAppliesIsRemovedAndRefused() {
        MainActivity main = TestShop.startMain();
        TestShop.addToBasket(102, 1);
        View basket = openBasket(main);
        enterCode(basket, "NOSUCH");
        TestShop.await(() -> "Неверный промо-код".equals(ShadowToast.getTextOfLatestToast()));
        // After a refused code the input card stays visible, so the user can type another code.
        assertEquals(View.VISIBLE, basket.findViewById(R.id.card_basket_promo_code).getVisibility());

        enterCode(basket, "WELCOME");
        TestShop.await(() -> "Промо-код успешно применен".equals(ShadowToast.getTextOfLatestToast()));
        // Two promo cards are expected: the one the basket already shows without any code, plus
        // the WELCOME card.
        TestShop.await(() -> promos(basket).getChildCount() == 2);
        View promo = promos(basket).getChildAt(1);
        assertEquals("Промо-код WELCOME", text(promo, R.id.tv_promo_card_title));
        assertEquals(View.VISIBLE, promo.findViewById(R.id.btn_promo_card_delete_promo).getVisibility());
        // For dish 102 at amount 1 the total is 670 without the code and 470 with it, so WELCOME
        // takes 200 off.
        assertEquals("470 рублей", text(basket, R.id.basket_price));
        assertEquals(View.GONE, basket.findViewById(R.id.card_basket_promo_code).getVisibility());

        promo.findViewById(R.id.btn_promo_card_delete_promo).performClick();
        TestShop.await(() -> promos(basket).getChildCount() == 1);
        assertEquals("670 рублей", text(basket, R.id.basket_price));
        assertEquals(View.VISIBLE, basket.findViewById(R.id.card_basket_promo_code).getVisibility());
        // The server keeps one promo after the delete, so only the code's promo went away.
        assertEquals(1, serverBasket().getAsJsonObject("basket").getAsJsonArray("promos").size());
    }

    /** Promo 1's bonuses show; choosing a dish and delaying the promo reach the server. */
    @Test
    public void promoBonusesShowAndApply() {
        MainActivity main = TestShop.startMain();
        TestShop.addToBasket(102, 2);
        View basket = openBasket(main);
        TestShop.await(() -> promos(basket).getChildCount() == 1);
        ViewGroup bonuses = basket.findViewById(R.id.layout_promo_card_bonuses);
        ViewGroup choices = bonuses.findViewById(R.id.layout_select_bonus_container);
        // Child 1 of the choice container is the dish that gets picked; the tests below click that
        // index.
        assertEquals(2, choices.getChildCount());
        assertEquals("Морс", text(choices.getChildAt(1), R.id.tv_select_bonus_item_name));
        assertEquals("Морс", text(bonuses, R.id.tv_free_dish_bonus_name));
        assertEquals("x1", text(bonuses, R.id.tv_free_dish_bonus_amount));
        assertEquals("-10%", text(bonuses, R.id.tv_discount_bonus_value));
        assertEquals("1086 рублей", text(basket, R.id.basket_price));

        choices.getChildAt(1).performClick();
        // The chosen dish is compared as raw JSON text, so "104" matches the number 104 stored on
        // the server.
        TestShop.await(() -> serverPromo().getAsJsonArray("bonuses").get(0).getAsJsonObject()
                .get("selected_dish_id").toString().equals("104"));
        // Waits for the toolbar's progress bar to hide, so the selection's round trip is over
        // before the delay click sends the next request.
        TestShop.await(() -> main.findViewById(R.id.pb_main_toolbar).getVisibility() == View.GONE);

        basket.findViewById(R.id.btn_promo_card_disable).performClick();
        // Delaying the promo raises the total from 1086 to 1190, which shows its bonuses no longer
        // apply.
        TestShop.await(() -> text(basket, R.id.basket_price).equals("1190 рублей"));
        assertTrue(serverPromo().get("is_delayed").getAsBoolean());
        assertEquals(View.VISIBLE, basket.findViewById(R.id.btn_promo_card_enable).getVisibility());
    }

    /** Requests that cannot reach the server (the basket's own fetch, a code), and one the server refuses, show their toasts. */
    @Test
    public void failuresShowTheirToasts() throws Exception {
        // A private server on a free port can be stopped and restarted without touching the shared
        // one; the shared address is saved and restored in finally.
        ShopServer own = ShopServer.start(0);
        String shared = System.getProperty("marketplace.server");
        try {
            System.setProperty("marketplace.server", "http://127.0.0.1:" + own.port());
            MainActivity main = TestShop.startMain();
            TestShop.addToBasket(103, 1);
            int port = own.port();
            own.stop();
            // The server is already down here, so the basket's own fetch on opening fails and
            // shows the network error.
            View basket = openBasket(main);
            TestShop.await(() -> main.getString(R.string.error_network).equals(ShadowToast.getTextOfLatestToast()));
            // Clears the last toast so the next wait cannot pass on the network error already
            // shown.
            ShadowToast.reset();
            enterCode(basket, "WELCOME");
            TestShop.await(() -> main.getString(R.string.error_network).equals(ShadowToast.getTextOfLatestToast()));

            // a restarted server no longer knows the basket
            own = ShopServer.start(port);
            enterCode(basket, "WELCOME");
            TestShop.await(() -> main.getString(R.string.error_server).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            own.stop();
            System.setProperty("marketplace.server", shared);
        }
    }

    /** A dish chosen in a promo's second choice reaches the server while the first choice is left alone. */
    @Test
    public void dishChosenInASecondChoiceReachesTheServer() throws Exception {
        // Appends a fourth bonus to the first seeded promo, after the three it already has. Its
        // two choices are dishes 101 and 102.
        TestShop.useSeed(seed -> seed.getAsJsonArray("promos").get(0).getAsJsonObject().getAsJsonArray("bonuses")
                .add(JsonParser.parseString("{\"id\": \"1-select-2\", \"type\": \"select_dish\", \"choices\": "
                        + "[{\"dish_id\": 101, \"amount\": 1}, {\"dish_id\": 102, \"amount\": 1}]}")));
        MainActivity main = TestShop.startMain();
        TestShop.addToBasket(102, 2);
        View basket = openBasket(main);
        TestShop.await(() -> promos(basket).getChildCount() == 1);
        ViewGroup bonuses = basket.findViewById(R.id.layout_promo_card_bonuses);
        // Takes the fourth child of the bonus layout, assuming one view per bonus in seed order.
        ViewGroup second = bonuses.getChildAt(3).findViewById(R.id.layout_select_bonus_container);
        second.getChildAt(1).performClick();
        // Clicking child 1 of the second choice must store 102, its second dish, on server bonus
        // 3. That bonus is the one appended to the seed.
        TestShop.await(() -> serverPromo().getAsJsonArray("bonuses").get(3).getAsJsonObject()
                .get("selected_dish_id").toString().equals("102"));
    }

    /** A discount of 29% shows as -29%, not one less. */
    @Test
    public void percentDiscountShowsItsWholePercent() throws Exception {
        // Sets the third seeded bonus, the percent discount, to 0.29. As a double, 0.29 × 100 is
        // 28.999999999999996, so cutting off the fraction would show -28.
        TestShop.useSeed(seed -> seed.getAsJsonArray("promos").get(0).getAsJsonObject().getAsJsonArray("bonuses")
                .get(2).getAsJsonObject().addProperty("percent", 0.29));
        MainActivity main = TestShop.startMain();
        TestShop.addToBasket(102, 2);
        View basket = openBasket(main);
        TestShop.await(() -> promos(basket).getChildCount() == 1);
        assertEquals("-29%", text(basket, R.id.tv_discount_bonus_value));
    }

    /**
     * Returns the basket fragment's root view only after at least one item row is drawn, so
     * callers can read getChildAt(0) safely.
     */
    private static View openBasket(MainActivity main) {
        main.findViewById(R.id.action_basket).performClick();
        TestShop.await(() -> current(main) instanceof BasketFragment && current(main).getView() != null
                && items(current(main).getView()).getChildCount() > 0);
        return current(main).getView();
    }

    /**
     * Types a code into the promo field and submits it. The result comes back as a toast and, when
     * the code is accepted, as a new promo card.
     */
    private static void enterCode(View basket, String code) {
        ((TextView) basket.findViewById(R.id.et_basket_promo_code)).setText(code);
        basket.findViewById(R.id.btn_basket_promo_code_ok).performClick();
    }

    private static ViewGroup items(View basket) {
        return basket.findViewById(R.id.layout_basket_items);
    }

    private static ViewGroup promos(View basket) {
        return basket.findViewById(R.id.layout_basket_promos);
    }

    /** The basket as the server holds it, read past the app. */
    private static JsonObject serverBasket() {
        // Fetches /basket/baskets/<id>.json from the server, using the id BasketStore currently
        // holds. An IOException becomes an AssertionError, so a failed read fails the test.
        try (InputStreamReader reader = new InputStreamReader(new java.net.URL(System.getProperty("marketplace.server")
                + "/basket/baskets/" + BasketStore.get().getBasket().getId() + ".json").openStream(),
                StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Returns the first promo of the server's basket. The bonus and delay tests assume promo 1
     * comes first.
     */
    private static JsonObject serverPromo() {
        return serverBasket().getAsJsonObject("basket").getAsJsonArray("promos").get(0).getAsJsonObject();
    }
}
