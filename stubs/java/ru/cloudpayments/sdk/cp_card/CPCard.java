/**
 * Stand-in for CloudPayments' ru.cloudpayments.sdk.cp_card.CPCard (its SDK is not served here): checks
 * a card's number and expiry, tells its payment system and makes a cryptogram of its data. The
 * cryptogram is the card data encrypted with RSA/OAEP under a key pair made once per process, in
 * Base64; it is this stand-in's own format.
 */
package ru.cloudpayments.sdk.cp_card;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Calendar;

import javax.crypto.Cipher;

public class CPCard {
    private static KeyPair keyPair;

    private final String number;
    private final String expDate;
    private final String cvv;

    /**
     * @param expDate MMYY or MM/YY
     * @throws IllegalArgumentException "Card number is not correct." if the number is not all
     *         digits, "Expiration date is not correct." if the date is malformed or past
     */
    public CPCard(String number, String expDate, String cvv) {
        if (!number.matches("\\d+"))
            throw new IllegalArgumentException("Card number is not correct.");
        String digits = expDate.replaceFirst("^(\\d\\d)/(\\d\\d)$", "$1$2");
        if (!digits.matches("(0[1-9]|1[0-2])\\d\\d") || isPast(digits))
            throw new IllegalArgumentException("Expiration date is not correct.");
        this.number = number;
        this.expDate = digits;
        this.cvv = cvv;
    }

    /**
     * A card is valid through the last day of its expiry month.
     */
    private static boolean isPast(String mmyy) {
        int month = Integer.parseInt(mmyy.substring(0, 2));
        int year = 2000 + Integer.parseInt(mmyy.substring(2));
        Calendar now = Calendar.getInstance();
        int thisYear = now.get(Calendar.YEAR);
        return year < thisYear || year == thisYear && month < now.get(Calendar.MONTH) + 1;
    }

    /**
     * 13 to 19 digits passing the Luhn check.
     */
    public boolean isValidNumber() {
        if (number.length() < 13 || number.length() > 19)
            return false;
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit *= 2;
                if (digit > 9)
                    digit -= 9;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    /**
     * The payment system by the number's first digits: Visa, MasterCard, Maestro, MIR or Unknown.
     */
    public String getType() {
        int first2 = Integer.parseInt(number.substring(0, Math.min(2, number.length())));
        int first4 = number.length() >= 4 ? Integer.parseInt(number.substring(0, 4)) : 0;
        if (number.startsWith("4"))
            return "Visa";
        if (first2 >= 51 && first2 <= 55 || first4 >= 2221 && first4 <= 2720)
            return "MasterCard";
        if (first4 >= 2200 && first4 <= 2204)
            return "MIR";
        if (first2 == 50 || first2 >= 56 && first2 <= 69)
            return "Maestro";
        return "Unknown";
    }

    /**
     * Encrypts "number@MMYY@cvv@publicId" and returns it in Base64.
     */
    public String cardCryptogram(String publicId) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keyPair().getPublic());
        String data = number + "@" + expDate + "@" + cvv + "@" + publicId;
        byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    /**
     * The key pair exists only in this process, so nothing outside it can decrypt these
     * cryptograms, unlike the SDK's, which CloudPayments' server decrypts.
     */
    private static synchronized KeyPair keyPair() throws GeneralSecurityException {
        if (keyPair == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            keyPair = generator.generateKeyPair();
        }
        return keyPair;
    }
}
