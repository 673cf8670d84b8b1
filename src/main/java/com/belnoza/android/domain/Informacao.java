/*
 * Wraps a single text value so it can pass between Android components as a Parcelable.
 * writeToParcel stores the string and the protected Parcel constructor, reached through CREATOR,
 * reads it back, and a null text stays null.
 */
package com.belnoza.android.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class Informacao implements Parcelable {

    private String texto;

    public String getTexto() {
        return texto;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.texto);
    }

    public static final Parcelable.Creator<Informacao> CREATOR = new Parcelable.Creator<Informacao>() {
        @Override
        public Informacao createFromParcel(Parcel in) {
            return new Informacao(in);
        }

        @Override
        public Informacao[] newArray(int size) {
            return new Informacao[size];
        }
    };

    protected Informacao(Parcel in) {
        this.texto = in.readString();
    }
}
