package ru.drasazo.marketplace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import retrofit2.HttpException;
import ru.drasazo.marketplace.data.BasketStore;
import ru.drasazo.marketplace.data.OrderStore;
import ru.drasazo.marketplace.data.OrganizationStore;
import ru.drasazo.marketplace.data.PageStore;
import ru.drasazo.marketplace.data.PaymentStore;
import ru.drasazo.marketplace.data.UserStore;
import ru.drasazo.marketplace.model.Order;
import ru.drasazo.marketplace.model.Organization;
import ru.drasazo.marketplace.model.Page;
import ru.drasazo.marketplace.model.User;
import ru.drasazo.marketplace.model.basket.Basket;
import ru.drasazo.marketplace.model.basket.BasketItem;
import ru.drasazo.marketplace.model.basket.BasketItemConfig;
import ru.drasazo.marketplace.model.basket.BasketItemConfigValue;
import ru.drasazo.marketplace.model.basket.BasketWithMeta;
import ru.drasazo.marketplace.model.basket.meta.BasketPromoCodeMeta;
import ru.drasazo.marketplace.model.payment.PaymentOption;
import rx.Observable;

/** The stores as the program calls them, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StoresTest {

    @Before
    public void setUp() {
        TestShop.start();
    }

    @Test
    public void organizationsAndPagesLoad() {
        List<Organization> organizations = TestShop.first(OrganizationStore.get().fetchOrganizations());
        assertEquals(2, organizations.size());
        assertTrue(OrganizationStore.get().isMultiOrganization());
        assertEquals("Пиццерия «Тесто»", OrganizationStore.get().getOrganization().getName());
        assertTrue(UserStore.get().isEnabled());
        assertTrue(UserStore.get().isCloudPaymentEnabled());

        List<Page> pages = TestShop.first(PageStore.get().fetchAllPages());
        assertEquals(5, pages.size());
        assertEquals("https://shop.example/delivery", pages.get(4).getUrl());
    }

    @Test
    public void registrationByPhoneCodeAndNameRefusesAWrongCode() {
        TestShop.first(OrganizationStore.get().fetchOrganizations());
        String phone = newPhone();
        assertTrue(TestShop.first(UserStore.get().createUser(phone)).isSuccess());
        assertFalse(UserStore.get().isRegistered());
        String code = TestShop.server().smsCode(phone);
        String wrong = code.equals("0000") ? "1111" : "0000";

        assertEquals(422, ((HttpException) error(UserStore.get().confirmCode(wrong))).code());
        assertFalse(UserStore.get().isRegistered());

        User user = TestShop.first(UserStore.get().confirmCode(code));
        assertTrue(user.isActive() && UserStore.get().isRegistered());
        assertEquals(phone, user.getPhone());
        assertEquals("Анна", TestShop.first(UserStore.get().setName("Анна")).getName());
        assertEquals("Анна", UserStore.get().getUser().getName());
    }

    @Test
    public void basketItemIsAddedChangedAndDeleted() {
        BasketStore store = openBasket();
        Basket basket = TestShop.first(store.postBasketItem(item(101, 1, "Размер", "30 см")));
        assertEquals(1L, (long) basket.getAmount());
        basket = TestShop.first(store.fetchBasket());
        assertEquals(1, basket.getItems().size());
        BasketItem added = basket.getItems().get(0);
        assertEquals(600, added.getItemPrice(), 0.001);

        added.setAmount(3);
        basket = TestShop.first(store.putBasketItem(added));
        assertEquals(3L, (long) basket.getAmount());
        assertEquals(3L, basket.getItems().get(0).getAmount());

        TestShop.first(store.deleteBasketItem(added.getId()).defaultIfEmpty(null));
        assertTrue(TestShop.first(store.fetchBasket()).getItems().isEmpty());
    }

    @Test
    public void promoCodeIsAppliedAndRemovedAndAnUnknownOneRefused() {
        BasketStore store = openBasket();
        TestShop.first(store.postBasketItem(item(102, 2, null, null)));
        double total = TestShop.first(store.fetchBasket()).getTotalPrice();

        BasketWithMeta refused = TestShop.first(store.putPromoCode("NOSUCHCODE"));
        assertEquals(BasketPromoCodeMeta.Status.invalid_code, ((BasketPromoCodeMeta) refused.getMeta()).getStatus());
        assertEquals(total, refused.getBasket().getTotalPrice(), 0.001);

        BasketWithMeta applied = TestShop.first(store.putPromoCode("WELCOME"));
        assertEquals(BasketPromoCodeMeta.Status.valid_code, ((BasketPromoCodeMeta) applied.getMeta()).getStatus());
        assertEquals(total - 200, applied.getBasket().getTotalPrice(), 0.001);
        assertFalse(applied.getBasket().getAcceptsPromoCodes());

        Basket removed = TestShop.first(store.deletePromoCode());
        assertEquals(total, removed.getTotalPrice(), 0.001);
        assertTrue(removed.getAcceptsPromoCodes());
    }

    @Test
    public void confirmedBasketIsReadBackAsAnOrder() {
        BasketStore store = openBasket();
        assertEquals(422, ((HttpException) error(store.confirmBasket())).code());

        TestShop.first(store.postBasketItem(item(102, 2, null, null)));
        Basket pickup = new Basket();
        pickup.setTakeaway(true);
        pickup.setPaymentMethod("cash");
        TestShop.first(store.putBasket(pickup));
        Order order = TestShop.first(store.confirmBasket());
        // 1040 less promo 1's 10 % (from 1000)
        assertEquals(936, order.getFinalSum(), 0.001);

        List<Order> orders = TestShop.first(OrderStore.get().fetchAllOrders(1));
        assertEquals(1, orders.size());
        assertEquals(order.getId(), orders.get(0).getId());
        assertEquals(2L, (long) orders.get(0).getOrderItems().get(0).getAmount());
        Order detail = TestShop.first(OrderStore.get().fetchOrder(order.getId(), 1));
        assertEquals("Пепперони", detail.getOrderItems().get(0).getName());
    }

    @Test
    public void paymentOptionsAreAddedMadeDefaultAndDeleted() {
        User user = register();
        PaymentStore store = PaymentStore.get();
        // in the order AddPaymentViewModel passes them: last digits, kind, cryptogram, holder, token
        assertTrue(TestShop.first(store.addPayment("4242", "Visa", "crypto-1", "ANNA", user.getToken())).isSuccess());
        assertTrue(TestShop.first(store.addPayment("5555", "MasterCard", "crypto-2", "ANNA", user.getToken())).isSuccess());
        List<PaymentOption> options = TestShop.first(store.fetchPaymentOptions(user.getToken()));
        assertEquals("4242", options.get(0).getName());
        assertEquals("MasterCard", options.get(1).getKind());
        assertTrue(options.get(0).isDefault());

        long second = options.get(1).getId();
        assertEquals(second, TestShop.first(store.setDefaultPayment(second, user.getToken())).getId());
        assertEquals(second, TestShop.first(store.fetchDefault(user.getToken())).getId());
        TestShop.first(store.deletePayment(options.get(0).getId(), user.getToken()));
        assertEquals(1, TestShop.first(store.fetchPaymentOptions(user.getToken())).size());
    }

    private static String newPhone() {
        return "+79" + String.valueOf(System.nanoTime() % 1_000_000_000L + 1_000_000_000L).substring(1);
    }

    private static User register() {
        TestShop.first(OrganizationStore.get().fetchOrganizations());
        TestShop.register(null);
        return UserStore.get().getUser();
    }

    private static BasketStore openBasket() {
        TestShop.first(OrganizationStore.get().fetchOrganizations());
        TestShop.first(BasketStore.get().selectBasket(1));
        return BasketStore.get();
    }

    private static BasketItem item(long dishId, long amount, String option, String value) {
        BasketItem item = new BasketItem();
        item.setDishId(dishId);
        item.setAmount(amount);
        if (option != null) {
            BasketItemConfig config = new BasketItemConfig();
            config.setName(option);
            BasketItemConfigValue chosen = new BasketItemConfigValue();
            chosen.setName(value);
            config.setValue(Collections.singletonList(chosen));
            item.setConfig(Collections.singletonList(config));
        }
        return item;
    }

    private static Throwable error(Observable<?> observable) {
        AtomicReference<Throwable> error = new AtomicReference<>();
        observable.subscribe(value -> { }, error::set);
        TestShop.await(() -> error.get() != null);
        return error.get();
    }
}
