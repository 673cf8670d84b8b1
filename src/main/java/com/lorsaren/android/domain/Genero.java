/*
 * Holds an id, two text labels, an int and a selection flag, and passes them through Android
 * Parcels. Identity is generoId alone, so the flag and labels can change without affecting
 * equality or hashing. toString yields generoTitulo as display text.
 */
package com.lorsaren.android.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class Genero implements Parcelable {

    private int generoId;
    private String generoTitulo;
    private String generoNome;
    private int generoNum;
    /**
     * A plain mutable flag that equals and hashCode ignore, so toggling it leaves an instance
     * findable in a HashSet.
     */
    private boolean selecionado;

    public Genero() {
    }

    public int getGeneroId() {
        return generoId;
    }

    public void setGeneroId(int generoId) {
        this.generoId = generoId;
    }

    public String getGeneroTitulo() {
        return generoTitulo;
    }

    public void setGeneroTitulo(String generoTitulo) {
        this.generoTitulo = generoTitulo;
    }

    public String getGeneroNome() {
        return generoNome;
    }

    public void setGeneroNome(String generoNome) {
        this.generoNome = generoNome;
    }

    public boolean isSelecionado() {
        return selecionado;
    }

    public void setSelecionado(boolean selecionado) {
        this.selecionado = selecionado;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Genero genero = (Genero) o;

        // Example: two entries with generoId 3 are equal even if one is selected and the other is
        // not, and both hash to 3.
        return generoId == genero.generoId;

    }

    @Override
    public int hashCode() {
        return generoId;
    }

    @Override
    public String toString() {
        // Null until setGeneroTitulo or the Parcel constructor sets it.
        return generoTitulo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these five values in this exact order, and the flag is
        // written as a byte, 1 or 0.
        dest.writeInt(this.generoId);
        dest.writeString(this.generoTitulo);
        dest.writeString(this.generoNome);
        dest.writeInt(this.generoNum);
        dest.writeByte(this.selecionado ? (byte) 1 : (byte) 0);
    }

    protected Genero(Parcel in) {
        this.generoId = in.readInt();
        this.generoTitulo = in.readString();
        this.generoNome = in.readString();
        this.generoNum = in.readInt();
        // Any nonzero byte restores true.
        this.selecionado = in.readByte() != 0;
    }

    /**
     * Android reaches this static CREATOR by name; newArray returns a null-filled array of the
     * given size.
     */
    public static final Parcelable.Creator<Genero> CREATOR = new Parcelable.Creator<Genero>() {
        @Override
        public Genero createFromParcel(Parcel source) {
            return new Genero(source);
        }

        @Override
        public Genero[] newArray(int size) {
            return new Genero[size];
        }
    };
}
