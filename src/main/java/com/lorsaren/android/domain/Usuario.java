/*
 * Holds one user's profile and relationship flags as a value object that Android can pass between
 * components as a Parcelable. Identity rests on usuarioId alone: equals and hashCode both use it,
 * so two instances with different names but the same id are equal. The avatar and cover getters
 * turn stored file names into full URLs. writeToParcel and the Parcel constructor must handle the
 * same fields in the same order.
 */
package com.lorsaren.android.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorsaren.android.util.StringUtils;

import java.util.Date;

public class Usuario implements Parcelable {

    private int usuarioId;
    /**
     * usuarioNome, usuarioEmail and several fields below have no setter; in the shown code only
     * the Parcel constructor fills them.
     */
    private String usuarioNome;
    private String usuarioPrefix;
    private String usuarioLogin;
    private String usuarioUsuario;
    private String usuarioEmail;
    private String usuarioAvatar;
    private String usuarioCapa;
    private String usuarioThemeColor;
    private String usuarioStatus;
    /**
     * May be null; writeToParcel encodes null as -1 and the Parcel constructor turns -1 back into
     * null.
     */
    private Date usuarioDataRegistro;
    private String usuarioDescricao;
    private String usuarioDenominacao;
    private int usuarioTipo;
    private int usuarioAtivado;
    private int usuarioParticipacaoFanfics;
    private int usuarioParticipacaoWatch;
    private boolean usuarioObservado;

    /**
     * Has no setter; the no-argument constructor starts it at false and the Parcel constructor
     * restores it.
     */
    private boolean meuAmigo;
    private int status;

    public int getUsuarioId() {
        return usuarioId;
    }

    public void setUsuarioId(int usuarioId) {
        this.usuarioId = usuarioId;
    }

    public String getUsuarioNome() {
        return usuarioNome;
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
        // Appends the stored file name to a fixed avatar base path. When StringUtils.isVazio holds
        // for the name it returns an empty string instead.
        return !StringUtils.isVazio(usuarioAvatar) ? "https://uploads.app.example/usuarios/avatares/" + usuarioAvatar : "";
    }

    public void setUsuarioAvatar(String usuarioAvatar) {
        this.usuarioAvatar = usuarioAvatar;
    }

    public String getUsuarioCapa() {
        // Same pattern as getUsuarioAvatar, but with a cover base path and a fixed file-name
        // prefix before the stored name. No getter exposes the raw stored name.
        return !StringUtils.isVazio(usuarioCapa) ? "https://uploads.app.example/usuarios/capas/thumb2-460x310-" + usuarioCapa : "";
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

    public String getUsuarioDenominacao() {
        return usuarioDenominacao;
    }

    public int getUsuarioTipo() {
        return usuarioTipo;
    }

    public int getUsuarioAtivado() {
        return usuarioAtivado;
    }

    public int getUsuarioParticipacaoFanfics() {
        return usuarioParticipacaoFanfics;
    }

    public int getUsuarioParticipacaoWatch() {
        return usuarioParticipacaoWatch;
    }

    public boolean isMeuAmigo() {
        return meuAmigo;
    }

    public boolean isUsuarioObservado() {
        return usuarioObservado;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public boolean equals(Object o) {
        // Starts as true, so the same reference skips both checks and is equal. An exact class
        // match is required, so a subclass instance never equals a Usuario.
        boolean igual = true;

        if (this != o) {
            if (o == null || getClass() != o.getClass()) {
                igual = false;

            } else {
                Usuario melhor = (Usuario) o;

                if (usuarioId != melhor.usuarioId) {
                    igual = false;
                }
            }
        }

        return igual;
    }

    @Override
    public int hashCode() {
        // Returns the id itself, which stays consistent with equals because both depend only on
        // usuarioId.
        return usuarioId;
    }

    public String toString() {
        // Returns the user handle field as is, which is null when nothing has set it.
        return usuarioUsuario;
    }

    public Usuario() {
        this.meuAmigo = false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format. Parcel stores no field names, so the Parcel
        // constructor must read each value back in exactly this position.
        dest.writeInt(this.usuarioId);
        dest.writeString(this.usuarioNome);
        dest.writeString(this.usuarioPrefix);
        dest.writeString(this.usuarioLogin);
        dest.writeString(this.usuarioUsuario);
        dest.writeString(this.usuarioEmail);
        dest.writeString(this.usuarioAvatar);
        dest.writeString(this.usuarioCapa);
        dest.writeString(this.usuarioThemeColor);
        dest.writeString(this.usuarioStatus);
        dest.writeLong(this.usuarioDataRegistro != null ? this.usuarioDataRegistro.getTime() : -1);
        dest.writeString(this.usuarioDescricao);
        dest.writeString(this.usuarioDenominacao);
        dest.writeInt(this.usuarioTipo);
        dest.writeInt(this.usuarioAtivado);
        dest.writeInt(this.usuarioParticipacaoFanfics);
        dest.writeInt(this.usuarioParticipacaoWatch);
        // Booleans go out as single bytes, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.usuarioObservado ? (byte) 1 : (byte) 0);
        dest.writeByte(this.meuAmigo ? (byte) 1 : (byte) 0);
        dest.writeInt(this.status);
    }

    protected Usuario(Parcel in) {
        // Mirrors writeToParcel step for step; a field added on one side only would shift every
        // later read.
        this.usuarioId = in.readInt();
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
        this.usuarioDataRegistro = tmpUsuarioDataRegistro == -1 ? null : new Date(tmpUsuarioDataRegistro);
        this.usuarioDescricao = in.readString();
        this.usuarioDenominacao = in.readString();
        this.usuarioTipo = in.readInt();
        this.usuarioAtivado = in.readInt();
        this.usuarioParticipacaoFanfics = in.readInt();
        this.usuarioParticipacaoWatch = in.readInt();
        this.usuarioObservado = in.readByte() != 0;
        this.meuAmigo = in.readByte() != 0;
        this.status = in.readInt();
    }

    /**
     * Android calls createFromParcel to rebuild a Usuario and newArray when it needs a typed array
     * of them.
     */
    public static final Creator<Usuario> CREATOR = new Creator<Usuario>() {
        @Override
        public Usuario createFromParcel(Parcel source) {
            return new Usuario(source);
        }

        @Override
        public Usuario[] newArray(int size) {
            return new Usuario[size];
        }
    };
}
