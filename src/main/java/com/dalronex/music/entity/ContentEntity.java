/*
 * Holds one catalog entry read from contents.json or from the favourites table, and carries it
 * between screens as a Parcelable. Every field is set once in the constructor and has no setter.
 * The parcel constructor reads the fields in exactly the order that writeToParcel writes them.
 */
package com.dalronex.music.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One item of the catalog: a page, and for mp3 items the track that plays with it. Parcelable so
 * that the lists can hand it to ViewContentActivity in an intent.
 */
public class ContentEntity implements Parcelable {

    private String name;
    private String path;
    private String category;
    private String type;
    /**
     * Optional in contents.json; set for mp3 entries.
     */
    private String pathMp3;
    /**
     * Drawable resource id that readContents picks from type.
     */
    private int resIcon;
    /**
     * May be null; readContents leaves it null when the JSON object has no image.
     */
    private String contentImange;

    public ContentEntity(String name, String path, String category, String type, String pathMp3, int resIcon, String contentImange) {
        this.name = name;
        this.path = path;
        this.category = category;
        this.type = type;
        this.pathMp3 = pathMp3;
        this.resIcon = resIcon;
        this.contentImange = contentImange;
    }

    protected ContentEntity(Parcel in) {
        // Reads five strings, then the int, then the last string, which is writeToParcel's order;
        // changing only one of the two methods shifts every field that follows.
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readInt(), in.readString());
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getCategory() {
        return category;
    }

    public String getType() {
        return type;
    }

    public String getPathMp3() {
        return pathMp3;
    }

    public int getResIcon() {
        return resIcon;
    }

    public String getContentImange() {
        return contentImange;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in the parcel constructor field by field, resIcon
        // included.
        dest.writeString(name);
        dest.writeString(path);
        dest.writeString(category);
        dest.writeString(type);
        dest.writeString(pathMp3);
        dest.writeInt(resIcon);
        dest.writeString(contentImange);
    }

    /**
     * Used by intent extras to rebuild single entities and ArrayLists of them.
     */
    public static final Creator<ContentEntity> CREATOR = new Creator<ContentEntity>() {
        @Override
        public ContentEntity createFromParcel(Parcel in) {
            return new ContentEntity(in);
        }

        @Override
        public ContentEntity[] newArray(int size) {
            return new ContentEntity[size];
        }
    };
}
