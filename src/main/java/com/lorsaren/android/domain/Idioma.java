/*
 * Holds an id and two text labels and passes them through Android Parcels, with equality and
 * hashing on idiomaId alone and toString returning idiomaTitulo. The id has no setter, so within
 * this class only the Parcel constructor assigns it.
 */
package com.lorsaren.android.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class Idioma implements Parcelable {

    private int idiomaId;
    private String idiomaTitulo;
    private String idiomaNome;

    public Idioma() {
    }

    public int getIdiomaId() {
        return idiomaId;
    }

    public String getIdiomaTitulo() {
        return idiomaTitulo;
    }

    public void setIdiomaTitulo(String idiomaTitulo) {
        this.idiomaTitulo = idiomaTitulo;
    }

    public String getIdiomaNome() {
        return idiomaNome;
    }

    public void setIdiomaNome(String idiomaNome) {
        this.idiomaNome = idiomaNome;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Idioma idioma = (Idioma) o;

        // Instances with the same id are equal regardless of their labels, which matches hashCode
        // returning the id.
        return idiomaId == idioma.idiomaId;

    }

    @Override
    public int hashCode() {
        return idiomaId;
    }

    @Override
    public String toString() {
        // Null on a fresh instance until setIdiomaTitulo or the Parcel constructor sets it.
        return idiomaTitulo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor: the int id, then the title, then the name.
        dest.writeInt(this.idiomaId);
        dest.writeString(this.idiomaTitulo);
        dest.writeString(this.idiomaNome);
    }

    protected Idioma(Parcel in) {
        this.idiomaId = in.readInt();
        this.idiomaTitulo = in.readString();
        this.idiomaNome = in.readString();
    }

    /**
     * Android looks up this static CREATOR by name to rebuild Idioma objects from a Parcel.
     */
    public static final Parcelable.Creator<Idioma> CREATOR = new Parcelable.Creator<Idioma>() {
        @Override
        public Idioma createFromParcel(Parcel source) {
            return new Idioma(source);
        }

        @Override
        public Idioma[] newArray(int size) {
            return new Idioma[size];
        }
    };
}
