/*
 * Holds a character entry with an id, title, name and selection flag, and passes it between
 * Android components as a Parcelable. equals and hashCode use personagemId alone, so toggling
 * selecionado or renaming an entry does not change how it matches in sets or lists. The selection
 * flag is parceled with the other fields, so it survives being passed along.
 */
package com.belnoza.android.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class Personagem implements Parcelable {
    private long personagemId;
    private String personagemTitulo;
    private String personagemNome;
    /**
     * Holds the selection state. It is carried through writeToParcel but left out of equals and
     * hashCode.
     */
    private boolean selecionado;

    public Personagem(){

    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Personagem that = (Personagem) o;
        return personagemId == that.personagemId;
    }

    public long getPersonagemId() {
        return personagemId;
    }

    public String getPersonagemNome() {
        return personagemNome;
    }

    public String getPersonagemTitulo() {
        return personagemTitulo;
    }

    @Override
    public int hashCode() {
        // XOR-folds the id's two 32-bit halves, the same result Long.hashCode gives; id 7 gives 7.
        return (int) (personagemId ^ (personagemId >>> 32));
    }

    public boolean isSelecionado() {
        return selecionado;
    }

    public void setPersonagemId(long personagemId) {
        this.personagemId = personagemId;
    }

    public void setPersonagemNome(String personagemNome) {
        this.personagemNome = personagemNome;
    }

    public void setPersonagemTitulo(String personagemTitulo) {
        this.personagemTitulo = personagemTitulo;
    }

    public void setSelecionado(boolean selecionado) {
        this.selecionado = selecionado;
    }

    @Override
    public String toString() {
        // Returns the title, or an empty string instead of null.
        return personagemTitulo == null ? "" : personagemTitulo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must mirror the Parcel constructor's read order: id, title, name, then the
        // flag as one byte.
        dest.writeLong(this.personagemId);
        dest.writeString(this.personagemTitulo);
        dest.writeString(this.personagemNome);
        dest.writeByte(this.selecionado ? (byte) 1 : (byte) 0);
    }

    protected Personagem(Parcel in) {
        this.personagemId = in.readLong();
        this.personagemTitulo = in.readString();
        this.personagemNome = in.readString();
        this.selecionado = in.readByte() != 0;
    }

    public static final Creator<Personagem> CREATOR = new Creator<Personagem>() {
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
