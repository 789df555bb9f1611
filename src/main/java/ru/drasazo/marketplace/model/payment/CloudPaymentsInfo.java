/*
 * Android Parcelable holding the fields of a card payment reply: a status, a secure id, a
 * transaction id, and the paReq and acsUrl values. It is built only from a Parcel through CREATOR,
 * and its fields have getters but no setters. writeToParcel and the Parcel constructor must handle
 * the five strings in the same order, or every field after the first mismatch is read into the
 * wrong member.
 */
package ru.drasazo.marketplace.model.payment;

import android.os.Parcel;
import android.os.Parcelable;

public class CloudPaymentsInfo implements Parcelable {

    /**
     * Status value that callers can compare against getStatus().
     */
    public static final String DECLINED = "declined";

    private String status;
    private String paymentSecureId;
    private String transactionId;
    private String paReq;
    private String acsUrl;

    protected CloudPaymentsInfo(Parcel in) {
        status = in.readString();

        paymentSecureId = in.readString();
        transactionId = in.readString();
        paReq = in.readString();
        acsUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);

        dest.writeString(paymentSecureId);
        dest.writeString(transactionId);
        dest.writeString(paReq);
        dest.writeString(acsUrl);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors, only strings.
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel and to size
     * arrays of them.
     */
    public static final Creator<CloudPaymentsInfo> CREATOR = new Creator<CloudPaymentsInfo>() {
        @Override
        public CloudPaymentsInfo createFromParcel(Parcel in) {
            return new CloudPaymentsInfo(in);
        }

        @Override
        public CloudPaymentsInfo[] newArray(int size) {
            return new CloudPaymentsInfo[size];
        }
    };

    public String getStatus() {
        return status;
    }

    public String getPaymentSecureId() {
        return paymentSecureId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getPaReq() {
        return paReq;
    }

    public String getAcsUrl() {
        return acsUrl;
    }
}
