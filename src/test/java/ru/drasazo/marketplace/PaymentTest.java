/*
 * Robolectric tests of the saved-card screens, where PaymentActivity lists payment choices in
 * PaymentFragment and adds cards in AddPaymentFragment. Cards are set up either through the UI or
 * directly through NetworkApi and PaymentStore, and results are checked with
 * NetworkApi.getPaymentOptions using the registered user's token. picker finds a list row by its
 * shown text and returns null while another fragment is current, so awaits can wait on screen
 * changes. The last test seeds the payload with card saving turned off.
 */
package ru.drasazo.marketplace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.drasazo.marketplace.TestShop.current;
import static ru.drasazo.marketplace.TestShop.text;
import static ru.drasazo.marketplace.TestShop.type;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import io.card.payment.CardIOActivity;
import ru.drasazo.marketplace.activity.MainActivity;
import ru.drasazo.marketplace.activity.PaymentActivity;
import ru.drasazo.marketplace.data.PaymentStore;
import ru.drasazo.marketplace.data.UserStore;
import ru.drasazo.marketplace.fragment.AddPaymentFragment;
import ru.drasazo.marketplace.fragment.PaymentFragment;
import ru.drasazo.marketplace.model.payment.PaymentOption;
import ru.drasazo.marketplace.network.NetworkApi;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    /**
     * December two years ahead, written as MMYY with no slash, so the date stays in the future
     * whenever the tests run; for a current year ending in 30 it gives 1232.
     */
    private static final String VALID_THROUGH = String.format("12%02d", (Calendar.getInstance().get(Calendar.YEAR) + 2) % 100);

    @Before
    public void setUp() {
        TestShop.start();
    }

    @Test
    public void cardAddedFromTheProfileIsSavedAndListed() {
        MainActivity main = TestShop.startMain();
        TestShop.register("Ольга");
        TestShop.openPage(main, "Профиль");
        current(main).requireView().findViewById(R.id.button_payment).performClick();
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The cash row's appearance marks the payment list as loaded.
        TestShop.await(() -> picker(payment, "Наличными курьеру") != null);

        // The current fragment's button_payment opens the add-card form.
        current(payment).requireView().findViewById(R.id.button_payment).performClick();
        TestShop.await(() -> current(payment) instanceof AddPaymentFragment);
        fillCard(payment, "4111111111111111", VALID_THROUGH, "IVAN PETROV");
        click(payment, R.id.button_add);

        // Back on the list, the new card is shown as its kind, dots and last four digits.
        TestShop.await(() -> current(payment) instanceof PaymentFragment && picker(payment, "Visa / .... 1111") != null);
        String token = UserStore.get().getUser().getToken();
        List<PaymentOption> saved = TestShop.first(NetworkApi.get().getPaymentOptions(token));
        assertEquals(1, saved.size());
        // The server keeps the card kind and, as the name, the last four digits.
        assertEquals("Visa", saved.get(0).getKind());
        assertEquals("1111", saved.get(0).getName());

        // the list's screen was built anew on the way back: a failure shows one toast, not two
        TestShop.first(NetworkApi.get().deletePayment(saved.get(0).getId(), token));
        // The card was already deleted on the server, so tapping its close icon fails and must
        // raise exactly one more toast.
        int toasts = ShadowToast.shownToastCount();
        picker(payment, "Visa / .... 1111").findViewById(R.id.image_close).performClick();
        TestShop.await(() -> ShadowToast.shownToastCount() > toasts);
        // Extra settling before the count, so a second toast from a leftover observer would still
        // be caught.
        TestShop.await(() -> true);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    /** A card added before the list was ever fetched leaves the cards saved earlier listed. */
    @Test
    public void cardAddedBeforeTheListIsFetchedKeepsTheSavedCards() {
        TestShop.startMain();
        TestShop.register("Ольга");
        String token = UserStore.get().getUser().getToken();
        TestShop.first(NetworkApi.get().addPayment("4242", "Visa", "cryptogram", "OLGA", token));
        // The second card goes through PaymentStore with no earlier fetch; the fetch after it must
        // still return both cards.
        TestShop.first(PaymentStore.get().addPayment("4444", "MasterCard", "cryptogram", "OLGA", token));
        assertEquals(2, TestShop.first(PaymentStore.get().fetchPaymentOptions(token)).size());
    }

    @Test
    public void cardIsMadeDefaultAndDeleted() {
        TestShop.startMain();
        TestShop.register("Ольга");
        String token = UserStore.get().getUser().getToken();
        TestShop.first(NetworkApi.get().addPayment("4242", "Visa", "cryptogram", "OLGA", token));
        TestShop.first(NetworkApi.get().addPayment("4444", "MasterCard", "cryptogram", "OLGA", token));

        PaymentActivity payment = openPayments();
        TestShop.await(() -> picker(payment, "MasterCard / .... 4444") != null);
        // Choosing a card's radio button makes it the default and closes the screen.
        picker(payment, "MasterCard / .... 4444").findViewById(R.id.radio_button).performClick();
        TestShop.await(payment::isFinishing);
        assertEquals("card", UserStore.get().getUser().getPaymentMethod());
        List<PaymentOption> saved = TestShop.first(NetworkApi.get().getPaymentOptions(token));
        // Index 1 is the second card added, now the default; index 0 no longer is.
        assertTrue(saved.get(1).isDefault() && !saved.get(0).isDefault());

        PaymentActivity again = openPayments();
        TestShop.await(() -> picker(again, "Visa / .... 4242") != null);
        picker(again, "Visa / .... 4242").findViewById(R.id.image_close).performClick();
        // The row disappearing shows that the list refreshed after the delete.
        TestShop.await(() -> picker(again, "Visa / .... 4242") == null);
        saved = TestShop.first(NetworkApi.get().getPaymentOptions(token));
        assertEquals(1, saved.size());
        assertEquals("4444", saved.get(0).getName());
    }

    @Test
    public void wrongCardDetailsAreRefusedAndTheCameraStartsCardIo() {
        TestShop.startMain();
        TestShop.register("Ольга");
        PaymentActivity payment = openPayments();
        TestShop.await(() -> picker(payment, "Наличными курьеру") != null);
        current(payment).requireView().findViewById(R.id.button_payment).performClick();
        TestShop.await(() -> current(payment) instanceof AddPaymentFragment);

        // An empty number, a past date, a number failing its check digit, and a holder of one
        // letter are tried in turn; the form stays current and nothing is saved.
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

        // The camera icon starts card.io for a result and asks it to require the expiry date.
        click(payment, R.id.image_camera);
        Intent scan = shadowOf(payment).getNextStartedActivityForResult().intent;
        assertEquals(CardIOActivity.class.getName(), scan.getComponent().getClassName());
        assertTrue(scan.getBooleanExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, false));
    }

    /** With client_cabinet_can_save_cards off in the payload no card can be added; card stays a plain choice. */
    @Test
    public void savingCardsOffOffersNoCardForm() throws Exception {
        // ProfileTest.feature sets the flag in the seed before start-up.
        TestShop.useSeed(seed -> ProfileTest.feature(seed, "client_cabinet_can_save_cards", false));
        TestShop.startMain();
        TestShop.register("Ольга");
        PaymentActivity payment = openPayments();
        // With saving off, card online is listed as a plain choice and the add button is gone.
        TestShop.await(() -> picker(payment, "Картой онлайн") != null);
        assertEquals(View.GONE, current(payment).requireView().findViewById(R.id.button_payment).getVisibility());
    }

    private static PaymentActivity openPayments() {
        // PaymentActivity is opened from an application-context intent rather than through the
        // profile page.
        Intent intent = new Intent(MyApplication.getContext(), PaymentActivity.class);
        return Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
    }

    private static void fillCard(PaymentActivity payment, String number, String expiry, String holder) {
        type(payment, R.id.edit_number, number);
        type(payment, R.id.edit_exp, expiry);
        type(payment, R.id.edit_cvv, "123");
        type(payment, R.id.edit_card_holder, holder);
    }

    /** The payment list's row with the text, or null. */
    private static View picker(PaymentActivity payment, String name) {
        Fragment fragment = current(payment);
        // Returns null while another fragment is current or its view is not yet built, so awaits
        // can poll across screen changes.
        if (!(fragment instanceof PaymentFragment) || fragment.getView() == null) {
            return null;
        }
        ViewGroup list = fragment.getView().findViewById(R.id.layout_payment_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(text(list.getChildAt(i), R.id.text_name))) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static void click(PaymentActivity payment, int id) {
        // Looks the view up in whichever fragment is current when called.
        TestShop.click(current(payment).requireView().findViewById(id));
    }
}
