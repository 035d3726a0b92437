package com.eltevel.core.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A wallpaper of the server, known by its id. The id serves as mId (URLs), uniqueId (actions) and id
 * (files and favourites) alike.
 */
public final class Wallpaper implements Parcelable {
    private int id;

    public Wallpaper(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public int getMId() {
        return id;
    }

    public int getUniqueId() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
    }

    public static final Creator<Wallpaper> CREATOR = new Creator<Wallpaper>() {
        @Override
        public Wallpaper createFromParcel(Parcel source) {
            return new Wallpaper(source.readInt());
        }

        @Override
        public Wallpaper[] newArray(int size) {
            return new Wallpaper[size];
        }
    };
}
