/*
 * Holds one user's profile data, counters and relationship flags, and carries them between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must write and read the
 * same fields in the same order and with the same types, because a Parcel stores no field names; a
 * change to one side must be mirrored on the other. Identity rests on usuarioId alone: equals and
 * hashCode ignore every other field, so two objects with the same id but different data compare
 * equal. The avatar and cover getters turn a stored bare file name into a full upload URL, while
 * their setters store whatever they are given.
 */
package com.belnoza.android.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import util.StringUtils;

public class Usuario implements Parcelable {

    private long usuarioId;
    private String usuarioNome;
    private String usuarioPrefix;
    private String usuarioLogin;
    private String usuarioUsuario;
    private String usuarioEmail;
    private String usuarioAvatar;
    private String usuarioCapa;
    private String usuarioThemeColor;
    private String usuarioStatus;
    private Date usuarioDataRegistro;
    private String usuarioDescricao;
    private int usuarioTipo;
    private int usuarioAtivado;
    private boolean usuarioVerificado;
    private boolean usuarioPremium;
    private int usuarioHistorias;
    private int usuarioSeguidores;
    private int usuarioSeguindo;
    private int usuarioListas;
    private String idiomaTitulo;
    private String idiomaNome;
    private String usuarioLocalizacao;
    private boolean meBloqueou;
    private boolean bloqueado;
    private boolean meSegue;
    private boolean seguido;
    private boolean seguidoNotificacao;
    private int usuarioNotificacoes;
    private int usuarioMensagens;
    private int status;
    private String mensagem;

    /**
     * Builds an instance carrying only an id, which is all that equals and hashCode compare, so it
     * equals any fully loaded Usuario with the same id.
     */
    public Usuario(long usuarioId) {
        this.usuarioId = usuarioId;
    }

    /**
     * Leaves every field at its Java default: id 0, strings and the date null, counters 0 and
     * flags false.
     */
    public Usuario() {}

    /**
     * Parcelable requires this static creator: Android calls createFromParcel to rebuild an
     * instance and newArray to allocate typed arrays.
     */
    public static final Parcelable.Creator<Usuario> CREATOR = new Parcelable.Creator<Usuario>() {

        @Override
        public Usuario createFromParcel(Parcel in) {
            return new Usuario(in);
        }

        @Override
        public Usuario[] newArray(int size) {
            return new Usuario[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel wrote them. usuarioLocalizacao and bloqueado
     * are not part of the parcel, so a copy read here has them null and false.
     */
    protected Usuario(Parcel in) {
        this.usuarioId = in.readLong();
        this.usuarioNome = in.readString();
        this.usuarioPrefix = in.readString();
        this.usuarioLogin = in.readString();
        this.usuarioUsuario = in.readString();
        this.usuarioEmail = in.readString();
        this.usuarioAvatar = in.readString();
        this.usuarioCapa = in.readString();
        this.usuarioThemeColor = in.readString();
        this.usuarioStatus = in.readString();
        long tmpUsuarioDataRegistro = in.readLong();
        // -1 is the marker writeToParcel uses for a null date, so it is turned back into null; any
        // other value is milliseconds since the epoch.
        this.usuarioDataRegistro = tmpUsuarioDataRegistro == -1 ? null : new Date(tmpUsuarioDataRegistro);
        this.usuarioDescricao = in.readString();
        this.usuarioTipo = in.readInt();
        this.usuarioAtivado = in.readInt();
        // Booleans travel as a single byte; any nonzero byte reads as true, matching the 1 or 0
        // written on the other side.
        this.usuarioVerificado = in.readByte() != 0;
        this.usuarioPremium = in.readByte() != 0;
        this.usuarioHistorias = in.readInt();
        this.usuarioSeguidores = in.readInt();
        this.usuarioSeguindo = in.readInt();
        this.usuarioListas = in.readInt();
        this.idiomaTitulo = in.readString();
        this.idiomaNome = in.readString();
        this.meBloqueou = in.readByte() != 0;
        this.meSegue = in.readByte() != 0;
        this.seguido = in.readByte() != 0;
        this.seguidoNotificacao = in.readByte() != 0;
        this.usuarioNotificacoes = in.readInt();
        this.usuarioMensagens = in.readInt();
        this.status = in.readInt();
        this.mensagem = in.readString();
    }

    public long getUsuarioId() {
        return usuarioId;
    }

    public void setUsuarioId(long usuarioId) {
        this.usuarioId = usuarioId;
    }

    public String getUsuarioNome() {
        return usuarioNome;
    }

    public void setUsuarioNome(String usuarioNome) {
        this.usuarioNome = usuarioNome;
    }

    public String getUsuarioPrefix() {
        return usuarioPrefix;
    }

    public void setUsuarioPrefix(String usuarioPrefix) {
        this.usuarioPrefix = usuarioPrefix;
    }

    public String getUsuarioLogin() {
        return usuarioLogin;
    }

    public void setUsuarioLogin(String usuarioLogin) {
        this.usuarioLogin = usuarioLogin;
    }

    public String getUsuarioUsuario() {
        return usuarioUsuario;
    }

    public void setUsuarioUsuario(String usuarioUsuario) {
        this.usuarioUsuario = usuarioUsuario;
    }

    public String getUsuarioEmail() {
        return usuarioEmail;
    }

    public String getUsuarioAvatar() {
        // A value StringUtils.isEmpty reports as empty is returned unchanged instead of being
        // turned into a bare base URL.
        if (StringUtils.isEmpty(usuarioAvatar)) {
            return usuarioAvatar;
        }
        else if (!usuarioAvatar.startsWith("https://") && !usuarioAvatar.startsWith("file://")) {
            return String.format("https://uploads.storysite.example/usuarios/avatares/%s",
                    usuarioAvatar);
        }
        return usuarioAvatar;
    }

    public void setUsuarioAvatar(String usuarioAvatar) {
        this.usuarioAvatar = usuarioAvatar;
    }

    public String getUsuarioCapa() {
        if (StringUtils.isEmpty(usuarioCapa)) {
            return usuarioCapa;
        }
        else if (!usuarioCapa.startsWith("https://") && !usuarioCapa.startsWith("file://")) {
            // Covers also get the thumb2-460x310- prefix on the file name, so x.png becomes the
            // cover base followed by thumb2-460x310-x.png.
            return String.format("https://uploads.storysite.example/usuarios/capas/thumb2-460x310-%s",
                    usuarioCapa);
        }
        return usuarioCapa;
    }

    public void setUsuarioCapa(String usuarioCapa) {
        this.usuarioCapa = usuarioCapa;
    }

    public String getUsuarioThemeColor() {
        return usuarioThemeColor;
    }

    public String getUsuarioStatus() {
        return usuarioStatus;
    }

    public Date getUsuarioDataRegistro() {
        return usuarioDataRegistro;
    }

    public String getUsuarioDescricao() {
        return usuarioDescricao;
    }

    public void setUsuarioDescricao(String usuarioDescricao) {
        this.usuarioDescricao = usuarioDescricao;
    }

    public int getUsuarioAtivado() {
        return usuarioAtivado;
    }

    public boolean isUsuarioVerificado() {
        return usuarioVerificado;
    }

    public void setUsuarioVerificado(boolean usuarioVerificado) {
        this.usuarioVerificado = usuarioVerificado;
    }

    public boolean isUsuarioPremium() {
        return usuarioPremium;
    }

    public void setUsuarioPremium(boolean usuarioPremium) {
        this.usuarioPremium = usuarioPremium;
    }

    public int getUsuarioHistorias() {
        return usuarioHistorias;
    }

    public int getUsuarioSeguidores() {
        return usuarioSeguidores;
    }

    public int getUsuarioListas() {
        return usuarioListas;
    }

    public String getIdiomaTitulo() {
        return idiomaTitulo;
    }

    public String getIdiomaNome() {
        return idiomaNome;
    }

    public String getUsuarioLocalizacao() {
        return usuarioLocalizacao;
    }

    public void setUsuarioLocalizacao(String usuarioLocalizacao) {
        this.usuarioLocalizacao = usuarioLocalizacao;
    }

    public boolean isMeBloqueou() {
        return meBloqueou;
    }

    public boolean isBloqueado() {
        return bloqueado;
    }

    @SuppressWarnings("unused")
    public void setBloqueado(boolean bloqueado) {
        this.bloqueado = bloqueado;
    }

    public boolean isMeSegue() {
        return meSegue;
    }

    public void setMeSegue(boolean meSegue) {
        this.meSegue = meSegue;
    }

    public boolean isSeguido() {
        return seguido;
    }

    public void setSeguido(boolean seguido) {
        this.seguido = seguido;
    }

    public boolean isSeguidoNotificacao() {
        return seguidoNotificacao;
    }

    @SuppressWarnings("unused")
    public void setSeguidoNotificacao(boolean seguidoNotificacao) {
        this.seguidoNotificacao = seguidoNotificacao;
    }

    public int getUsuarioNotificacoes() {
        return usuarioNotificacoes;
    }

    public int getUsuarioMensagens() {
        return usuarioMensagens;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMensagem() {
        return mensagem;
    }

    @Override
    public String toString() {
        // Uses the usuarioUsuario field as display text and never returns null, giving an empty
        // string when it is unset.
        return usuarioUsuario == null ? "" : usuarioUsuario;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means an instance of a subclass is never
        // equal to a plain Usuario.
        if (o == null || getClass() != o.getClass()) return false;

        Usuario usuario = (Usuario) o;

        // Only the id is compared; names, counters and flags may differ between equal objects.
        return usuarioId == usuario.usuarioId;
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits of the id into the low 32, as Long.hashCode does: id 5 gives 5,
        // and id 4294967296 (2^32) gives 1. Equal ids always give equal hashes, which keeps the
        // equals contract.
        return (int) (usuarioId ^ (usuarioId >>> 32));
    }

    @Override
    public int describeContents() {
        // 0 states that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of writes here is the wire format read by the Parcel constructor. Inserting,
        // removing or reordering a write needs the same change there. The flags argument is not
        // used.
        dest.writeLong(this.usuarioId);
        dest.writeString(this.usuarioNome);
        dest.writeString(this.usuarioPrefix);
        dest.writeString(this.usuarioLogin);
        dest.writeString(this.usuarioUsuario);
        dest.writeString(this.usuarioEmail);
        dest.writeString(this.usuarioAvatar);
        dest.writeString(this.usuarioCapa);
        dest.writeString(this.usuarioThemeColor);
        dest.writeString(this.usuarioStatus);
        // writeLong cannot carry null, so a missing date is written as -1.
        dest.writeLong(this.usuarioDataRegistro != null ? this.usuarioDataRegistro.getTime() : -1);
        dest.writeString(this.usuarioDescricao);
        dest.writeInt(this.usuarioTipo);
        dest.writeInt(this.usuarioAtivado);
        dest.writeByte(this.usuarioVerificado ? (byte) 1 : (byte) 0);
        dest.writeByte(this.usuarioPremium ? (byte) 1 : (byte) 0);
        dest.writeInt(this.usuarioHistorias);
        dest.writeInt(this.usuarioSeguidores);
        dest.writeInt(this.usuarioSeguindo);
        dest.writeInt(this.usuarioListas);
        dest.writeString(this.idiomaTitulo);
        dest.writeString(this.idiomaNome);
        dest.writeByte(this.meBloqueou ? (byte) 1 : (byte) 0);
        dest.writeByte(this.meSegue ? (byte) 1 : (byte) 0);
        dest.writeByte(this.seguido ? (byte) 1 : (byte) 0);
        dest.writeByte(this.seguidoNotificacao ? (byte) 1 : (byte) 0);
        dest.writeInt(this.usuarioNotificacoes);
        dest.writeInt(this.usuarioMensagens);
        dest.writeInt(this.status);
        dest.writeString(this.mensagem);
    }
}
