package ru.drasazo.marketplace.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rating request of an order, as a push message delivers it: the order id, the review url and the
 * url to go to next. Parcelable so it can travel in an Intent.
 */
public class OrderRate implements Parcelable {

    private long id;
    private String url;
    private String nextUrl;

    /**
     * url and nextUrl may be null; writeString and readString carry null through the parcel.
     */
    public OrderRate(long id, String url, String nextUrl) {
        this.id = id;
        this.url = url;
        this.nextUrl = nextUrl;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected OrderRate(Parcel in) {
        // The read order must match writeToParcel exactly. Both urls are strings, so swapping two
        // reads would exchange them silently.
        id = in.readLong();
        url = in.readString();
        nextUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added here must be read at the same point in the Parcel constructor.
        dest.writeLong(id);
        dest.writeString(url);
        dest.writeString(nextUrl);
    }

    @Override
    public int describeContents() {
        // Zero, since no file descriptors are written.
        return 0;
    }

    public static final Creator<OrderRate> CREATOR = new Creator<OrderRate>() {
        @Override
        public OrderRate createFromParcel(Parcel in) {
            return new OrderRate(in);
        }

        @Override
        public OrderRate[] newArray(int size) {
            return new OrderRate[size];
        }
    };

    public long getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getNextUrl() {
        return nextUrl;
    }
}
