/*
 * Holds one entry of a blocked-user list: an int id plus three user display strings. Equality and
 * hashing use bloqueadoId alone. The public constructor sets only the id, and the class has no
 * setters, so the three strings are non-null only on instances rebuilt from a Parcel.
 */
package com.belnoza.android.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class Bloqueado implements Parcelable {

    /**
     * As an int, the id serves as its own hash code, with no folding.
     */
    private int bloqueadoId;
    private String usuarioPrefix, usuarioLogin, usuarioUsuario;

    /**
     * This is the only public constructor. The usuario fields stay null on instances built here.
     */
    public Bloqueado(int bloqueadoId) {
        this.bloqueadoId = bloqueadoId;
    }

    @Override
    public boolean equals(Object o) {
        //Se estiver comparando com ela mesma :)
        if (this == o) return true;

        //Se estiver null ou de outra classe
        if (o == null || getClass() != o.getClass()) return false;

        //Fazemos o cast para acessar o id para comparação
        Bloqueado bloqueado = (Bloqueado) o;

        //Retornamos a comparação dos ids : true ou false
        return bloqueadoId == bloqueado.bloqueadoId;
    }

    public int getBloqueadoId() {
        return bloqueadoId;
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
        // Matches equals: equal ids give equal hashes, for example id 42 hashes to 42.
        return bloqueadoId;
    }

    /* Seção de Parcelable */

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The id is written with writeInt, not writeLong, so the reader must use readInt at the
        // same position, followed by the three strings in this order.
        dest.writeInt(this.bloqueadoId);
        dest.writeString(this.usuarioPrefix);
        dest.writeString(this.usuarioLogin);
        dest.writeString(this.usuarioUsuario);
    }

    protected Bloqueado(Parcel in) {
        this.bloqueadoId = in.readInt();
        this.usuarioPrefix = in.readString();
        this.usuarioLogin = in.readString();
        this.usuarioUsuario = in.readString();
    }

    public static final Parcelable.Creator<Bloqueado> CREATOR = new Parcelable.Creator<Bloqueado>() {
        @Override
        public Bloqueado createFromParcel(Parcel source) {
            return new Bloqueado(source);
        }

        @Override
        public Bloqueado[] newArray(int size) {
            return new Bloqueado[size];
        }
    };
}
