/*
 * Holds an id, two text labels and a selection flag, all mutable, and passes them through Android
 * Parcels. equals and hashCode use personagemId alone, and toString returns personagemTitulo.
 * Because of this, the flag and labels can change while an instance keeps its place in hashed
 * collections.
 */
package com.lorsaren.android.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class Personagem implements Parcelable {

    private int personagemId;
    private String personagemTitulo;
    private String personagemNome;
    /**
     * Defaults to false and plays no part in equality.
     */
    private boolean selecionado;

    public Personagem() {
    }

    public int getPersonagemId() {
        return personagemId;
    }

    public void setPersonagemId(int personagemId) {
        this.personagemId = personagemId;
    }

    public String getPersonagemTitulo() {
        return personagemTitulo;
    }

    public void setPersonagemTitulo(String personagemTitulo) {
        this.personagemTitulo = personagemTitulo;
    }

    public String getPersonagemNome() {
        return personagemNome;
    }

    public void setPersonagemNome(String personagemNome) {
        this.personagemNome = personagemNome;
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

        Personagem that = (Personagem) o;

        // Example: an entry with id 9 that is selected and another with id 9 that is not compare
        // equal and share hash 9.
        return personagemId == that.personagemId;

    }

    @Override
    public int hashCode() {
        return personagemId;
    }

    @Override
    public String toString() {
        // Null until setPersonagemTitulo or the Parcel constructor sets it.
        return personagemTitulo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these back in the same order; the flag is written as byte 1
        // or 0.
        dest.writeInt(this.personagemId);
        dest.writeString(this.personagemTitulo);
        dest.writeString(this.personagemNome);
        dest.writeByte(this.selecionado ? (byte) 1 : (byte) 0);
    }

    protected Personagem(Parcel in) {
        this.personagemId = in.readInt();
        this.personagemTitulo = in.readString();
        this.personagemNome = in.readString();
        // Any nonzero byte means selected.
        this.selecionado = in.readByte() != 0;
    }

    /**
     * Android looks up this static CREATOR by name; newArray returns an array of nulls of the
     * given size.
     */
    public static final Parcelable.Creator<Personagem> CREATOR = new Parcelable.Creator<Personagem>() {
        @Override
        public Personagem createFromParcel(Parcel source) {
            return new Personagem(source);
        }

        @Override
        public Personagem[] newArray(int size) {
            return new Personagem[size];
        }
    };
}
