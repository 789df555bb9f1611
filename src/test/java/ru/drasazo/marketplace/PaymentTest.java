package ru.drasazo.marketplace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;
import java.util.Random;

import backend.ShopServer;
import io.card.payment.CardIOActivity;
import ru.drasazo.marketplace.activity.LaunchActivity;
import ru.drasazo.marketplace.activity.MainActivity;
import ru.drasazo.marketplace.activity.PaymentActivity;
import ru.drasazo.marketplace.data.UserStore;
import ru.drasazo.marketplace.fragment.AddPaymentFragment;
import ru.drasazo.marketplace.fragment.PaymentFragment;
import ru.drasazo.marketplace.model.payment.PaymentOption;
import ru.drasazo.marketplace.network.NetworkApi;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    private static final String VALID_THROUGH = String.format("12%02d", (Calendar.getInstance().get(Calendar.YEAR) + 2) % 100);

    private ShopServer mOtherServer;

    @Before
    public void setUp() {
        TestShop.start();
    }

    @After
    public void tearDown() {
        if (mOtherServer != null) {
            mOtherServer.stop();
            System.setProperty("marketplace.server", "http://127.0.0.1:" + TestShop.server().port());
        }
    }

    @Test
    public void cardAddedFromTheProfileIsSavedAndListed() {
        MainActivity main = launch();
        register(TestShop.server());
        openPage(main, "Профиль");
        current(main).requireView().findViewById(R.id.button_payment).performClick();
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TestShop.await(() -> picker(payment, "Наличными курьеру") != null);

        current(payment).requireView().findViewById(R.id.button_payment).performClick();
        TestShop.await(() -> current(payment) instanceof AddPaymentFragment);
        fillCard(payment, "4111111111111111", VALID_THROUGH, "IVAN PETROV");
        click(payment, R.id.button_add);

        TestShop.await(() -> current(payment) instanceof PaymentFragment && picker(payment, "Visa / .... 1111") != null);
        List<PaymentOption> saved = TestShop.first(NetworkApi.get().getPaymentOptions(UserStore.get().getUser().getToken()));
        assertEquals(1, saved.size());
        assertEquals("Visa", saved.get(0).getKind());
        assertEquals("1111", saved.get(0).getName());
    }

    @Test
    public void cardIsMadeDefaultAndDeleted() {
        launch();
        register(TestShop.server());
        String token = UserStore.get().getUser().getToken();
        TestShop.first(NetworkApi.get().addPayment("4242", "Visa", "cryptogram", "OLGA", token));
        TestShop.first(NetworkApi.get().addPayment("4444", "MasterCard", "cryptogram", "OLGA", token));

        PaymentActivity payment = openPayments();
        TestShop.await(() -> picker(payment, "MasterCard / .... 4444") != null);
        picker(payment, "MasterCard / .... 4444").findViewById(R.id.radio_button).performClick();
        TestShop.await(payment::isFinishing);
        assertEquals("card", UserStore.get().getUser().getPaymentMethod());
        List<PaymentOption> saved = TestShop.first(NetworkApi.get().getPaymentOptions(token));
        assertTrue(saved.get(1).isDefault() && !saved.get(0).isDefault());

        PaymentActivity again = openPayments();
        TestShop.await(() -> picker(again, "Visa / .... 4242") != null);
        picker(again, "Visa / .... 4242").findViewById(R.id.image_close).performClick();
        TestShop.await(() -> picker(again, "Visa / .... 4242") == null);
        saved = TestShop.first(NetworkApi.get().getPaymentOptions(token));
        assertEquals(1, saved.size());
        assertEquals("4444", saved.get(0).getName());
    }

    @Test
    public void wrongCardDetailsAreRefusedAndTheCameraStartsCardIo() {
        launch();
        register(TestShop.server());
        PaymentActivity payment = openPayments();
        TestShop.await(() -> picker(payment, "Наличными курьеру") != null);
        current(payment).requireView().findViewById(R.id.button_payment).performClick();
        TestShop.await(() -> current(payment) instanceof AddPaymentFragment);

        fillCard(payment, "", VALID_THROUGH, "IVAN PETROV");
        click(payment, R.id.button_add);
        assertEquals("Некорректный номер карты", ShadowToast.getTextOfLatestToast());
        fillCard(payment, "4111111111111111", "0120", "IVAN PETROV");
        click(payment, R.id.button_add);
        assertEquals("Некорректная дата карты", ShadowToast.getTextOfLatestToast());
        fillCard(payment, "4111111111111112", VALID_THROUGH, "IVAN PETROV");
        click(payment, R.id.button_add);
        fillCard(payment, "4111111111111111", VALID_THROUGH, " I ");
        click(payment, R.id.button_add);
        assertTrue(current(payment) instanceof AddPaymentFragment);
        assertTrue(TestShop.first(NetworkApi.get().getPaymentOptions(UserStore.get().getUser().getToken())).isEmpty());

        click(payment, R.id.image_camera);
        Intent scan = shadowOf(payment).getNextStartedActivityForResult().intent;
        assertEquals(CardIOActivity.class.getName(), scan.getComponent().getClassName());
        assertTrue(scan.getBooleanExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, false));
    }

    /** With client_cabinet_can_save_cards off in the payload no card can be added; card stays a plain choice. */
    @Test
    public void savingCardsOffOffersNoCardForm() throws Exception {
        mOtherServer = ShopServer.start(0, ProfileTest.seedWith("client_cabinet_can_save_cards", false));
        System.setProperty("marketplace.server", "http://127.0.0.1:" + mOtherServer.port());
        launch();
        register(mOtherServer);
        PaymentActivity payment = openPayments();
        TestShop.await(() -> picker(payment, "Картой онлайн") != null);
        assertEquals(View.GONE, current(payment).requireView().findViewById(R.id.button_payment).getVisibility());
    }

    private static PaymentActivity openPayments() {
        Intent intent = new Intent(MyApplication.getContext(), PaymentActivity.class);
        return Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
    }

    private static void fillCard(PaymentActivity payment, String number, String expiry, String holder) {
        View form = current(payment).requireView();
        ((EditText) form.findViewById(R.id.edit_number)).setText(number);
        ((EditText) form.findViewById(R.id.edit_exp)).setText(expiry);
        ((EditText) form.findViewById(R.id.edit_cvv)).setText("123");
        ((EditText) form.findViewById(R.id.edit_card_holder)).setText(holder);
    }

    /** The payment list's row with the text, or null. */
    private static View picker(PaymentActivity payment, String name) {
        Fragment fragment = current(payment);
        if (!(fragment instanceof PaymentFragment) || fragment.getView() == null) {
            return null;
        }
        ViewGroup list = fragment.getView().findViewById(R.id.layout_payment_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.text_name)).getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static MainActivity launch() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent[] next = new Intent[1];
        TestShop.await(() -> (next[0] = shadowOf(launch).getNextStartedActivity()) != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        TestShop.await(() -> true);
        return main;
    }

    private static void register(ShopServer server) {
        String phone = "+7 (9" + String.format("%09d", new Random().nextInt(1000000000)) + ")";
        TestShop.first(UserStore.get().createUser(phone));
        TestShop.first(UserStore.get().confirmCode(server.smsCode(phone)));
        TestShop.first(UserStore.get().setName("Ольга"));
    }

    private static void openPage(MainActivity main, String name) {
        ViewGroup menu = main.findViewById(R.id.nav_menu_view);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (name.contentEquals(((TextView) menu.getChildAt(i).findViewById(R.id.nav_drawer_item_title)).getText())) {
                menu.getChildAt(i).performClick();
                TestShop.await(() -> true);
                return;
            }
        }
        throw new AssertionError("no page " + name);
    }

    private static Fragment current(androidx.fragment.app.FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    private static void click(PaymentActivity payment, int id) {
        current(payment).requireView().findViewById(id).performClick();
        TestShop.await(() -> true);
    }
}
