/*
 * Robolectric tests for registration: from the profile page through the phone, SMS code and name
 * steps back to the profile; refusal of an empty phone and of a wrong code; RegistrationActivity
 * for a client the server already knows, which skips the name and finishes with RESULT_OK; and
 * typing over selected digits in the masked phone field. Phones are random, so repeated
 * registrations do not collide, and codes come from TestShop.server().smsCode.
 */
package ru.drasazo.marketplace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.drasazo.marketplace.TestShop.current;
import static ru.drasazo.marketplace.TestShop.text;
import static ru.drasazo.marketplace.TestShop.type;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import ru.drasazo.marketplace.activity.MainActivity;
import ru.drasazo.marketplace.activity.RegistrationActivity;
import ru.drasazo.marketplace.components.MaskedEditText;
import ru.drasazo.marketplace.data.UserStore;
import ru.drasazo.marketplace.fragment.ProfileFragment;
import ru.drasazo.marketplace.fragment.RegistrationCodeFragment;
import ru.drasazo.marketplace.fragment.RegistrationNameFragment;
import ru.drasazo.marketplace.fragment.RegistrationPhoneFragment;
import ru.drasazo.marketplace.fragment.RegistrationPreviewFragment;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    @Before
    public void setUp() {
        TestShop.start();
    }

    @Test
    public void registrationFromTheProfilePageEndsOnTheProfile() {
        MainActivity main = TestShop.startMain();
        TestShop.openPage(main, "Профиль");
        assertTrue(current(main) instanceof RegistrationPreviewFragment);
        click(main, R.id.button_registration_start);
        assertTrue(current(main) instanceof RegistrationPhoneFragment);

        String phone = enterPhone(main);
        // The mask adds the "+7 (" prefix to the ten digits typed by enterPhone.
        assertEquals("+7 (", phone.substring(0, 4));
        click(main, R.id.button_next);
        TestShop.await(() -> current(main) instanceof RegistrationCodeFragment);
        // The code the test server sent for this phone, so confirmation succeeds.
        type(main, R.id.edit_text_code, TestShop.server().smsCode(phone));
        click(main, R.id.button_next);
        TestShop.await(() -> current(main) instanceof RegistrationNameFragment);
        type(main, R.id.edit_text_name, "Анна");
        click(main, R.id.button_next);

        TestShop.await(() -> current(main) instanceof ProfileFragment
                && "Анна".equals(text(main, R.id.text_name)));
        assertEquals(phone, text(main, R.id.text_phone));
        assertTrue(UserStore.get().isRegistered());
    }

    @Test
    public void emptyPhoneAndWrongCodeAreRefused() {
        MainActivity main = TestShop.startMain();
        TestShop.openPage(main, "Профиль");
        click(main, R.id.button_registration_start);
        // Next on an empty phone shows the phone error toast and keeps the phone step.
        click(main, R.id.button_next);
        TestShop.await(() -> true);
        assertEquals(main.getString(R.string.error_register_phone), ShadowToast.getTextOfLatestToast());
        assertTrue(current(main) instanceof RegistrationPhoneFragment);

        String phone = enterPhone(main);
        click(main, R.id.button_next);
        TestShop.await(() -> current(main) instanceof RegistrationCodeFragment);
        // Any uncaught exception from the wrong-code path is captured instead of ending the
        // thread. The old handler is restored before the assert, so a crash fails this test rather
        // than later ones.
        AtomicReference<Throwable> crash = new AtomicReference<>();
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, error) -> crash.set(error));
        // Picks a code sure to differ from the real one: "1111" when the server's code is "0000",
        // otherwise "0000".
        type(main, R.id.edit_text_code, TestShop.server().smsCode(phone).equals("0000") ? "1111" : "0000");
        click(main, R.id.button_next);
        TestShop.await(() -> main.getString(R.string.error_invalid_code).equals(ShadowToast.getTextOfLatestToast()));
        Thread.currentThread().setUncaughtExceptionHandler(handler);
        assertNull(crash.get());
        assertTrue(current(main) instanceof RegistrationCodeFragment);
        // A refused code must leave the user unregistered.
        assertTrue(!UserStore.get().isRegistered());
    }

    /** Checkout opens RegistrationActivity; a known client skips the name and goes back there. */
    @Test
    public void registrationActivityReturnsToCheckout() {
        TestShop.startMain();
        String phone = randomPhone();
        // Registers a named client, then exits, so the store holds no user while the server still
        // knows the phone and name.
        TestShop.first(UserStore.get().createUser(phone));
        TestShop.first(UserStore.get().confirmCode(TestShop.server().smsCode(phone)));
        TestShop.first(UserStore.get().setName("Олег"));
        TestShop.first(UserStore.get().exit());

        Intent intent = new Intent(MyApplication.getContext(), RegistrationActivity.class);
        ActivityController<RegistrationActivity> controller = Robolectric.buildActivity(RegistrationActivity.class, intent).setup();
        RegistrationActivity activity = controller.get();
        assertTrue(current(activity) instanceof RegistrationPhoneFragment);
        // Strips the mask and the leading 7, leaving the ten digits a user types.
        type(activity, R.id.edit_text_phone, phone.replaceAll("\\D", "").substring(1));
        click(activity, R.id.button_next);
        TestShop.await(() -> current(activity) instanceof RegistrationCodeFragment);
        type(activity, R.id.edit_text_code, TestShop.server().smsCode(phone));
        click(activity, R.id.button_next);

        TestShop.await(activity::isFinishing);
        // RESULT_OK together with the earlier name, with no name typed, shows the name step was
        // skipped.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Олег", UserStore.get().getUser().getName());
    }

    /** Digits selected in the phone and typed over leave none of themselves behind. */
    @Test
    public void typingOverSelectedDigitsReplacesThemAll() {
        MainActivity main = TestShop.startMain();
        TestShop.openPage(main, "Профиль");
        click(main, R.id.button_registration_start);
        MaskedEditText edit = current(main).requireView().findViewById(R.id.edit_text_phone);
        edit.setText("9123456789");
        // Ten digits fill the mask completely.
        assertEquals("+7 (912) 345-67-89", edit.getText().toString());
        // Offsets 9 to 11 of "+7 (912) 345-67-89" hold "345"; replacing them with "0" must leave
        // "912", "0", "6789", giving "91206789".
        edit.getText().replace(9, 12, "0");
        assertEquals("91206789", edit.getUnmaskedText());
    }

    /**
     * Finds the view in the activity by id and clicks it through TestShop.click.
     */
    private static void click(FragmentActivity activity, int id) {
        TestShop.click(activity.findViewById(id));
    }

    /** Types ten new digits into the masked phone field; returns the phone as shown. */
    private static String enterPhone(FragmentActivity activity) {
        // Ten digits without the country digit, e.g. "+7 (901) 234-56-78" becomes "9012345678";
        // the field masks them again, and the masked text is returned.
        EditText edit = current(activity).requireView().findViewById(R.id.edit_text_phone);
        edit.setText(randomPhone().replaceAll("\\D", "").substring(1));
        return edit.getText().toString();
    }

    private static String randomPhone() {
        // Nine zero-padded digits from 0 to 999999999, shaped as a Russian mobile number starting
        // with 9; for example 12345678 gives "012345678" and then "+7 (901) 234-56-78".
        String digits = String.format("%09d", new Random().nextInt(1000000000));
        return "+7 (9" + digits.substring(0, 2) + ") " + digits.substring(2, 5) + "-" + digits.substring(5, 7) + "-"
                + digits.substring(7);
    }
}
