/*
 * A plain id and description pair that can be passed in a Bundle as a Parcelable, as the tariff
 * fragment does with its parent item. writeToParcel writes id then desc, and the Parcel
 * constructor that CREATOR calls reads them back in that same order; if the two fall out of step,
 * the fields swap on unpacking.
 */
package com.dralelix.customs.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class BasicItem implements Parcelable {
    public static final Parcelable.Creator<BasicItem> CREATOR = new Parcelable.Creator<BasicItem>() {
        @Override
        public BasicItem createFromParcel(Parcel source) {
            return new BasicItem(source);
        }

        @Override
        public BasicItem[] newArray(int size) {
            return new BasicItem[size];
        }
    };
    private String id;
    private String desc;

    public BasicItem() {
    }

    protected BasicItem(Parcel in) {
        this.id = in.readString();
        this.desc = in.readString();
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        // A null field prints as "null", for example "null:Chapter one".
        return this.getId() + ":" + this.getDesc();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.desc);
    }
}
