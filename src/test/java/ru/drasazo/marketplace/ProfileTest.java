package ru.drasazo.marketplace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Random;

import backend.ShopServer;
import ru.drasazo.marketplace.activity.BonusesActivity;
import ru.drasazo.marketplace.activity.LaunchActivity;
import ru.drasazo.marketplace.activity.MainActivity;
import ru.drasazo.marketplace.activity.PaymentActivity;
import ru.drasazo.marketplace.data.UserStore;
import ru.drasazo.marketplace.fragment.MenuContainer;
import ru.drasazo.marketplace.fragment.ProfileFragment;
import ru.drasazo.marketplace.fragment.RegistrationPreviewFragment;
import ru.drasazo.marketplace.network.NetworkApi;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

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
    public void profileShowsTheUserAndOpensBonusesPaymentsAndLogout() {
        MainActivity main = launch();
        String phone = register("Вера");
        openPage(main, "Профиль");
        assertTrue(current(main) instanceof ProfileFragment);
        TestShop.await(() -> "Вера".contentEquals(text(main, R.id.text_name)));
        assertEquals(phone, text(main, R.id.text_phone).toString());
        assertEquals("Бонусов на счёте: 100", text(main, R.id.text_bonuses_description_count).toString());

        current(main).requireView().findViewById(R.id.button_bonuses).performClick();
        Intent bonuses = shadowOf(main).getNextStartedActivity();
        assertEquals(BonusesActivity.class.getName(), bonuses.getComponent().getClassName());
        BonusesActivity log = Robolectric.buildActivity(BonusesActivity.class, bonuses).setup().get();
        WebView web = log.findViewById(R.id.web_view_bonuses);
        TestShop.await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("+100"));

        current(main).requireView().findViewById(R.id.button_payment).performClick();
        TestShop.await(() -> true);
        assertEquals(PaymentActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        ((MenuContainer) current(main)).onMenuClick().onClick(R.id.action_exit);
        TestShop.await(() -> current(main) instanceof RegistrationPreviewFragment);
        assertNull(UserStore.get().getUser());
    }

    /** A card user sees the default card on the payment button and the bonus text with its link. */
    @Test
    public void cardUserSeesTheDefaultCardAndTheBonusLink() {
        MainActivity main = launch();
        register("Глеб");
        TestShop.first(NetworkApi.get().addPayment("4242", "Visa", "cryptogram", "GLEB", UserStore.get().getUser().getToken()));
        TestShop.first(UserStore.get().setPaymentType("card"));
        openPage(main, "Профиль");
        TestShop.await(() -> "Visa / .... 4242".contentEquals(text(main, R.id.button_payment)));

        Spanned description = (Spanned) text(main, R.id.text_bonuses_server_description);
        assertEquals("5% от заказа возвращается бонусами", description.toString());
        description.getSpans(0, description.length(), ClickableSpan.class)[0]
                .onClick(current(main).requireView().findViewById(R.id.text_bonuses_server_description));
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://shop.example/bonus", link.getDataString());
    }

    /** With client_cabinet_enabled off in the payload the stored user is logged out and no profile is offered. */
    @Test
    public void cabinetOffLogsOutAndHidesTheProfile() throws Exception {
        launch();
        register("Дина");
        assertTrue(UserStore.get().isRegistered());

        mOtherServer = ShopServer.start(0, seedWith("client_cabinet_enabled", false));
        TestShop.start();
        System.setProperty("marketplace.server", "http://127.0.0.1:" + mOtherServer.port());
        MainActivity main = launch();

        assertNull(UserStore.get().getUser());
        assertFalse(UserStore.get().isEnabled());
        assertFalse(hasPage(main, "Профиль"));
        assertTrue(hasPage(main, "История заказов"));
    }

    static String seedWith(String feature, boolean value) throws Exception {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(ShopServer.DEFAULT_SEED)),
                StandardCharsets.UTF_8)).getAsJsonObject();
        seed.getAsJsonObject("config").getAsJsonObject("features").addProperty(feature, value);
        Path path = Files.createTempFile("seed", ".json");
        path.toFile().deleteOnExit();
        Files.write(path, seed.toString().getBytes(StandardCharsets.UTF_8));
        return path.toString();
    }

    private static MainActivity launch() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent[] next = new Intent[1];
        TestShop.await(() -> (next[0] = shadowOf(launch).getNextStartedActivity()) != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        TestShop.await(() -> true);
        return main;
    }

    /** Registers a new phone through the user store; returns the phone. */
    private static String register(String name) {
        String phone = "+7 (9" + String.format("%09d", new Random().nextInt(1000000000)) + ")";
        TestShop.first(UserStore.get().createUser(phone));
        TestShop.first(UserStore.get().confirmCode(TestShop.server().smsCode(phone)));
        TestShop.first(UserStore.get().setName(name));
        return phone;
    }

    private static boolean hasPage(MainActivity main, String name) {
        ViewGroup menu = main.findViewById(R.id.nav_menu_view);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (name.contentEquals(((TextView) menu.getChildAt(i).findViewById(R.id.nav_drawer_item_title)).getText())) {
                return true;
            }
        }
        return false;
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

    private static Fragment current(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    private static CharSequence text(MainActivity main, int id) {
        return ((TextView) current(main).requireView().findViewById(id)).getText();
    }
}
