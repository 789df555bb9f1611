/*
 * Robolectric tests for the profile page of MainActivity. Each test registers a user through
 * TestShop before opening the page, then checks the name, phone and bonus count, the bonus log,
 * the payment button and logout. Other tests cover a stored card with the bonus link, an
 * organization without bonuses, a token the server refuses, and a payload that turns the client
 * cabinet off. Views are read through TestShop.text, and current(main) gives the fragment on
 * screen.
 */
package ru.drasazo.marketplace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.drasazo.marketplace.TestShop.click;
import static ru.drasazo.marketplace.TestShop.current;
import static ru.drasazo.marketplace.TestShop.text;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ru.drasazo.marketplace.activity.BonusesActivity;
import ru.drasazo.marketplace.activity.MainActivity;
import ru.drasazo.marketplace.activity.PaymentActivity;
import ru.drasazo.marketplace.data.BasketStore;
import ru.drasazo.marketplace.data.UserStore;
import ru.drasazo.marketplace.fragment.MenuContainer;
import ru.drasazo.marketplace.fragment.ProfileFragment;
import ru.drasazo.marketplace.fragment.RegistrationPreviewFragment;
import ru.drasazo.marketplace.network.NetworkApi;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * TestShop.start runs before every test, so each test builds its own user, orders and seed on
     * top of it rather than inheriting them from another test.
     */
    @Before
    public void setUp() {
        TestShop.start();
    }

    @Test
    public void profileShowsTheUserAndOpensBonusesPaymentsAndLogout() {
        MainActivity main = TestShop.startMain();
        // register returns the phone that was registered, and the profile must show that exact
        // string in text_phone.
        String phone = TestShop.register("Вера");
        TestShop.openPage(main, "Профиль");
        assertTrue(current(main) instanceof ProfileFragment);
        // The name is awaited instead of asserted at once, because the test expects it to appear
        // only after the page loads.
        TestShop.await(() -> "Вера".equals(text(main, R.id.text_name)));
        assertEquals(phone, text(main, R.id.text_phone));
        // A fresh registration is expected to carry a balance of 100 bonuses, and the same amount
        // reappears as "+100" in the bonus log below.
        TestShop.await(() -> "Бонусов на счёте: 100".equals(text(main, R.id.text_bonuses_description_count)));

        current(main).requireView().findViewById(R.id.button_bonuses).performClick();
        // Robolectric records the started intent instead of launching it, so the test builds
        // BonusesActivity itself from that intent.
        Intent bonuses = shadowOf(main).getNextStartedActivity();
        assertEquals(BonusesActivity.class.getName(), bonuses.getComponent().getClassName());
        BonusesActivity log = Robolectric.buildActivity(BonusesActivity.class, bonuses).setup().get();
        WebView web = log.findViewById(R.id.web_view_bonuses);
        // The WebView shadow renders nothing and only records the last loadDataWithBaseURL call,
        // so the test waits for that call and inspects its HTML.
        TestShop.await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("+100"));

        click(current(main).requireView().findViewById(R.id.button_payment));
        // Only the class of the started activity is checked; the payment screen itself is not
        // built.
        assertEquals(PaymentActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        ((MenuContainer) current(main)).onMenuClick().onClick(R.id.action_exit);
        // The exit menu action logs out: the page falls back to the registration preview and
        // UserStore keeps no user.
        TestShop.await(() -> current(main) instanceof RegistrationPreviewFragment);
        assertNull(UserStore.get().getUser());
    }

    /** A card user sees the default card on the payment button and the bonus text with its link. */
    @Test
    public void cardUserSeesTheDefaultCardAndTheBonusLink() {
        MainActivity main = TestShop.startMain();
        TestShop.register("Глеб");
        // The card is added with the registered user's token, and the payment type is set to card
        // before the page opens, so the button can name the card on its first load.
        TestShop.first(NetworkApi.get().addPayment("4242", "Visa", "cryptogram", "GLEB", UserStore.get().getUser().getToken()));
        TestShop.first(UserStore.get().setPaymentType("card"));
        TestShop.openPage(main, "Профиль");
        // The button label is the card brand, then four dots and the last four digits given to
        // addPayment.
        TestShop.await(() -> "Visa / .... 4242".equals(text(main, R.id.button_payment)));

        // The description is a Spanned because it carries a ClickableSpan; the first span is
        // clicked directly, since a click on the TextView would not reach it in the test.
        Spanned description = (Spanned) ((TextView) main.findViewById(R.id.text_bonuses_server_description)).getText();
        assertEquals("5% от заказа возвращается бонусами", description.toString());
        description.getSpans(0, description.length(), ClickableSpan.class)[0]
                .onClick(current(main).requireView().findViewById(R.id.text_bonuses_server_description));
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://shop.example/bonus", link.getDataString());
    }

    /** The chosen organization gives no bonuses: their block hides, the payment button still names the method. */
    @Test
    public void withoutBonusesThePaymentButtonStillNamesTheMethod() {
        MainActivity main = TestShop.startMain();
        TestShop.register("Лев");
        // Basket 2 selects the organization described above as giving no bonuses.
        TestShop.first(BasketStore.get().selectBasket(2));
        TestShop.openPage(main, "Профиль");
        TestShop.await(() -> "Лев".equals(text(main, R.id.text_name)));
        assertEquals(View.GONE, main.findViewById(R.id.layout_bonuses).getVisibility());
        // Even without bonuses the button shows the cash option string, so the payment method
        // stays visible.
        assertEquals(main.getString(R.string.order_pay_option_accept_cash), text(main, R.id.button_payment));
    }

    /** The server no longer takes the stored token: the user's fetch, card and rename fail, and the profile stays. */
    @Test
    public void refusedTokenLeavesTheStoredUserShown() {
        MainActivity main = TestShop.startMain();
        // Leaves a stored user whose token the test server refuses, so every authenticated call
        // made from the profile fails.
        TestShop.registerWithRefusedToken("Вера");
        TestShop.openPage(main, "Профиль");
        TestShop.await(() -> "Вера".equals(text(main, R.id.text_name)));

        ((MenuContainer) current(main)).onMenuClick().onClick(R.id.action_change_name);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A fixed idle is used instead of await because the expected outcome is that nothing
        // changes: after the rename fails the name must still be the stored one.
        TestShop.idle(1000);
        assertEquals("Вера", text(main, R.id.text_name));
    }

    /** With client_cabinet_enabled off in the payload the stored user is logged out and no profile is offered. */
    @Test
    public void cabinetOffLogsOutAndHidesTheProfile() throws Exception {
        // The first start uses the default seed, so a registered user is stored before the cabinet
        // is switched off.
        TestShop.startMain();
        TestShop.register("Дина");
        assertTrue(UserStore.get().isRegistered());

        // Only the next startMain reads the edited seed; the user stored by the first start must
        // then be dropped.
        TestShop.useSeed(seed -> feature(seed, "client_cabinet_enabled", false));
        MainActivity main = TestShop.startMain();

        assertNull(UserStore.get().getUser());
        assertFalse(UserStore.get().isEnabled());
        assertFalse(hasPage(main, "Профиль"));
        // The order history page stays in the drawer, so the missing profile page is not caused by
        // an empty menu.
        assertTrue(hasPage(main, "История заказов"));
    }

    /**
     * Sets one boolean flag under config.features of the seed JSON. The seed must already contain
     * both objects; otherwise getAsJsonObject yields null and the chained call throws a
     * NullPointerException.
     */
    static void feature(JsonObject seed, String feature, boolean value) {
        seed.getAsJsonObject("config").getAsJsonObject("features").addProperty(feature, value);
    }

    /**
     * Looks for a drawer page by its title, scanning only the direct children of the nav menu; an
     * empty menu gives false.
     */
    private static boolean hasPage(MainActivity main, String name) {
        ViewGroup menu = main.findViewById(R.id.nav_menu_view);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (name.equals(text(menu.getChildAt(i), R.id.nav_drawer_item_title))) {
                return true;
            }
        }
        return false;
    }
}
