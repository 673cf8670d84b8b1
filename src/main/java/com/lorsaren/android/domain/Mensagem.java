/*
 * Holds one message's id, type code, subject, date and body, together with a user's profile
 * fields, and passes it through Android Parcels. Identity is mensagemId alone. The int constructor
 * sets only that id, which is enough for equals to match a fully loaded instance with the same id.
 * Of the fields, only usuarioLogin has a setter; the others are filled by the Parcel constructor
 * or keep their defaults.
 */
package com.lorsaren.android.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class Mensagem implements Parcelable {

    private int mensagemId;
    private int mensagemTipo;
    private String mensagemAssunto;
    private Date mensagemData;
    private String mensagemTexto;
    private String usuarioPrefix;
    private String usuarioLogin;
    private String usuarioUsuario;
    private String usuarioAvatar;

    public Mensagem() {
    }

    /**
     * Sets only the id: new Mensagem(5) equals any other instance whose id is 5, while its other
     * fields stay null or 0.
     */
    public Mensagem(int mensagemId) {
        this.mensagemId = mensagemId;
    }

    public int getMensagemId() {
        return mensagemId;
    }

    public int getMensagemTipo() {
        return mensagemTipo;
    }

    public String getMensagemAssunto() {
        return mensagemAssunto;
    }

    public Date getMensagemData() {
        return mensagemData;
    }

    public String getMensagemTexto() {
        return mensagemTexto;
    }

    public String getUsuarioPrefix() {
        return usuarioPrefix;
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

    public String getUsuarioAvatar() {
        // Prepends a fixed avatar prefix; no avatar gives "". The Parcel stores the raw value, so
        // the prefix is not doubled on a round trip.
        return usuarioAvatar != null && !usuarioAvatar.isEmpty() ? "https://uploads.stories.example/usuarios/avatares/" + usuarioAvatar : "";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Mensagem mensagem = (Mensagem) o;

        // hashCode returns this same id, so the two stay consistent in hash-based collections.
        return mensagemId == mensagem.mensagemId;

    }

    @Override
    public int hashCode() {
        return mensagemId;
    }

    @Override
    public String toString() {
        // Uses the subject as display text; it is null on an instance built by either public
        // constructor.
        return mensagemAssunto;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Wire order: int id, int type, the subject, the date as a long, then five strings. The
        // Parcel constructor must read the same sequence.
        dest.writeInt(this.mensagemId);
        dest.writeInt(this.mensagemTipo);
        dest.writeString(this.mensagemAssunto);
        // A null date becomes -1; otherwise the date is written as epoch milliseconds, for example
        // 1500 for a date 1.5 seconds past the epoch.
        dest.writeLong(this.mensagemData != null ? this.mensagemData.getTime() : -1);
        dest.writeString(this.mensagemTexto);
        dest.writeString(this.usuarioPrefix);
        dest.writeString(this.usuarioLogin);
        dest.writeString(this.usuarioUsuario);
        dest.writeString(this.usuarioAvatar);
    }

    protected Mensagem(Parcel in) {
        this.mensagemId = in.readInt();
        this.mensagemTipo = in.readInt();
        this.mensagemAssunto = in.readString();
        long tmpMensagemData = in.readLong();
        // -1 reads back as null; any other value becomes a Date at that millisecond.
        this.mensagemData = tmpMensagemData == -1 ? null : new Date(tmpMensagemData);
        this.mensagemTexto = in.readString();
        this.usuarioPrefix = in.readString();
        this.usuarioLogin = in.readString();
        this.usuarioUsuario = in.readString();
        this.usuarioAvatar = in.readString();
    }

    /**
     * Android finds this static CREATOR by name; newArray returns a null-filled array of the
     * requested size.
     */
    public static final Parcelable.Creator<Mensagem> CREATOR = new Parcelable.Creator<Mensagem>() {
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
