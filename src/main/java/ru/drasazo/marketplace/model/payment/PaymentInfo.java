/*
 * Gson-filled pair of a client id and an "scid" value, read-only through its getters.
 */
package ru.drasazo.marketplace.model.payment;

import com.google.gson.annotations.SerializedName;

public class PaymentInfo {

    /**
     * Package-private with no setters, so outside the package only deserialization or same-package
     * code can set these.
     */
    @SerializedName("client_id")
    String clientId;

    @SerializedName("scid")
    String scid;

    public String getClientId() {
        return clientId;
    }

    public String getScid() {
        return scid;
    }
}
