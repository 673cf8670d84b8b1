/*
 * Holds a date string and a body text and passes them between Android components as a Parcelable.
 * The two strings are written and read in the same order, data first.
 */
package com.belnoza.android.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class Termo implements Parcelable {
    private String data;
    private String texto;

    public Termo() {

    }

    public String getData() {
        return data;
    }

    /**
     * texto has no setter, so in this class only the Parcel constructor fills it.
     */
    public String getTexto() {
        return texto;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the Parcel constructor's read order.
        dest.writeString(this.data);
        dest.writeString(this.texto);
    }

    protected Termo(Parcel in) {
        this.data = in.readString();
        this.texto = in.readString();
    }

    public static final Creator<Termo> CREATOR = new Creator<Termo>() {
        @Override
        public Termo createFromParcel(Parcel source) {
            return new Termo(source);
        }

        @Override
        public Termo[] newArray(int size) {
            return new Termo[size];
        }
    };
}
