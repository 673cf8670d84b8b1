/*
 * Holds a tag with an id, title, name, count and favourite flag, and passes it as a Parcelable.
 * Equality and hashing use tagId only. A Tag built from just an id, or an id and title, therefore
 * equals a full one with the same id. Parcel writes and reads follow one fixed field order.
 */
package com.belnoza.android.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class Tag implements Parcelable {
    private long tagId;
    private String tagTitulo;
    private String tagNome;
    /**
     * It has no setter, and of this class's constructors only the Parcel one assigns it.
     */
    private int tagNum;
    private boolean favorito;

    public Tag() {

    }

    public Tag(long tagId) {
        this.tagId = tagId;
    }

    public Tag(long tagId, String tagTitulo) {
        this.tagId = tagId;
        this.tagTitulo = tagTitulo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Tag tag = (Tag) o;
        return tagId == tag.tagId;
    }

    public long getTagId() {
        return tagId;
    }

    public String getTagNome() {
        return tagNome;
    }

    public int getTagNum() {
        return tagNum;
    }

    public String getTagTitulo() {
        return tagTitulo;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XORing its halves; id 10 gives 10.
        return (int) (tagId ^ (tagId >>> 32));
    }

    public boolean isFavorito() {
        return favorito;
    }

    public void setFavorito(boolean favorito) {
        this.favorito = favorito;
    }

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }

    public void setTagNome(String tagNome) {
        this.tagNome = tagNome;
    }

    public void setTagTitulo(String tagTitulo) {
        this.tagTitulo = tagTitulo;
    }

    @Override
    public String toString() {
        // Returns the title, or an empty string instead of null.
        return tagTitulo == null ? "" : tagTitulo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these in the same order, so the two must change together.
        dest.writeLong(this.tagId);
        dest.writeString(this.tagTitulo);
        dest.writeString(this.tagNome);
        dest.writeInt(this.tagNum);
        // favorito is parceled but, like tagNum, plays no part in equals.
        dest.writeByte(this.favorito ? (byte) 1 : (byte) 0);
    }

    protected Tag(Parcel in) {
        this.tagId = in.readLong();
        this.tagTitulo = in.readString();
        this.tagNome = in.readString();
        this.tagNum = in.readInt();
        this.favorito = in.readByte() != 0;
    }

    public static final Creator<Tag> CREATOR = new Creator<Tag>() {
        @Override
        public Tag createFromParcel(Parcel source) {
            return new Tag(source);
        }

        @Override
        public Tag[] newArray(int size) {
            return new Tag[size];
        }
    };
}
