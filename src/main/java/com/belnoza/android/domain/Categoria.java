/*
 * Represents a category with an id, a title, a name, a number, and active and favourite flags, and
 * is parcelable so it can pass between Android components. Equality and hashing use only
 * categoriaId, and toString shows the title or an empty string. categoriaNum and categoriaAtiva
 * have no setters and are filled only from a parcel.
 */
package com.belnoza.android.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class Categoria implements Parcelable {

    private long categoriaId;
    private String categoriaTitulo;
    private String categoriaNome;
    private int categoriaNum;

    private boolean categoriaAtiva;
    private boolean favorito;

    public Categoria() {}

    public Categoria(long categoriaId) {
        this.categoriaId = categoriaId;
    }

    /**
     * The this() call runs the empty constructor, which sets nothing, so only the id and title are
     * filled here.
     */
    public Categoria(long categoriaId, String categoriaTitulo) {
        this();
        this.categoriaId = categoriaId;
        this.categoriaTitulo = categoriaTitulo;
    }

    /**
     * Reads in the order writeToParcel writes: id, title, name, number, then the two flags as
     * bytes, where any nonzero value means true.
     */
    protected Categoria(Parcel in) {
        this.categoriaId = in.readLong();
        this.categoriaTitulo = in.readString();
        this.categoriaNome = in.readString();
        this.categoriaNum = in.readInt();
        this.categoriaAtiva = in.readByte() != 0;
        this.favorito = in.readByte() != 0;
    }

    public long getCategoriaId() {
        return categoriaId;
    }

    public String getCategoriaNome() {
        return categoriaNome;
    }

    public int getCategoriaNum() {
        return categoriaNum;
    }

    public String getCategoriaTitulo() {
        return categoriaTitulo;
    }

    public boolean isCategoriaAtiva() {
        return categoriaAtiva;
    }

    public boolean isFavorito() {
        return favorito;
    }

    public void setCategoriaId(long categoriaId) {
        this.categoriaId = categoriaId;
    }

    public void setCategoriaNome(String categoriaNome) {
        this.categoriaNome = categoriaNome;
    }

    public void setCategoriaTitulo(String categoriaTitulo) {
        this.categoriaTitulo = categoriaTitulo;
    }

    public void setFavorito(boolean favorito) {
        this.favorito = favorito;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Categoria categoria = (Categoria) o;
        // Only the id decides equality, so two categories with the same id but different titles
        // are equal.
        return categoriaId == categoria.categoriaId;
    }

    @Override
    public int hashCode() {
        // Uses the same fold as Long.hashCode, an XOR of the upper and lower 32 bits of the id.
        return (int) (categoriaId ^ (categoriaId >>> 32));
    }

    @Override
    public String toString() {
        return categoriaTitulo == null ? "" : categoriaTitulo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.categoriaId);
        dest.writeString(this.categoriaTitulo);
        dest.writeString(this.categoriaNome);
        dest.writeInt(this.categoriaNum);
        dest.writeByte(this.categoriaAtiva ? (byte) 1 : (byte) 0);
        // Each boolean is written as a single byte, 1 for true and 0 for false.
        dest.writeByte(this.favorito ? (byte) 1 : (byte) 0);
    }

    public static final Creator<Categoria> CREATOR = new Creator<Categoria>() {
        public Categoria createFromParcel(Parcel source) {
            return new Categoria(source);
        }

        public Categoria[] newArray(int size) {
            return new Categoria[size];
        }
    };
}
