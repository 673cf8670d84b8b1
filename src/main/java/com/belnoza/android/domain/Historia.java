/*
 * Holds one story and carries it between screens as a Parcel. Most fields are plain state with a
 * getter and a setter. A few, such as coautor, idiomaId, status, mensagem and the conteudoExcluido
 * fields, have only getters, so within this class the Parcel constructor is their only writer. The
 * cover and avatar keep the raw value received and are turned into full addresses on each read.
 * writeToParcel and the Parcel constructor walk every field in one shared order, handing nested
 * lists to each element type's own Parcel code, so CREATOR rebuilds a copy whose fields match the
 * original.
 */
package com.belnoza.android.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;

import util.StringUtils;

/**
 * A story with its author, counts, the reader's own flags and its lists of categories,
 * characters, warnings, genres, co-authors, tags and chapters. Identity is conteudoId alone.
 */
public class Historia implements Parcelable {

    /**
     * The only field that equals and hashCode compare; it is also the first value in the Parcel.
     */
    private long conteudoId;
    private long usuarioId;
    private String conteudoTitulo;
    private String conteudoNome;
    /**
     * Kept as received, either a bare file name or a full URI; getConteudoImagem expands it when
     * read.
     */
    private String conteudoImagem;
    private String conteudoDescricao;
    private String conteudoResumo;
    private int conteudoClassificacao;
    /**
     * Counts are plain ints set through their setters. Nothing here keeps them in step with the
     * lists, for example conteudoCapitulos with listaCapitulos.
     */
    private int conteudoCapitulos;
    private int conteudoPalavras;
    private int conteudoComentarios;
    private int conteudoFavoritos;
    private int conteudoListas;
    private int conteudoExibicoes;
    private boolean conteudoTerminado;
    private Date conteudoData;
    private Date conteudoDataAtualizacao;
    /**
     * conteudoExcluidoData, conteudoExcluidoMotivo and conteudoExcluidoUsuarioTipo have getters
     * only. The date may be null and is parcelled as -1 then.
     */
    private Date conteudoExcluidoData;
    private String conteudoExcluidoMotivo;
    private int conteudoExcluidoUsuarioTipo;
    private int idiomaId;
    private String idiomaTitulo;
    private String usuarioPrefix;
    private String usuarioLogin;
    private String usuarioUsuario;
    /**
     * Stored raw like the cover; getUsuarioAvatar expands it.
     */
    private String usuarioAvatar;
    private boolean usuarioVerificado;
    private boolean usuarioPremium;
    /**
     * favorito and biblioteca change through their setters. coautor has no setter and gets its
     * value only from the Parcel constructor.
     */
    private boolean favorito;
    private boolean biblioteca;
    private boolean coautor;
    private String avisoLegal;
    /**
     * Each list may be null. The Parcel keeps null apart from empty, so a story sent without
     * chapters arrives with null, not with an empty list.
     */
    private ArrayList<Categoria> listaCategorias;
    private ArrayList<Personagem> listaPersonagens;
    private ArrayList<Aviso> listaAvisos;
    private ArrayList<Genero> listaGeneros;
    private ArrayList<Usuario> listaCoautores;
    private ArrayList<Tag> listaTags;
    private ArrayList<Capitulo> listaCapitulos;
    /**
     * Status and message of the server reply, parcelled with the story like any other field.
     */
    private int status;
    private String mensagem;

    /**
     * Leaves every field at its default, 0, false or null, for the setters to fill.
     */
    public Historia() {

    }

    /**
     * A story known only by its id. It equals any full copy with that id, so it can find that copy
     * in a list.
     */
    public Historia(long conteudoId) {
        this.conteudoId = conteudoId;
    }

    public String getAvisoLegal() {
        return avisoLegal;
    }

    public int getConteudoCapitulos() {
        return conteudoCapitulos;
    }

    public int getConteudoClassificacao() {
        return conteudoClassificacao;
    }

    public int getConteudoComentarios() {
        return conteudoComentarios;
    }

    public Date getConteudoData() {
        return conteudoData;
    }

    public Date getConteudoDataAtualizacao() {
        return conteudoDataAtualizacao;
    }

    public String getConteudoDescricao() {
        return conteudoDescricao;
    }

    public Date getConteudoExcluidoData() {
        return conteudoExcluidoData;
    }

    public String getConteudoExcluidoMotivo() {
        return conteudoExcluidoMotivo;
    }

    public int getConteudoExcluidoUsuarioTipo() {
        return conteudoExcluidoUsuarioTipo;
    }

    public int getConteudoExibicoes() {
        return conteudoExibicoes;
    }

    public int getConteudoFavoritos() {
        return conteudoFavoritos;
    }

    public long getConteudoId() {
        return conteudoId;
    }

    /**
     * Returns null, empty, https and file values unchanged; any other value is treated as a cover
     * file name under the upload path. For example, capa.jpg becomes that path followed by
     * capa.jpg.
     */
    public String getConteudoImagem() {
        if (StringUtils.isEmpty(conteudoImagem) ||
                conteudoImagem.startsWith("https://") ||
                conteudoImagem.startsWith("file://")) {
            return conteudoImagem;
        }
        return "https://uploads.example/historias/capas/" + conteudoImagem;
    }

    public int getConteudoListas() {
        return conteudoListas;
    }

    public String getConteudoNome() {
        return conteudoNome;
    }

    public int getConteudoPalavras() {
        return conteudoPalavras;
    }

    public String getConteudoResumo() {
        return conteudoResumo;
    }

    public String getConteudoTitulo() {
        return conteudoTitulo;
    }

    public int getIdiomaId() {
        return idiomaId;
    }

    public String getIdiomaTitulo() {
        return idiomaTitulo;
    }

    /**
     * Returns the stored list itself, so adding to or removing from it changes this story; it may
     * be null. The same holds for each list getter below.
     */
    public ArrayList<Aviso> getListaAvisos() {
        return listaAvisos;
    }

    public ArrayList<Capitulo> getListaCapitulos() {
        return listaCapitulos;
    }

    public ArrayList<Categoria> getListaCategorias() {
        return listaCategorias;
    }

    public ArrayList<Usuario> getListaCoautores() {
        return listaCoautores;
    }

    public ArrayList<Genero> getListaGeneros() {
        return listaGeneros;
    }

    public ArrayList<Personagem> getListaPersonagens() {
        return listaPersonagens;
    }

    public ArrayList<Tag> getListaTags() {
        return listaTags;
    }

    public String getMensagem() {
        return mensagem;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Expands the author avatar by the same rule as the cover, under the avatar upload path.
     */
    public String getUsuarioAvatar() {
        if (StringUtils.isEmpty(usuarioAvatar) ||
                usuarioAvatar.startsWith("https://") ||
                usuarioAvatar.startsWith("file://")) {
            return usuarioAvatar;
        }
        return "https://uploads.example/usuarios/avatares/" + usuarioAvatar;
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

    public boolean isBiblioteca() {
        return biblioteca;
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

    public void setAvisoLegal(String avisoLegal) {
        this.avisoLegal = avisoLegal;
    }

    public void setBiblioteca(boolean biblioteca) {
        this.biblioteca = biblioteca;
    }

    public void setConteudoCapitulos(int conteudoCapitulos) {
        this.conteudoCapitulos = conteudoCapitulos;
    }

    public void setConteudoClassificacao(int conteudoClassificacao) {
        this.conteudoClassificacao = conteudoClassificacao;
    }

    public void setConteudoComentarios(int conteudoComentarios) {
        this.conteudoComentarios = conteudoComentarios;
    }

    public void setConteudoData(Date conteudoData) {
        this.conteudoData = conteudoData;
    }

    public void setConteudoDataAtualizacao(Date conteudoDataAtualizacao) {
        this.conteudoDataAtualizacao = conteudoDataAtualizacao;
    }

    public void setConteudoDescricao(String conteudoDescricao) {
        this.conteudoDescricao = conteudoDescricao;
    }

    public void setConteudoExibicoes(int conteudoExibicoes) {
        this.conteudoExibicoes = conteudoExibicoes;
    }

    public void setConteudoFavoritos(int conteudoFavoritos) {
        this.conteudoFavoritos = conteudoFavoritos;
    }

    public void setConteudoId(long conteudoId) {
        this.conteudoId = conteudoId;
    }

    /**
     * Stores the value raw. Setting the result of getConteudoImagem back keeps a full https
     * address unchanged on the next read.
     */
    public void setConteudoImagem(String conteudoImagem) {
        this.conteudoImagem = conteudoImagem;
    }

    public void setConteudoListas(int conteudoListas) {
        this.conteudoListas = conteudoListas;
    }

    public void setConteudoNome(String conteudoNome) {
        this.conteudoNome = conteudoNome;
    }

    public void setConteudoPalavras(int conteudoPalavras) {
        this.conteudoPalavras = conteudoPalavras;
    }

    public void setConteudoResumo(String conteudoResumo) {
        this.conteudoResumo = conteudoResumo;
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

    public void setIdiomaTitulo(String idiomaTitulo) {
        this.idiomaTitulo = idiomaTitulo;
    }

    /**
     * Keeps the given list itself, not a copy, so later changes by the caller show in this story.
     */
    public void setListaAvisos(ArrayList<Aviso> listaAvisos) {
        this.listaAvisos = listaAvisos;
    }

    public void setListaCapitulos(ArrayList<Capitulo> listaCapitulos) {
        this.listaCapitulos = listaCapitulos;
    }

    public void setListaCategorias(ArrayList<Categoria> listaCategorias) {
        this.listaCategorias = listaCategorias;
    }

    public void setListaCoautores(ArrayList<Usuario> listaCoautores) {
        this.listaCoautores = listaCoautores;
    }

    public void setListaGeneros(ArrayList<Genero> listaGeneros) {
        this.listaGeneros = listaGeneros;
    }

    public void setListaPersonagens(ArrayList<Personagem> listaPersonagens) {
        this.listaPersonagens = listaPersonagens;
    }

    public void setListaTags(ArrayList<Tag> listaTags) {
        this.listaTags = listaTags;
    }

    public void setUsuarioAvatar(String usuarioAvatar) {
        this.usuarioAvatar = usuarioAvatar;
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

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Historia historia = (Historia) o;
        // Two copies of the same story are equal whatever their counts or flags.
        return conteudoId == historia.conteudoId;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits the same way Long.hashCode does, which matches equals:
        // equal ids give equal hashes.
        return (int) (conteudoId ^ (conteudoId >>> 32));
    }

    @Override
    public String toString() {
        // A null title gives an empty string, never null.
        return conteudoTitulo == null ? "" : conteudoTitulo;
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the reads in the Parcel constructor. Dates go as epoch
        // milliseconds with -1 for null.
        dest.writeLong(this.conteudoId);
        dest.writeLong(this.usuarioId);
        dest.writeString(this.conteudoTitulo);
        dest.writeString(this.conteudoNome);
        // The raw field is written, not getConteudoImagem, so the copy holds the same stored value
        // and expands it by the same rule.
        dest.writeString(this.conteudoImagem);
        dest.writeString(this.conteudoDescricao);
        dest.writeString(this.conteudoResumo);
        dest.writeInt(this.conteudoClassificacao);
        dest.writeInt(this.conteudoCapitulos);
        dest.writeInt(this.conteudoPalavras);
        dest.writeInt(this.conteudoComentarios);
        dest.writeInt(this.conteudoFavoritos);
        dest.writeInt(this.conteudoListas);
        dest.writeInt(this.conteudoExibicoes);
        // Booleans go as one byte, 1 for true and 0 for false; the reader treats any nonzero byte
        // as true.
        dest.writeByte(this.conteudoTerminado ? (byte) 1 : (byte) 0);
        // A null date becomes -1. A Date set to exactly one millisecond before the epoch would
        // also write -1 and read back as null.
        dest.writeLong(this.conteudoData != null ? this.conteudoData.getTime() : -1);
        dest.writeLong(this.conteudoDataAtualizacao != null ? this.conteudoDataAtualizacao.getTime() : -1);
        dest.writeLong(this.conteudoExcluidoData != null ? this.conteudoExcluidoData.getTime() : -1);
        dest.writeString(this.conteudoExcluidoMotivo);
        dest.writeInt(this.conteudoExcluidoUsuarioTipo);
        dest.writeInt(this.idiomaId);
        dest.writeString(this.idiomaTitulo);
        dest.writeString(this.usuarioPrefix);
        dest.writeString(this.usuarioLogin);
        dest.writeString(this.usuarioUsuario);
        dest.writeString(this.usuarioAvatar);
        dest.writeByte(this.usuarioVerificado ? (byte) 1 : (byte) 0);
        dest.writeByte(this.usuarioPremium ? (byte) 1 : (byte) 0);
        dest.writeByte(this.favorito ? (byte) 1 : (byte) 0);
        dest.writeByte(this.biblioteca ? (byte) 1 : (byte) 0);
        dest.writeByte(this.coautor ? (byte) 1 : (byte) 0);
        dest.writeString(this.avisoLegal);
        // writeTypedList writes -1 for a null list, otherwise the size followed by each element
        // through its writeToParcel, so every element type must be Parcelable.
        dest.writeTypedList(this.listaCategorias);
        dest.writeTypedList(this.listaPersonagens);
        dest.writeTypedList(this.listaAvisos);
        dest.writeTypedList(this.listaGeneros);
        dest.writeTypedList(this.listaCoautores);
        dest.writeTypedList(this.listaTags);
        dest.writeTypedList(this.listaCapitulos);
        // Status and message go last. A field added to the class has to be written and read at the
        // same position in both methods.
        dest.writeInt(this.status);
        dest.writeString(this.mensagem);
    }

    /**
     * Rebuilds a story from a Parcel written by writeToParcel, reading each value with the same
     * type and in the same order. A read out of step would shift every later field.
     */
    protected Historia(Parcel in) {
        this.conteudoId = in.readLong();
        this.usuarioId = in.readLong();
        this.conteudoTitulo = in.readString();
        this.conteudoNome = in.readString();
        this.conteudoImagem = in.readString();
        this.conteudoDescricao = in.readString();
        this.conteudoResumo = in.readString();
        this.conteudoClassificacao = in.readInt();
        this.conteudoCapitulos = in.readInt();
        this.conteudoPalavras = in.readInt();
        this.conteudoComentarios = in.readInt();
        this.conteudoFavoritos = in.readInt();
        this.conteudoListas = in.readInt();
        this.conteudoExibicoes = in.readInt();
        this.conteudoTerminado = in.readByte() != 0;
        // For example, 0 reads back as the epoch date and -1 reads back as null.
        long tmpConteudoData = in.readLong();
        this.conteudoData = tmpConteudoData == -1 ? null : new Date(tmpConteudoData);
        long tmpConteudoDataAtualizacao = in.readLong();
        this.conteudoDataAtualizacao = tmpConteudoDataAtualizacao == -1 ? null : new Date(tmpConteudoDataAtualizacao);
        long tmpConteudoExcluidoData = in.readLong();
        this.conteudoExcluidoData = tmpConteudoExcluidoData == -1 ? null : new Date(tmpConteudoExcluidoData);
        this.conteudoExcluidoMotivo = in.readString();
        this.conteudoExcluidoUsuarioTipo = in.readInt();
        this.idiomaId = in.readInt();
        this.idiomaTitulo = in.readString();
        this.usuarioPrefix = in.readString();
        this.usuarioLogin = in.readString();
        this.usuarioUsuario = in.readString();
        this.usuarioAvatar = in.readString();
        this.usuarioVerificado = in.readByte() != 0;
        this.usuarioPremium = in.readByte() != 0;
        this.favorito = in.readByte() != 0;
        this.biblioteca = in.readByte() != 0;
        this.coautor = in.readByte() != 0;
        this.avisoLegal = in.readString();
        // createTypedArrayList returns null for a list written as null and rebuilds each element
        // with the CREATOR given. That CREATOR must match the type written at the same position.
        this.listaCategorias = in.createTypedArrayList(Categoria.CREATOR);
        this.listaPersonagens = in.createTypedArrayList(Personagem.CREATOR);
        this.listaAvisos = in.createTypedArrayList(Aviso.CREATOR);
        this.listaGeneros = in.createTypedArrayList(Genero.CREATOR);
        this.listaCoautores = in.createTypedArrayList(Usuario.CREATOR);
        this.listaTags = in.createTypedArrayList(Tag.CREATOR);
        this.listaCapitulos = in.createTypedArrayList(Capitulo.CREATOR);
        this.status = in.readInt();
        this.mensagem = in.readString();
    }

    /**
     * Android looks up a static field named CREATOR to rebuild Parcelable objects.
     * createFromParcel hands the Parcel to the protected constructor, and newArray only sizes an
     * empty array.
     */
    public static final Creator<Historia> CREATOR = new Creator<Historia>() {
        @Override
        public Historia createFromParcel(Parcel source) {
            return new Historia(source);
        }

        @Override
        public Historia[] newArray(int size) {
            return new Historia[size];
        }
    };
}
