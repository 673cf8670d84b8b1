/*
 * Groups a list of Biblioteca entries with two long counters so the whole result can pass between
 * components as one Parcelable. The list is written as a typed list and rebuilt through
 * Biblioteca.CREATOR, so each entry keeps its full field set. There is no equals or hashCode, so
 * two instances compare by reference.
 */
package com.belnoza.android.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class BibliotecaListagem implements Parcelable {

    private long bibliotecaTotalHistorias;
    private long bibliotecaTotalOffline;
    /**
     * The no-arg constructor leaves this null, so getListaBiblioteca returns null until
     * setListaBiblioteca is called.
     */
    private ArrayList<Biblioteca> listaBiblioteca;

    public BibliotecaListagem() {
    }

    public long getBibliotecaTotalHistorias() {
        return bibliotecaTotalHistorias;
    }

    public long getBibliotecaTotalOffline() {
        return bibliotecaTotalOffline;
    }

    public ArrayList<Biblioteca> getListaBiblioteca() {
        return listaBiblioteca;
    }

    public void setBibliotecaTotalHistorias(long bibliotecaTotalHistorias) {
        this.bibliotecaTotalHistorias = bibliotecaTotalHistorias;
    }

    public void setBibliotecaTotalOffline(long bibliotecaTotalOffline) {
        this.bibliotecaTotalOffline = bibliotecaTotalOffline;
    }

    public void setListaBiblioteca(ArrayList<Biblioteca> listaBiblioteca) {
        this.listaBiblioteca = listaBiblioteca;
    }

    /* Seção de Parcelable */

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.bibliotecaTotalHistorias);
        dest.writeLong(this.bibliotecaTotalOffline);
        // A null list is written as a length of -1, and createTypedArrayList then returns null, so
        // the unset state survives the round trip.
        dest.writeTypedList(this.listaBiblioteca);
    }

    protected BibliotecaListagem(Parcel in) {
        this.bibliotecaTotalHistorias = in.readLong();
        this.bibliotecaTotalOffline = in.readLong();
        // The two counters must be read first because they were written first; the list follows.
        this.listaBiblioteca = in.createTypedArrayList(Biblioteca.CREATOR);
    }

    public static final Parcelable.Creator<BibliotecaListagem> CREATOR = new Parcelable.Creator<BibliotecaListagem>() {
        @Override
        public BibliotecaListagem createFromParcel(Parcel source) {
            return new BibliotecaListagem(source);
        }

        @Override
        public BibliotecaListagem[] newArray(int size) {
            return new BibliotecaListagem[size];
        }
    };
}
