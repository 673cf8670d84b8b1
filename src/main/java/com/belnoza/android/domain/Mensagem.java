/*
 * Holds one message with its sender's display details and passes it between Android components as
 * a Parcelable. Identity is the message id alone: equals and hashCode ignore every other field. A
 * Mensagem built with only an id therefore matches a fully loaded one with the same id in
 * collections. writeToParcel and the Parcel constructor share one fixed field order, with the date
 * flattened to milliseconds. The avatar getter turns a bare stored file name into a full URL.
 */
package com.belnoza.android.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class Mensagem implements Parcelable {
    private long mensagemId;
    private int mensagemTipo;
    private String mensagemAssunto;
    private Date mensagemData;
    private String mensagemTexto;
    private String usuarioPrefix;
    private String usuarioLogin;
    private String usuarioUsuario;
    private String usuarioAvatar;
    private boolean usuarioVerificado;
    private boolean usuarioPremium;

    public Mensagem() {

    }

    /**
     * Other fields keep their defaults (null, 0, false). Because equals compares only mensagemId,
     * this instance still equals any full message carrying the same id.
     */
    public Mensagem(long mensagemId) {
        this.mensagemId = mensagemId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Mensagem mensagem = (Mensagem) o;

        return mensagemId == mensagem.mensagemId;
    }

    public String getMensagemAssunto() {
        return mensagemAssunto;
    }

    public Date getMensagemData() {
        return mensagemData;
    }

    public long getMensagemId() {
        return mensagemId;
    }

    public String getMensagemTexto() {
        return mensagemTexto;
    }

    public int getMensagemTipo() {
        return mensagemTipo;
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
        // Folds the 64-bit id into 32 bits by XORing its high and low halves, the same result
        // Long.hashCode gives. For example, id 5 yields 5 and id 2^32 yields 1.
        return (int) (mensagemId ^ (mensagemId >>> 32));
    }

    public boolean isUsuarioPremium() {
        return usuarioPremium;
    }

    public boolean isUsuarioVerificado() {
        return usuarioVerificado;
    }

    public void setMensagemTipo(int mensagemTipo) {
        this.mensagemTipo = mensagemTipo;
    }

    public void setUsuarioLogin(String usuarioLogin) {
        this.usuarioLogin = usuarioLogin;
    }

    @Override
    public String toString() {
        // Returns the subject, or an empty string instead of null when there is none.
        return mensagemAssunto == null ? "" : mensagemAssunto;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format, and the Parcel constructor reads in exactly this
        // order. Adding, removing or moving a field means changing both places, or later fields
        // read back shifted.
        dest.writeLong(this.mensagemId);
        dest.writeInt(this.mensagemTipo);
        dest.writeString(this.mensagemAssunto);
        // A null date is written as -1, and the Parcel constructor turns -1 back into null.
        dest.writeLong(this.mensagemData != null?this.mensagemData.getTime() : -1);
        dest.writeString(this.mensagemTexto);
        dest.writeString(this.usuarioPrefix);
        dest.writeString(this.usuarioLogin);
        dest.writeString(this.usuarioUsuario);
        dest.writeString(this.usuarioAvatar);
        // Booleans travel as one byte each, 1 for true and 0 for false; reading treats any nonzero
        // byte as true.
        dest.writeByte(this.usuarioVerificado ? (byte) 1 : (byte) 0);
        dest.writeByte(this.usuarioPremium ? (byte) 1 : (byte) 0);
    }

    protected Mensagem(Parcel in) {
        this.mensagemId = in.readLong();
        this.mensagemTipo = in.readInt();
        this.mensagemAssunto = in.readString();
        long tmpMensagemData = in.readLong();
        this.mensagemData = tmpMensagemData == -1 ? null : new Date(tmpMensagemData);
        this.mensagemTexto = in.readString();
        this.usuarioPrefix = in.readString();
        this.usuarioLogin = in.readString();
        this.usuarioUsuario = in.readString();
        this.usuarioAvatar = in.readString();
        this.usuarioVerificado = in.readByte() != 0;
        this.usuarioPremium = in.readByte() != 0;
    }

    /**
     * Lets Android rebuild instances from a Parcel; newArray returns an array of nulls of the
     * requested size.
     */
    public static final Creator<Mensagem> CREATOR = new Creator<Mensagem>() {
        @Override
        public Mensagem createFromParcel(Parcel source) {
            return new Mensagem(source);
        }

        @Override
        public Mensagem[] newArray(int size) {
            return new Mensagem[size];
        }
    };
}
