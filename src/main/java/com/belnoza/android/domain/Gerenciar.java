/*
 * Holds one content entry's listing data and passes it between Android components through a
 * Parcel. That data covers ids, title and name, an image file name, three counts, an update date,
 * a finished flag and deletion details. Equality and hashing come from conteudoId alone, and
 * toString from conteudoTitulo, so collections treat entries with the same id as one.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order, and
 * CREATOR connects that constructor to Android's unparceling.
 */
package com.belnoza.android.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class Gerenciar implements Parcelable {

    private int conteudoId;
    private int usuarioId;
    private String conteudoTitulo;
    private String conteudoNome;
    private String conteudoImagem;
    private int conteudoCapitulos;
    private int conteudoFavoritos;
    private int conteudoPalavras;
    private Date conteudoDataAtualizacao;
    /**
     * Starts false; within this class only the Parcel constructor changes it.
     */
    private boolean conteudoTerminado = false;
    private Date conteudoExcluidoData;
    private String conteudoExcluidoMotivo;
    private String conteudoExcluidoUsuarioTipo;

    public Gerenciar() {
    }

    public int getConteudoId() {
        return conteudoId;
    }

    public void setConteudoId(int conteudoId) {
        this.conteudoId = conteudoId;
    }

    public int getUsuarioId() {
        return usuarioId;
    }

    public String getConteudoTitulo() {
        return conteudoTitulo;
    }

    public String getConteudoNome() {
        return conteudoNome;
    }

    public String getConteudoImagem() {
        // Builds the thumbnail URL by joining a fixed prefix with the stored file name. The Parcel
        // carries only the raw name, so a round trip never adds the prefix twice.
        return "https://uploads.stories.example/fanfics/historias/thumb-585x390-" + conteudoImagem;
    }

    public int getConteudoCapitulos() {
        return conteudoCapitulos;
    }

    public int getConteudoFavoritos() {
        return conteudoFavoritos;
    }

    public int getConteudoPalavras() {
        return conteudoPalavras;
    }

    public Date getConteudoDataAtualizacao() {
        return conteudoDataAtualizacao;
    }

    public boolean isConteudoTerminado() {
        return conteudoTerminado;
    }

    public Date getConteudoExcluidoData() {
        return conteudoExcluidoData;
    }

    public String getConteudoExcluidoMotivo() {
        return conteudoExcluidoMotivo;
    }

    public String getConteudoExcluidoUsuarioTipo() {
        return conteudoExcluidoUsuarioTipo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Gerenciar gerenciar = (Gerenciar) o;

        // Equality uses conteudoId alone: two entries with id 7 but different titles are equal,
        // which matches hashCode returning the id itself.
        return conteudoId == gerenciar.conteudoId;

    }

    @Override
    public int hashCode() {
        return conteudoId;
    }

    @Override
    public String toString() {
        // Returns the title as the display text; an instance made with the no-arg constructor
        // returns null.
        return conteudoTitulo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format. The Parcel constructor reads values back in exactly this
        // sequence, so adding or moving a field means changing both places, or every later value
        // lands in the wrong field.
        dest.writeInt(this.conteudoId);
        dest.writeInt(this.usuarioId);
        dest.writeString(this.conteudoTitulo);
        dest.writeString(this.conteudoNome);
        dest.writeString(this.conteudoImagem);
        dest.writeInt(this.conteudoCapitulos);
        dest.writeInt(this.conteudoFavoritos);
        dest.writeInt(this.conteudoPalavras);
        // Dates travel as epoch milliseconds, with -1 standing for null: a date at 1000 ms writes
        // 1000, and a null date writes -1.
        dest.writeLong(this.conteudoDataAtualizacao != null ? this.conteudoDataAtualizacao.getTime() : -1);
        // The boolean goes out as one byte, 1 for true and 0 for false.
        dest.writeByte(this.conteudoTerminado ? (byte) 1 : (byte) 0);
        dest.writeLong(this.conteudoExcluidoData != null ? this.conteudoExcluidoData.getTime() : -1);
        dest.writeString(this.conteudoExcluidoMotivo);
        dest.writeString(this.conteudoExcluidoUsuarioTipo);
    }

    protected Gerenciar(Parcel in) {
        this.conteudoId = in.readInt();
        this.usuarioId = in.readInt();
        this.conteudoTitulo = in.readString();
        this.conteudoNome = in.readString();
        this.conteudoImagem = in.readString();
        this.conteudoCapitulos = in.readInt();
        this.conteudoFavoritos = in.readInt();
        this.conteudoPalavras = in.readInt();
        long tmpConteudoDataAtualizacao = in.readLong();
        // -1 turns back into null; any other value becomes a Date at that millisecond.
        this.conteudoDataAtualizacao = tmpConteudoDataAtualizacao == -1 ? null : new Date(tmpConteudoDataAtualizacao);
        // Any nonzero byte reads as true.
        this.conteudoTerminado = in.readByte() != 0;
        long tmpConteudoExcluidoData = in.readLong();
        this.conteudoExcluidoData = tmpConteudoExcluidoData == -1 ? null : new Date(tmpConteudoExcluidoData);
        this.conteudoExcluidoMotivo = in.readString();
        this.conteudoExcluidoUsuarioTipo = in.readString();
    }

    /**
     * Android finds this static CREATOR by name to rebuild instances; newArray returns an array of
     * nulls of the requested size.
     */
    public static final Parcelable.Creator<Gerenciar> CREATOR = new Parcelable.Creator<Gerenciar>() {
        @Override
        public Gerenciar createFromParcel(Parcel source) {
            return new Gerenciar(source);
        }

        @Override
        public Gerenciar[] newArray(int size) {
            return new Gerenciar[size];
        }
    };
}
