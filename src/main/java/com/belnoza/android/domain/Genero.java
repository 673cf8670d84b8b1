/*
 * Holds one genre entry with an id, a title, a name, an int generoNum and a selection flag, and
 * carries it between Android components as a Parcelable. writeToParcel and the protected Parcel
 * constructor, reached through CREATOR, exchange the five fields in the same order. Equality and
 * hashing use only the id, so two entries with the same id but different selection state are
 * equal.
 */
package com.belnoza.android.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class Genero implements Parcelable {

    private long generoId;
    private String generoTitulo;
    private String generoNome;
    private int generoNum;
    private boolean selecionado;

    public long getGeneroId() {
        return generoId;
    }

    public String getGeneroTitulo() {
        return generoTitulo;
    }

    public String getGeneroNome() {
        return generoNome;
    }

    public boolean isSelecionado() {
        return selecionado;
    }

    @Override
    public String toString() {
        // Returns the title, or an empty string when it is null, so text built from toString never
        // shows "null".
        return generoTitulo == null ? "" : generoTitulo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.generoId);
        dest.writeString(this.generoTitulo);
        dest.writeString(this.generoNome);
        // In this class generoNum is assigned only by the Parcel constructor. It keeps its slot in
        // both sequences so that the selection byte after it is read from the right position.
        dest.writeInt(this.generoNum);
        dest.writeByte(this.selecionado ? (byte) 1 : (byte) 0);
    }

    public static final Creator<Genero> CREATOR = new Creator<Genero>() {
        @Override
        public Genero createFromParcel(Parcel in) {
            return new Genero(in);
        }

        @Override
        public Genero[] newArray(int size) {
            return new Genero[size];
        }
    };

    protected Genero(Parcel in) {
        this.generoId = in.readLong();
        this.generoTitulo = in.readString();
        this.generoNome = in.readString();
        this.generoNum = in.readInt();
        this.selecionado = in.readByte() != 0;
    }

    public void setGeneroId(long generoId) {
        this.generoId = generoId;
    }

    public void setGeneroTitulo(String generoTitulo) {
        this.generoTitulo = generoTitulo;
    }

    public void setGeneroNome(String generoNome) {
        this.generoNome = generoNome;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Genero genero = (Genero) o;

        return generoId == genero.generoId;
    }

    @Override
    public int hashCode() {
        return (int) (generoId ^ (generoId >>> 32));
    }

    public void setSelecionado(boolean selecionado) {
        this.selecionado = selecionado;
    }

    /**
     * Takes the name before the title, the reverse of the field declarations, so swapping the
     * arguments at a call site silently exchanges the two strings. generoNum starts at 0 and
     * selecionado starts false.
     */
    public Genero(long generoId, String generoNome, String generoTitulo) {
        this.generoId = generoId;
        this.generoNome = generoNome;
        this.generoTitulo = generoTitulo;
    }

    public Genero() {
    }
}
