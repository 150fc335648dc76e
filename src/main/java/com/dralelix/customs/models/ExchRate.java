/*
 * An exchange-rate record holding an id, a name and a double rate, passable through a Bundle as a
 * Parcelable. writeToParcel writes id, name, then the rate, and the Parcel constructor used by
 * CREATOR reads them in that same order.
 */
package com.dralelix.customs.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class ExchRate implements Parcelable {
    public static final Parcelable.Creator<ExchRate> CREATOR = new Parcelable.Creator<ExchRate>() {
        @Override
        public ExchRate createFromParcel(Parcel source) {
            return new ExchRate(source);
        }

        @Override
        public ExchRate[] newArray(int size) {
            return new ExchRate[size];
        }
    };
    private String id;
    private String name;
    /**
     * Defaults to 0.0 when never set, and toString leaves it out.
     */
    private double exch_rate;

    public ExchRate() {
    }

    protected ExchRate(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        // This must remain the last read because the rate is written last; reading it earlier
        // would misalign the two strings.
        this.exch_rate = in.readDouble();
    }

    public double getExch_rate() {
        return exch_rate;
    }

    public void setExch_rate(double exch_rate) {
        this.exch_rate = exch_rate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return this.getId() + ":" + this.getName();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeDouble(this.exch_rate);
    }
}
