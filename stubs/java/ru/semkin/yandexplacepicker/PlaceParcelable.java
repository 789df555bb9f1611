/**
 * Stand-in for the Yandex place picker library's ru.semkin.yandexplacepicker.PlaceParcelable: a
 * chosen place, its name, address and point, passed back in the picker's result intent.
 */
package ru.semkin.yandexplacepicker;

import android.os.Parcel;
import android.os.Parcelable;

public class PlaceParcelable implements Parcelable {
    private final String name;
    private final String address;
    private final Point point;

    public PlaceParcelable(String name, String address, double latitude, double longitude) {
        this.name = name;
        this.address = address;
        this.point = new Point(latitude, longitude);
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public Point getPoint() {
        return point;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(address);
        dest.writeDouble(point.latitude);
        dest.writeDouble(point.longitude);
    }

    public static final Creator<PlaceParcelable> CREATOR = new Creator<PlaceParcelable>() {
        @Override
        public PlaceParcelable createFromParcel(Parcel in) {
            return new PlaceParcelable(in.readString(), in.readString(), in.readDouble(), in.readDouble());
        }

        @Override
        public PlaceParcelable[] newArray(int size) {
            return new PlaceParcelable[size];
        }
    };

    /**
     * A place's coordinates in degrees.
     */
    public static final class Point {
        private final double latitude;
        private final double longitude;

        Point(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }
}
