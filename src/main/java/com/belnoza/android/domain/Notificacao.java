/*
 * Holds one notification, with its title, type, area, date, URL and the details of the user it
 * concerns, and passes it between Android components as a Parcelable. Identity rests on
 * notificacaoId alone, so equals and hashCode ignore the title, date and user fields. Instances
 * come either from an id or from a Parcel. writeToParcel and the Parcel constructor share a fixed
 * field order that both must keep. Setters exist only for the user's login, name and avatar, and
 * the avatar getter expands a bare file name into a full URL.
 */
package com.belnoza.android.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class Notificacao implements Parcelable {
    private long notificacaoId;
    private String notificacaoTitulo;
    private int notificacaoTipo;
    private int notificacaoArea;
    private Date notificacaoData;
    private String notificacaoUrl;
    private String usuarioPrefix;
    private String usuarioLogin;
    private String usuarioUsuario;
    private String usuarioAvatar;
    private boolean usuarioVerificado;
    private boolean usuarioPremium;

    /**
     * This is the only public constructor. Every other field starts at its default (null, 0 or
     * false) until a setter assigns it.
     */
    public Notificacao(long notificacaoId) {
        this.notificacaoId = notificacaoId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Notificacao notificacao = (Notificacao) o;

        return notificacaoId == notificacao.notificacaoId;
    }

    public int getNotificacaoArea() {
        return notificacaoArea;
    }

    public Date getNotificacaoData() {
        return notificacaoData;
    }

    public long getNotificacaoId() {
        return notificacaoId;
    }

    public int getNotificacaoTipo() {
        return notificacaoTipo;
    }

    public String getNotificacaoTitulo() {
        return notificacaoTitulo;
    }

    public String getNotificacaoUrl() {
        return notificacaoUrl;
    }

    public String getUsuarioAvatar() {
        if (util.StringUtils.isEmpty(usuarioAvatar) || usuarioAvatar.startsWith("https://") || usuarioAvatar.startsWith("file://")) return usuarioAvatar;

        return "https://uploads.app.example/usuarios/avatares/" + usuarioAvatar;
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

    @Override
    public int hashCode() {
        // XORs the high and low 32-bit halves of the id, matching Long.hashCode. For example, id 3
        // gives 3 and id 2^32 + 3 gives 2.
        return (int) (notificacaoId ^ (notificacaoId >>> 32));
    }

    public boolean isUsuarioPremium() {
        return usuarioPremium;
    }

    public boolean isUsuarioVerificado() {
        return usuarioVerificado;
    }

    public void setUsuarioAvatar(String usuarioAvatar) {
        this.usuarioAvatar = usuarioAvatar;
    }

    public void setUsuarioLogin(String usuarioLogin) {
        this.usuarioLogin = usuarioLogin;
    }

    public void setUsuarioUsuario(String usuarioUsuario) {
        this.usuarioUsuario = usuarioUsuario;
    }

    @Override
    public String toString() {
        // Returns the title, or an empty string instead of null.
        return notificacaoTitulo == null ? "" : notificacaoTitulo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor exactly; any change has to be made in
        // both places.
        dest.writeLong(this.notificacaoId);
        dest.writeString(this.notificacaoTitulo);
        dest.writeInt(this.notificacaoTipo);
        dest.writeInt(this.notificacaoArea);
        // Null dates are encoded as -1 milliseconds.
        dest.writeLong(this.notificacaoData != null ? this.notificacaoData.getTime() : -1);
        dest.writeString(this.notificacaoUrl);
        dest.writeString(this.usuarioPrefix);
        dest.writeString(this.usuarioLogin);
        dest.writeString(this.usuarioUsuario);
        dest.writeString(this.usuarioAvatar);
        dest.writeByte(this.usuarioVerificado ? (byte) 1 : (byte) 0);
        dest.writeByte(this.usuarioPremium ? (byte) 1 : (byte) 0);
    }

    protected Notificacao(Parcel in) {
        this.notificacaoId = in.readLong();
        this.notificacaoTitulo = in.readString();
        this.notificacaoTipo = in.readInt();
        this.notificacaoArea = in.readInt();
        long tmpNotificacaoData = in.readLong();
        // -1 becomes null; any other value becomes a Date that many milliseconds after the epoch.
        this.notificacaoData = tmpNotificacaoData == -1 ? null : new Date(tmpNotificacaoData);
        this.notificacaoUrl = in.readString();
        this.usuarioPrefix = in.readString();
        this.usuarioLogin = in.readString();
        this.usuarioUsuario = in.readString();
        this.usuarioAvatar = in.readString();
        // Any nonzero byte reads back as true.
        this.usuarioVerificado = in.readByte() != 0;
        this.usuarioPremium = in.readByte() != 0;
    }

    /**
     * Android uses this to rebuild instances from a Parcel and to allocate typed arrays of nulls.
     */
    public static final Creator<Notificacao> CREATOR = new Creator<Notificacao>() {
        @Override
        public Notificacao createFromParcel(Parcel source) {
            return new Notificacao(source);
        }

        @Override
        public Notificacao[] newArray(int size) {
            return new Notificacao[size];
        }
    };
}
