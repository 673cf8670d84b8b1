/*
 * Holds one list entry: its id, owner id, title, name, image, an int listaNum, the owner's display
 * fields and a favorite flag. The image and avatar getters turn bare file names into full upload
 * URLs, while the stored and parcelled values stay raw. writeToParcel and the protected Parcel
 * constructor, reached through CREATOR, exchange all eleven fields in one fixed order. Equality
 * and hashing use listaId only.
 */
package com.belnoza.android.domain;

import android.os.Parcel;
import android.os.Parcelable;

import util.StringUtils;

public class Lista implements Parcelable {
    
    private long listaId, usuarioId;
    private String listaTitulo;
    private String listaNome;
    private String listaImagem;
    private int listaNum;
    
    private String usuarioPrefix;
    private String usuarioLogin;
    private String usuarioUsuario;
    private String usuarioAvatar;

    private boolean favorito;

    public long getListaId() {
        return listaId;
    }

    public long getUsuarioId() {
        return usuarioId;
    }

    public String getListaTitulo() {
        return listaTitulo;
    }
    
    public String getListaNome() {
        return listaNome;
    }
    
    public String getListaImagem() {
        if (StringUtils.isEmpty(listaImagem) || listaImagem.startsWith("https://") || listaImagem.startsWith("file://")) {
            return listaImagem;
        } else {
            return "https://uploads.belnoza.com/historias/thumbs/" + listaImagem;
        }
    }
    
    public int getListaNum() {
        return listaNum;
    }

    public String getUsuarioPrefix() {
        return usuarioPrefix;
    }

    public String getUsuarioLogin() {
        return usuarioLogin;
    }

    public String getUsuarioUsuario() {
        return usuarioUsuario;
    }

    public String getUsuarioAvatar() {
        if (StringUtils.isEmpty(usuarioAvatar)) {
            return "";
        }
        if (usuarioAvatar.startsWith("https://")) {
            return usuarioAvatar;
        } else {
            return "https://uploads.belnoza.com/usuarios/avatares/" + usuarioAvatar;
        }
    }

    public boolean isFavorito() {
        return favorito;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must mirror the reads in the Parcel constructor exactly. Both longs come
        // first, then the strings, the int count and finally the favorite byte.
        dest.writeLong(this.listaId);
        dest.writeLong(this.usuarioId);
        dest.writeString(this.listaTitulo);
        dest.writeString(this.listaNome);
        dest.writeString(this.listaImagem);
        dest.writeInt(this.listaNum);
        dest.writeString(this.usuarioPrefix);
        dest.writeString(this.usuarioLogin);
        dest.writeString(this.usuarioUsuario);
        dest.writeString(this.usuarioAvatar);
        dest.writeByte(this.favorito ? (byte) 1 : (byte) 0);
    }

    public static final Creator<Lista> CREATOR = new Creator<Lista>() {
        @Override
        public Lista createFromParcel(Parcel in) {
            return new Lista(in);
        }

        @Override
        public Lista[] newArray(int size) {
            return new Lista[size];
        }
    };

    protected Lista(Parcel in) {
        this.listaId = in.readLong();
        this.usuarioId = in.readLong();
        this.listaTitulo = in.readString();
        this.listaNome = in.readString();
        this.listaImagem = in.readString();
        this.listaNum = in.readInt();
        this.usuarioPrefix = in.readString();
        this.usuarioLogin = in.readString();
        this.usuarioUsuario = in.readString();
        this.usuarioAvatar = in.readString();
        this.favorito = in.readByte() != 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Lista lista = (Lista) o;

        return listaId == lista.listaId;
    }

    @Override
    public int hashCode() {
        // XORs the high and low 32 bits of listaId, so ids that differ only above bit 31 can share
        // a hash while equals still tells them apart.
        return (int) (listaId ^ (listaId >>> 32));
    }
    
    /**
     * Builds an entry holding only the id, which is enough for equals and hashCode to match it
     * against a fully populated entry. Every other field stays null, zero or false, and the image
     * and avatar getters then return null and "" respectively.
     */
    public Lista(long listaId) {
        this.listaId = listaId;
    }

    public void setFavorito(boolean favorito) {
        this.favorito = favorito;
    }

    @Override
    public String toString() {
        // Returns the title, or an empty string when it is null.
        return listaTitulo == null ? "" : listaTitulo;
    }
}
