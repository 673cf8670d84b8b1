/*
 * Represents a titled section with an id and a long counter. Equality and hashing use headerId
 * alone, so two headers with the same id but different titles or counts are equal. The three
 * fields travel through a Parcel as a long, a string and a long, in that order, and toString gives
 * the title or an empty string.
 */
package com.belnoza.android.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class BibliotecaHeader implements Parcelable {

    private long headerId;
    private String headerTitulo;
    private long headerContador;

    public BibliotecaHeader() {
    }

    @Override
    public boolean equals(Object o) {
        //Se estiver comparando com ela mesma :)
        if (this == o) return true;

        //Se estiver null ou de outra classe
        if (o == null || getClass() != o.getClass()) return false;

        //Fazemos o cast para acessar o id para comparação
        BibliotecaHeader header = (BibliotecaHeader) o;

        //Retornamos a comparação dos ids : true ou false
        return headerId == header.headerId;
    }

    public long getHeaderContador() {
        return headerContador;
    }

    public String getHeaderTitulo() {
        return headerTitulo;
    }

    /**
     * Folds the 64-bit id into 32 bits by XORing its high and low halves; for example, id
     * 0x100000002 hashes to 3.
     */
    @Override
    public int hashCode() {
        return (int) (headerId ^ (headerId >>> 32));
    }

    /**
     * The Long argument is unboxed into the primitive field, so passing null throws
     * NullPointerException.
     */
    public void setHeaderContador(Long headerContador) {
        this.headerContador = headerContador;
    }

    public void setHeaderId(long headerId) {
        this.headerId = headerId;
    }

    public void setHeaderTitulo(String headerTitulo) {
        this.headerTitulo = headerTitulo;
    }

    @Override
    public String toString() {
        return headerTitulo == null ? "" : headerTitulo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel constructor reads these fields back in this exact order and with the same types.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.headerId);
        dest.writeString(this.headerTitulo);
        dest.writeLong(this.headerContador);
    }

    protected BibliotecaHeader(Parcel in) {
        this.headerId = in.readLong();
        this.headerTitulo = in.readString();
        this.headerContador = in.readLong();
    }

    public static final Parcelable.Creator<BibliotecaHeader> CREATOR = new Parcelable.Creator<BibliotecaHeader>() {
        @Override
        public BibliotecaHeader createFromParcel(Parcel source) {
            return new BibliotecaHeader(source);
        }

        @Override
        public BibliotecaHeader[] newArray(int size) {
            return new BibliotecaHeader[size];
        }
    };
}
