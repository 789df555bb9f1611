/*
 * Runs CardChooserActivity under Robolectric with an RSA key pair made for the test and types a
 * card into it. The test checks that tapping the scan image starts CardIOActivity, and that the
 * number, expiry and CVV fields format and check what is typed. Once a valid card is finished, it
 * decrypts the returned cryptogram with the private key and checks the card data inside it.
 */
package ru.prirario.mobile.cardchooser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.Calendar;

import javax.crypto.Cipher;

import io.card.payment.CardIOActivity;
import ru.drasazo.marketplace.TestShop;

@RunWith(RobolectricTestRunner.class)
public class CardChooserTest {

    @Before
    public void setUp() {
        // Gives the test new app singletons and Rx schedulers, and installs the crash handler that
        // TestShop.await checks.
        TestShop.start();
    }

    @Test
    public void cardTypedComesBackAsACryptogramThePrivateKeyOpens() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        // Only the public half goes to the activity, as Base64 of its X.509 encoding; the private
        // half stays here to open the result.
        KeyPair keys = generator.generateKeyPair();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardChooserActivity.class)
                .putExtra(CardChooserActivity.EXTRA_PUBLIC_KEY, Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()))
                .putExtra(CardChooserActivity.EXTRA_MD_ORDER, "order-42");
        CardChooserActivity activity = Robolectric.buildActivity(CardChooserActivity.class, intent).setup().get();
        // Idles the main looper until the layout with the finish button is shown, so the views
        // below can be found.
        TestShop.await(() -> activity.findViewById(R.id.finishButton) != null);

        ImageView scanImage = activity.findViewById(R.id.scanCardImage);
        assertNotNull(scanImage.getDrawable());
        scanImage.performClick();
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CardIOActivity.class.getName(), scan.intent.getComponent().getClassName());

        EditText number = activity.findViewById(R.id.cardNumberText);
        // The spaces typed do not end up in the field, as the next assertion expects: "4276 3800
        // 1234 5679" must read back as "4276380012345679".
        type(number, "4276 3800 1234 5679");
        assertEquals("4276380012345679", number.getText().toString());
        ImageView paySys = activity.findViewById(R.id.paySysImage);
        assertEquals(R.drawable.pay_sys_visa, shadowOf(paySys.getDrawable()).getCreatedFromResId());
        assertNotNull(((ImageView) activity.findViewById(R.id.bankImage)).getDrawable());
        assertEquals("Сбербанк", ((TextView) activity.findViewById(R.id.infoText)).getText().toString());

        // Two years ahead keeps the expiry in the future. For a year ending in 27 the test types
        // "1227", and the field must show "12/27".
        int year = Calendar.getInstance().get(Calendar.YEAR) + 2;
        EditText expiry = activity.findViewById(R.id.cardExpiredText);
        type(expiry, "12" + year % 100);
        assertEquals("12/" + year % 100, expiry.getText().toString());

        EditText cvv = activity.findViewById(R.id.cardCvvText);
        type(cvv, "12");
        activity.findViewById(R.id.finishButton).performClick();
        // A two-digit CVV must set an error on the field and leave the activity open.
        assertEquals(activity.getString(R.string.card_cvv_wrong), cvv.getError().toString());
        assertFalse(activity.isFinishing());

        // Appending to the "12" already in the field makes the CVV "123".
        type(cvv, "3");
        activity.findViewById(R.id.finishButton).performClick();
        assertTrue(activity.isFinishing());
        byte[] cryptogram = shadowOf(activity).getResultIntent().getByteArrayExtra(CardChooserActivity.EXTRA_RESULT);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        // The extra holds Base64 text, so the MIME decoder is used; it also accepts line breaks.
        String message = new String(cipher.doFinal(Base64.getMimeDecoder().decode(cryptogram)));
        // The card data must end with the number, the CVV, the expiry as full year then month, and
        // the order id passed in the intent.
        assertTrue(message, message.endsWith("/4276380012345679/123/" + year + "12/order-42"));
    }

    /** Types the characters one by one, as a keyboard does. */
    private static void type(EditText field, String text) {
        for (char c : text.toCharArray()) {
            // Each append fires the field's TextWatchers once per character, as a keyboard would.
            field.getText().append(c);
        }
    }
}
