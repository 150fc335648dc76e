/*
 * Holds one news entry as five strings (id, title, detail, date and image URL) and carries it
 * between components as a Parcelable. writeToParcel and the Parcel constructor handle the fields
 * in the same order. CREATOR rebuilds single items and arrays from a parcel.
 */
package com.dralelix.customs.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

/**
 * One stored news item. The detail text is the only text beside the title, so the row's user name
 * line and the article's author line both show it.
 */
@Keep
public class NewsItem implements Parcelable {
    /**
     * Android looks this field up by name when unparceling, so it must stay public, static and
     * named CREATOR.
     */
    public static final Parcelable.Creator<NewsItem> CREATOR = new Parcelable.Creator<NewsItem>() {
        @Override
        public NewsItem createFromParcel(Parcel source) {
            return new NewsItem(source);
        }

        @Override
        public NewsItem[] newArray(int size) {
            return new NewsItem[size];
        }
    };
    private String id;
    private String title;
    private String detail;
    private String date;
    private String imageUrl;

    public NewsItem() {
    }

    /**
     * Reads exactly in writeToParcel's order: id, title, detail, date, imageUrl. Swapping two
     * reads would silently put each value into the other's field.
     */
    protected NewsItem(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.detail = in.readString();
        this.date = in.readString();
        this.imageUrl = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getUserName() {
        return detail;
    }

    public String getAuthor() {
        return detail;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.detail);
        dest.writeString(this.date);
        dest.writeString(this.imageUrl);
    }
}
