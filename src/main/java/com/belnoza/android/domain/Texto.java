/*
 * Holds a text entry with an id, observations, body text and a closing note, and passes it as a
 * Parcelable. equals and hashCode depend only on conteudoTextoId, so two instances with different
 * text but the same id are equal. The Parcel constructor is private. Instances are therefore built
 * with the no-arg constructor and setters, or through CREATOR.
 */
package com.belnoza.android.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class Texto implements Parcelable {
    private long conteudoTextoId;
    private String conteudoObservacoes;
    private String conteudoTexto;
    private String conteudoNotafinal;

    public Texto() {

    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Texto texto = (Texto) o;

        return conteudoTextoId == texto.conteudoTextoId;
    }

    public String getConteudoNotafinal() {
        return conteudoNotafinal;
    }

    public String getConteudoObservacoes() {
        return conteudoObservacoes;
    }

    public String getConteudoTexto() {
        return conteudoTexto;
    }

    public long getConteudoTextoId() {
        return conteudoTextoId;
    }

    @Override
    public int hashCode() {
        // XORs the id's high and low 32-bit halves, matching Long.hashCode; id 12 gives 12.
        return (int) (conteudoTextoId ^ (conteudoTextoId >>> 32));
    }

    public void setConteudoNotafinal(String conteudoNotafinal) {
        this.conteudoNotafinal = conteudoNotafinal;
    }

    public void setConteudoObservacoes(String conteudoObservacoes) {
        this.conteudoObservacoes = conteudoObservacoes;
    }

    public void setConteudoTexto(String conteudoTexto) {
        this.conteudoTexto = conteudoTexto;
    }

    /**
     * Changing the id changes both equality and hash, so an instance already in a hash-based set
     * will no longer be found there.
     */
    public void setConteudoTextoId(long conteudoTextoId) {
        this.conteudoTextoId = conteudoTextoId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is id, observations, text, final note, and it must match the reads
        // below.
        dest.writeLong(this.conteudoTextoId);
        dest.writeString(this.conteudoObservacoes);
        dest.writeString(this.conteudoTexto);
        dest.writeString(this.conteudoNotafinal);
    }

    /**
     * Private, so only CREATOR in this class can call it. It reads the fields in the order
     * writeToParcel wrote them.
     */
    private Texto(Parcel in) {
        this.conteudoTextoId = in.readLong();
        this.conteudoObservacoes = in.readString();
        this.conteudoTexto = in.readString();
        this.conteudoNotafinal = in.readString();
    }

    public static final Creator<Texto> CREATOR = new Creator<Texto>() {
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
