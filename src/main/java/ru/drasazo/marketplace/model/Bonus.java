/*
 * Holds a bonus amount and a validThrough value, both as strings, and turns a numeric balance
 * string into display text. Each public getter and setter goes through a realmGet$/realmSet$
 * accessor that reads or writes the plain field here, so a proxy subclass can override them.
 */
package ru.drasazo.marketplace.model;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.ru_drasazo_marketplace_model_BonusRealmProxyInterface;

import java.text.NumberFormat;

public class Bonus extends RealmObject implements ru_drasazo_marketplace_model_BonusRealmProxyInterface {

    private String amount;
    private String validThrough;

    public Bonus() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getAmount() {
        return realmGet$amount();
    }

    public void setAmount(String amount) {
        realmSet$amount(amount);
    }

    public String getValidThrough() {
        return realmGet$validThrough();
    }

    public void setValidThrough(String validThrough) {
        realmSet$validThrough(validThrough);
    }

    /**
     * Null or empty input gives "0". Any other text is parsed as a double, so non-numeric input
     * throws NumberFormatException. The number is then formatted with the default locale's
     * grouping and at most five decimals, with trailing zeros dropped. Example under US English:
     * "1234.5" gives "1,234.5" and "0.1234567" rounds to "0.12346".
     */
    public static String formatBonus(String bal) {
        String result = "0";
        if (bal != null && !bal.isEmpty()) {
            NumberFormat numberFormat = NumberFormat.getInstance();
            numberFormat.setMaximumFractionDigits(5);
            numberFormat.setMinimumFractionDigits(0);
            result = numberFormat.format(Double.valueOf(bal));
        }
        return result;
    }

    @Override
    public String realmGet$amount() {
        return amount;
    }

    @Override
    public String realmGet$validThrough() {
        return validThrough;
    }

    @Override
    public void realmSet$amount(String amount) {
        this.amount = amount;
    }

    @Override
    public void realmSet$validThrough(String validThrough) {
        this.validThrough = validThrough;
    }
}
