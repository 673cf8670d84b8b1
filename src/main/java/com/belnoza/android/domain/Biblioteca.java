/*
 * Holds one entry of a user's library: a piece of content (ids, title, counts, update date,
 * finished flag), its author's display fields, the reader's own state for that entry (favorite,
 * co-author, dates, archived, offline), a co-author list and two chapter references. Identity
 * rests on conteudoId alone, shared by equals and hashCode. Instances pass between Android
 * components as Parcelable, so writeToParcel and the Parcel constructor must handle the fields in
 * the same order. getConteudoImagem builds a full cover URL on each read, while the stored value
 * stays as it was set.
 */
package com.belnoza.android.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;

import util.StringUtils;

public class Biblioteca implements Parcelable {

    /**
     * conteudoId is the only field that equals and hashCode read; every other field is payload.
     */
    private long conteudoId, usuarioId;
    private String conteudoTitulo, conteudoNome, conteudoImagem;
    private int conteudoCapitulos, conteudoFavoritos, conteudoPalavras;
    private Date conteudoDataAtualizacao;
    private boolean conteudoTerminado;

    private String usuarioPrefix, usuarioLogin, usuarioUsuario;
    private boolean usuarioVerificado, usuarioPremium;

    private boolean favorito;
    /**
     * coautor has no setter here, so it is filled only by the Parcel constructor and is otherwise
     * false.
     */
    private boolean coautor;

    private Date bibliotecaData;
    private Date bibliotecaUltimaLeitura;
    private boolean bibliotecaArquivo;
    private boolean bibliotecaOffline;

    /**
     * The no-arg constructor starts this as an empty list, and the id constructor chains to it
     * through this(), so both public constructors give a non-null list. setListaCoautores replaces
     * the reference as given.
     */
    private ArrayList<Usuario> listaCoautores;

    private Capitulo ultimoCapitulo;
    private Capitulo proximoCapitulo;

    public Biblioteca() {
        this.listaCoautores = new ArrayList<>();
    }

    public Biblioteca(long conteudoId) {
        this();
        this.conteudoId = conteudoId;
    }

    /**
     * Two entries with the same conteudoId are equal even if their favorite, offline or date
     * fields differ, so list lookups and removals match on content alone.
     */
    @Override
    public boolean equals(Object o) {
        //Se estiver comparando com ela mesma :)
        if (this == o) return true;

        //Se estiver null ou de outra classe
        if (o == null || getClass() != o.getClass()) return false;

        //Fazemos o cast para acessar o id para comparação
        Biblioteca biblioteca = (Biblioteca) o;

        //Retornamos a comparação dos ids : true ou false
        return conteudoId == biblioteca.conteudoId;
    }

    public Date getBibliotecaData() {
        return bibliotecaData;
    }

    public Date getBibliotecaUltimaLeitura() {
        return bibliotecaUltimaLeitura;
    }

    public int getConteudoCapitulos() {
        return conteudoCapitulos;
    }

    public Date getConteudoDataAtualizacao() {
        return conteudoDataAtualizacao;
    }

    public int getConteudoFavoritos() {
        return conteudoFavoritos;
    }

    public long getConteudoId() {
        return conteudoId;
    }

    public String getConteudoImagem() {
        if (StringUtils.isEmpty(this.conteudoImagem) ||
                this.conteudoImagem.startsWith("https://") ||
                this.conteudoImagem.startsWith("file://"))
            return this.conteudoImagem;
        return "https://uploads.example/historias/capas/" + this.conteudoImagem;
    }

    public String getConteudoNome() {
        return conteudoNome;
    }

    public int getConteudoPalavras() {
        return conteudoPalavras;
    }

    public String getConteudoTitulo() {
        return conteudoTitulo;
    }

    /**
     * Returns the list itself, not a copy, so a caller that changes it changes this entry's
     * co-authors.
     */
    public ArrayList<Usuario> getListaCoautores() {
        return listaCoautores;
    }

    public Capitulo getProximoCapitulo() {
        return proximoCapitulo;
    }

    public Capitulo getUltimoCapitulo() {
        return ultimoCapitulo;
    }

    public long getUsuarioId() {
        return usuarioId;
    }

    public String getUsuarioLogin() {
        return usuarioLogin;
    }

    public String getUsuarioPrefix() {
        return usuarioPrefix;
    }

    public String getUsuarioUsuario() {
        return usuarioUsuario;
    }

    /**
     * Folds the 64-bit id into 32 bits by XORing its high half into its low half. For example, id
     * 0x100000002 gives 1 ^ 2 = 3. It uses only conteudoId, as equals does.
     */
    @Override
    public int hashCode() {
        return (int) (conteudoId ^ (conteudoId >>> 32));
    }

    public boolean isBibliotecaArquivo() {
        return bibliotecaArquivo;
    }

    public boolean isBibliotecaOffline() {
        return bibliotecaOffline;
    }

    public boolean isCoautor() {
        return coautor;
    }

    public boolean isConteudoTerminado() {
        return conteudoTerminado;
    }

    public boolean isFavorito() {
        return favorito;
    }

    public boolean isUsuarioPremium() {
        return usuarioPremium;
    }

    public boolean isUsuarioVerificado() {
        return usuarioVerificado;
    }

    public void setBibliotecaArquivo(boolean bibliotecaArquivo) {
        this.bibliotecaArquivo = bibliotecaArquivo;
    }

    public void setBibliotecaOffline(boolean bibliotecaOffline) {
        this.bibliotecaOffline = bibliotecaOffline;
    }

    public void setConteudoCapitulos(int conteudoCapitulos) {
        this.conteudoCapitulos = conteudoCapitulos;
    }

    public void setConteudoDataAtualizacao(Date conteudoDataAtualizacao) {
        this.conteudoDataAtualizacao = conteudoDataAtualizacao;
    }

    public void setConteudoFavoritos(int conteudoFavoritos) {
        this.conteudoFavoritos = conteudoFavoritos;
    }

    public void setConteudoId(long conteudoId) {
        this.conteudoId = conteudoId;
    }

    public void setConteudoImagem(String conteudoImagem) {
        this.conteudoImagem = conteudoImagem;
    }

    public void setConteudoNome(String conteudoNome) {
        this.conteudoNome = conteudoNome;
    }

    public void setConteudoPalavras(int conteudoPalavras) {
        this.conteudoPalavras = conteudoPalavras;
    }

    public void setConteudoTerminado(boolean conteudoTerminado) {
        this.conteudoTerminado = conteudoTerminado;
    }

    public void setConteudoTitulo(String conteudoTitulo) {
        this.conteudoTitulo = conteudoTitulo;
    }

    public void setFavorito(boolean favorito) {
        this.favorito = favorito;
    }

    public void setListaCoautores(ArrayList<Usuario> listaCoautores) {
        this.listaCoautores = listaCoautores;
    }

    public void setProximoCapitulo(Capitulo proximoCapitulo) {
        this.proximoCapitulo = proximoCapitulo;
    }

    public void setUltimoCapitulo(Capitulo ultimoCapitulo) {
        this.ultimoCapitulo = ultimoCapitulo;
    }

    public void setUsuarioId(long usuarioId) {
        this.usuarioId = usuarioId;
    }

    public void setUsuarioLogin(String usuarioLogin) {
        this.usuarioLogin = usuarioLogin;
    }

    public void setUsuarioPrefix(String usuarioPrefix) {
        this.usuarioPrefix = usuarioPrefix;
    }

    public void setUsuarioPremium(boolean usuarioPremium) {
        this.usuarioPremium = usuarioPremium;
    }

    public void setUsuarioUsuario(String usuarioUsuario) {
        this.usuarioUsuario = usuarioUsuario;
    }

    public void setUsuarioVerificado(boolean usuarioVerificado) {
        this.usuarioVerificado = usuarioVerificado;
    }

    /**
     * Never returns null; a missing title yields an empty string.
     */
    @Override
    public String toString() {
        return conteudoTitulo == null ? "" : conteudoTitulo;
    }

    /* Seção de Parcelable */

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of writes here is the wire format. Each value must be read back by the Parcel
     * constructor at the same position and with the same type, so a new field has to be added to
     * both at the same spot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.conteudoId);
        dest.writeLong(this.usuarioId);
        dest.writeString(this.conteudoTitulo);
        dest.writeString(this.conteudoNome);
        dest.writeString(this.conteudoImagem);
        dest.writeInt(this.conteudoCapitulos);
        dest.writeInt(this.conteudoFavoritos);
        dest.writeInt(this.conteudoPalavras);
        // A null date is written as -1 milliseconds, and the reader turns -1 back into null. The
        // other two dates follow the same rule.
        dest.writeLong(this.conteudoDataAtualizacao != null ? this.conteudoDataAtualizacao.getTime() : -1);
        // Each boolean takes one byte, 1 or 0, and is read back as true when the byte is non-zero.
        dest.writeByte(this.conteudoTerminado ? (byte) 1 : (byte) 0);
        dest.writeString(this.usuarioPrefix);
        dest.writeString(this.usuarioLogin);
        dest.writeString(this.usuarioUsuario);
        dest.writeByte(this.usuarioVerificado ? (byte) 1 : (byte) 0);
        dest.writeByte(this.usuarioPremium ? (byte) 1 : (byte) 0);
        dest.writeByte(this.favorito ? (byte) 1 : (byte) 0);
        dest.writeByte(this.coautor ? (byte) 1 : (byte) 0);
        dest.writeLong(this.bibliotecaData != null ? this.bibliotecaData.getTime() : -1);
        dest.writeLong(this.bibliotecaUltimaLeitura != null ? this.bibliotecaUltimaLeitura.getTime() : -1);
        dest.writeByte(this.bibliotecaArquivo ? (byte) 1 : (byte) 0);
        dest.writeByte(this.bibliotecaOffline ? (byte) 1 : (byte) 0);
        // Each Usuario is written through its own writeToParcel and rebuilt on the read side by
        // Usuario.CREATOR.
        dest.writeTypedList(this.listaCoautores);
        // writeParcelable also records the class name, which is why the reader passes Capitulo's
        // class loader to readParcelable.
        dest.writeParcelable(this.ultimoCapitulo, flags);
        dest.writeParcelable(this.proximoCapitulo, flags);
    }

    /**
     * This constructor is reached only through CREATOR. It does not call this(), so listaCoautores
     * comes straight from the parcel.
     */
    protected Biblioteca(Parcel in) {
        this.conteudoId = in.readLong();
        this.usuarioId = in.readLong();
        this.conteudoTitulo = in.readString();
        this.conteudoNome = in.readString();
        this.conteudoImagem = in.readString();
        this.conteudoCapitulos = in.readInt();
        this.conteudoFavoritos = in.readInt();
        this.conteudoPalavras = in.readInt();
        long tmpConteudoDataAtualizacao = in.readLong();
        this.conteudoDataAtualizacao = tmpConteudoDataAtualizacao == -1 ? null : new Date(tmpConteudoDataAtualizacao);
        this.conteudoTerminado = in.readByte() != 0;
        this.usuarioPrefix = in.readString();
        this.usuarioLogin = in.readString();
        this.usuarioUsuario = in.readString();
        this.usuarioVerificado = in.readByte() != 0;
        this.usuarioPremium = in.readByte() != 0;
        this.favorito = in.readByte() != 0;
        this.coautor = in.readByte() != 0;
        long tmpBibliotecaData = in.readLong();
        this.bibliotecaData = tmpBibliotecaData == -1 ? null : new Date(tmpBibliotecaData);
        long tmpBibliotecaUltimaLeitura = in.readLong();
        this.bibliotecaUltimaLeitura = tmpBibliotecaUltimaLeitura == -1 ? null : new Date(tmpBibliotecaUltimaLeitura);
        this.bibliotecaArquivo = in.readByte() != 0;
        this.bibliotecaOffline = in.readByte() != 0;
        // Pairs with writeTypedList above; a list written as null is read back as null.
        this.listaCoautores = in.createTypedArrayList(Usuario.CREATOR);
        this.ultimoCapitulo = in.readParcelable(Capitulo.class.getClassLoader());
        this.proximoCapitulo = in.readParcelable(Capitulo.class.getClassLoader());
    }

    /**
     * Android finds this static field by name when it unparcels a Biblioteca. That includes the
     * typed list inside BibliotecaListagem, so the field must keep this name and stay public
     * static.
     */
    public static final Parcelable.Creator<Biblioteca> CREATOR = new Parcelable.Creator<Biblioteca>() {
        @Override
        public Biblioteca createFromParcel(Parcel source) {
            return new Biblioteca(source);
        }

        @Override
        public Biblioteca[] newArray(int size) {
            return new Biblioteca[size];
        }
    };
}
