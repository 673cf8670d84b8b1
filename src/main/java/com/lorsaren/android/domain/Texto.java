/*
 * Holds an id and three strings (conteudoObservacoes, conteudoTexto and conteudoNotafinal) and
 * passes them through Android Parcels. Every field has a setter, and equals and hashCode use
 * conteudoTextoId alone, so edits to the strings never change an instance's identity.
 */
package com.lorsaren.android.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class Texto implements Parcelable {

    private int conteudoTextoId;
    private String conteudoObservacoes;
    private String conteudoTexto;
    private String conteudoNotafinal;

    /**
     * Leaves the id at 0 and all three strings null.
     */
    public Texto() {
    }

    public int getConteudoTextoId() {
        return conteudoTextoId;
    }

    public void setConteudoTextoId(int conteudoTextoId) {
        this.conteudoTextoId = conteudoTextoId;
    }

    public String getConteudoObservacoes() {
        return conteudoObservacoes;
    }

    public void setConteudoObservacoes(String conteudoObservacoes) {
        this.conteudoObservacoes = conteudoObservacoes;
    }

    public String getConteudoTexto() {
        return conteudoTexto;
    }

    public void setConteudoTexto(String conteudoTexto) {
        this.conteudoTexto = conteudoTexto;
    }

    public String getConteudoNotafinal() {
        return conteudoNotafinal;
    }

    public void setConteudoNotafinal(String conteudoNotafinal) {
        this.conteudoNotafinal = conteudoNotafinal;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Texto texto = (Texto) o;

        // Entries with id 4 are equal whatever their strings hold, and hashCode returns 4 for
        // both.
        return conteudoTextoId == texto.conteudoTextoId;

    }

    @Override
    public int hashCode() {
        return conteudoTextoId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the int id, then three strings. The Parcel constructor reads them in this order,
        // and a mismatch would shift each later string into the wrong field.
        dest.writeInt(this.conteudoTextoId);
        dest.writeString(this.conteudoObservacoes);
        dest.writeString(this.conteudoTexto);
        dest.writeString(this.conteudoNotafinal);
    }

    protected Texto(Parcel in) {
        this.conteudoTextoId = in.readInt();
        this.conteudoObservacoes = in.readString();
        this.conteudoTexto = in.readString();
        this.conteudoNotafinal = in.readString();
    }

    /**
     * Android looks up this static CREATOR by name to rebuild Texto objects from a Parcel;
     * newArray returns a null-filled array of the requested size.
     */
    public static final Parcelable.Creator<Texto> CREATOR = new Parcelable.Creator<Texto>() {
        @Override
        public Texto createFromParcel(Parcel source) {
            return new Texto(source);
        }

        @Override
        public Texto[] newArray(int size) {
            return new Texto[size];
        }
    };
}
