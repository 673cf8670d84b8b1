/*
 * Holds a user's prefix, login, display and avatar fields, a message and an int count, and passes
 * them through Android Parcels. Identity is the login string: equals and hashCode both use it and
 * treat a null login as a value of its own. The public constructor sets only that field, and the
 * Parcel constructor must read fields in the order writeToParcel writes them.
 */
package com.belnoza.android.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class Solicitacao implements Parcelable {

    private String usuarioPrefix;
    private String usuarioLogin;
    private String usuarioUsuario;
    private String usuarioAvatar;
    private String amigoMensagem;
    private int amigosEmComum;

    /**
     * Sets only the login, the one field equals compares, so an instance built this way matches
     * any other with the same login; the other fields stay null or 0.
     */
    public Solicitacao(String usuarioLogin) {
        this.usuarioLogin = usuarioLogin;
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
        // Joins a fixed avatar URL prefix with the stored file name; the Parcel keeps the raw
        // name, so the prefix is not repeated after a round trip.
        return "https://uploads.stories.example/usuarios/avatares/" + usuarioAvatar;
    }

    public String getAmigoMensagem() {
        return amigoMensagem;
    }

    public int getAmigosEmComum() {
        return amigosEmComum;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Solicitacao that = (Solicitacao) o;

        // Null-safe comparison: two null logins are equal, and a null login never equals a
        // non-null one.
        return usuarioLogin != null ? usuarioLogin.equals(that.usuarioLogin) : that.usuarioLogin == null;

    }

    @Override
    public int hashCode() {
        // Using 0 for a null login keeps hashCode consistent with equals, since all null-login
        // instances are equal.
        return usuarioLogin != null ? usuarioLogin.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor's read order field for field: five
        // strings, then the int.
        dest.writeString(this.usuarioPrefix);
        dest.writeString(this.usuarioLogin);
        dest.writeString(this.usuarioUsuario);
        dest.writeString(this.usuarioAvatar);
        dest.writeString(this.amigoMensagem);
        dest.writeInt(this.amigosEmComum);
    }

    protected Solicitacao(Parcel in) {
        this.usuarioPrefix = in.readString();
        this.usuarioLogin = in.readString();
        this.usuarioUsuario = in.readString();
        this.usuarioAvatar = in.readString();
        this.amigoMensagem = in.readString();
        this.amigosEmComum = in.readInt();
    }

    /**
     * Android looks up this static CREATOR by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<Solicitacao> CREATOR = new Parcelable.Creator<Solicitacao>() {
        @Override
        public Solicitacao createFromParcel(Parcel source) {
            return new Solicitacao(source);
        }

        @Override
        public Solicitacao[] newArray(int size) {
            return new Solicitacao[size];
        }
    };
}
