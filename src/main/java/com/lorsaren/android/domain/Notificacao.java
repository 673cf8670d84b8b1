/*
 * Holds one notification's id, title, two int codes, date and URL, plus a user's profile fields
 * and a second name and URL pair, and passes them through Android Parcels. Besides the Parcel
 * constructor, the only constructor takes just the id. That id is the sole basis of equals and
 * hashCode, so an id-only instance matches a fully loaded one with the same id. writeToParcel and
 * the Parcel constructor must agree on field order.
 */
package com.lorsaren.android.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class Notificacao implements Parcelable {

    private int notificacaoId;
    private String notificacaoTitulo;
    private int notificacaoTipo;
    private int notificacaoArea;
    private Date notificacaoData;
    private String notificacaoUrl;
    private String usuarioPrefix;
    private String usuarioLogin;
    private String usuarioUsuario;
    private String usuarioAvatar;
    private String canalNome;
    private String canalUrl;

    /**
     * Every field except the id stays null or 0 until the setter or the Parcel constructor fills
     * it.
     */
    public Notificacao(int notificacaoId) {
        this.notificacaoId = notificacaoId;
    }

    public int getNotificacaoId() {
        return notificacaoId;
    }

    public String getNotificacaoTitulo() {
        return notificacaoTitulo;
    }

    public int getNotificacaoTipo() {
        return notificacaoTipo;
    }

    public int getNotificacaoArea() {
        return notificacaoArea;
    }

    public Date getNotificacaoData() {
        return notificacaoData;
    }

    public String getNotificacaoUrl() {
        return notificacaoUrl;
    }

    public String getUsuarioPrefix() {
        return usuarioPrefix;
    }

    public String getUsuarioLogin() {
        return usuarioLogin;
    }

    /**
     * The only setter here; other fields change only through the Parcel constructor.
     */
    public void setUsuarioLogin(String usuarioLogin) {
        this.usuarioLogin = usuarioLogin;
    }

    public String getUsuarioUsuario() {
        return usuarioUsuario;
    }

    public String getUsuarioAvatar() {
        // Prepends a fixed avatar prefix; no avatar gives "". The Parcel keeps the raw value.
        return usuarioAvatar != null && !usuarioAvatar.isEmpty() ? "https://uploads.stories.example/usuarios/avatares/" + usuarioAvatar : "";
    }

    public String getCanalNome() {
        return canalNome;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Notificacao that = (Notificacao) o;

        // Compares ids only: two notifications with id 42 and different titles are equal, and both
        // hash to 42.
        return notificacaoId == that.notificacaoId;

    }

    @Override
    public int hashCode() {
        return notificacaoId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Twelve values go out in a fixed order, and the Parcel constructor reads them back in the
        // same sequence, so any field added or moved must change in both places together.
        dest.writeInt(this.notificacaoId);
        dest.writeString(this.notificacaoTitulo);
        dest.writeInt(this.notificacaoTipo);
        dest.writeInt(this.notificacaoArea);
        // A null date is written as -1; otherwise it is written as epoch milliseconds.
        dest.writeLong(this.notificacaoData != null ? this.notificacaoData.getTime() : -1);
        dest.writeString(this.notificacaoUrl);
        dest.writeString(this.usuarioPrefix);
        dest.writeString(this.usuarioLogin);
        dest.writeString(this.usuarioUsuario);
        dest.writeString(this.usuarioAvatar);
        dest.writeString(this.canalNome);
        dest.writeString(this.canalUrl);
    }

    protected Notificacao(Parcel in) {
        this.notificacaoId = in.readInt();
        this.notificacaoTitulo = in.readString();
        this.notificacaoTipo = in.readInt();
        this.notificacaoArea = in.readInt();
        long tmpNotificacaoData = in.readLong();
        // -1 restores null; any other value rebuilds the Date at that millisecond.
        this.notificacaoData = tmpNotificacaoData == -1 ? null : new Date(tmpNotificacaoData);
        this.notificacaoUrl = in.readString();
        this.usuarioPrefix = in.readString();
        this.usuarioLogin = in.readString();
        this.usuarioUsuario = in.readString();
        this.usuarioAvatar = in.readString();
        this.canalNome = in.readString();
        this.canalUrl = in.readString();
    }

    /**
     * Android reaches this static CREATOR by name to rebuild instances; newArray returns a
     * null-filled array.
     */
    public static final Parcelable.Creator<Notificacao> CREATOR = new Parcelable.Creator<Notificacao>() {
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
