/*
 * Moves one content warning between screens as a Parcelable: writeToParcel writes the id, the
 * title and then the selection flag, and the Parcel constructor, called by CREATOR, reads them
 * back in that same order. equals and hashCode look at the id only, so a set or list lookup finds
 * a warning whatever its selection state.
 */
package com.belnoza.android.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Content warning of a story; selecionado is the client-side pick state of the story form and is
 * carried through the Parcel. Identity is avisoId alone.
 */
public class Aviso implements Parcelable {

    private long avisoId;
    private String avisoTitulo;
    private boolean selecionado;

    public Aviso() {
    }

    public long getAvisoId() {
        return avisoId;
    }

    public String getAvisoTitulo() {
        return avisoTitulo;
    }

    public boolean isSelecionado() {
        return selecionado;
    }

    public void setAvisoId(long avisoId) {
        this.avisoId = avisoId;
    }

    public void setAvisoTitulo(String avisoTitulo) {
        this.avisoTitulo = avisoTitulo;
    }

    public void setSelecionado(boolean selecionado) {
        this.selecionado = selecionado;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Aviso aviso = (Aviso) o;
        // A selected and an unselected copy of the same warning are equal.
        return avisoId == aviso.avisoId;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int the way Long.hashCode does, e.g. id 5 gives 5; it reads
        // only avisoId, matching equals.
        return (int) (avisoId ^ (avisoId >>> 32));
    }

    @Override
    public String toString() {
        // A null title gives "" rather than the text "null" wherever toString is shown.
        return avisoTitulo == null ? "" : avisoTitulo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.avisoId);
        dest.writeString(this.avisoTitulo);
        // The flag goes out as byte 1 or 0, and any nonzero byte reads back as true.
        dest.writeByte(this.selecionado ? (byte) 1 : (byte) 0);
    }

    /**
     * Must read in exactly writeToParcel's order; changing either side alone misreads every later
     * field.
     */
    protected Aviso(Parcel in) {
        this.avisoId = in.readLong();
        this.avisoTitulo = in.readString();
        this.selecionado = in.readByte() != 0;
    }

    public static final Creator<Aviso> CREATOR = new Creator<Aviso>() {
        @Override
        public Aviso createFromParcel(Parcel in) {
            return new Aviso(in);
        }

        @Override
        public Aviso[] newArray(int size) {
            return new Aviso[size];
        }
    };
}
