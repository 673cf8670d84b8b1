/*
 * Holds a category type's id, name and title, which are set through the constructor and exposed
 * only through getters. Parcelable support lets it pass between Android components. Equality and
 * hashing depend on the id alone, and toString returns the title or an empty string.
 */
package com.belnoza.android.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class CategoriaTipo implements Parcelable {

    private long categoriaTipoId;
    private String categoriaTipoTitulo;
    private String categoriaTipoNome;

    public CategoriaTipo() {}

    /**
     * The arguments run id, name, title, the same order the parcel uses. Swapping the two strings
     * at a call site still compiles.
     */
    public CategoriaTipo(long categoriaTipoId, String categoriaTipoNome, String categoriaTipoTitulo) {
        this();
        this.categoriaTipoId = categoriaTipoId;
        this.categoriaTipoNome = categoriaTipoNome;
        this.categoriaTipoTitulo = categoriaTipoTitulo;
    }

    /**
     * Reads the id, name and title in exactly the order writeToParcel writes them.
     */
    protected CategoriaTipo(Parcel in) {
        this.categoriaTipoId = in.readLong();
        this.categoriaTipoNome = in.readString();
        this.categoriaTipoTitulo = in.readString();
    }

    public long getCategoriaTipoId() {
        return categoriaTipoId;
    }

    public String getCategoriaTipoNome() {
        return categoriaTipoNome;
    }

    public String getCategoriaTipoTitulo() {
        return categoriaTipoTitulo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CategoriaTipo that = (CategoriaTipo) o;
        // Only the id is compared, so name and title play no part in equality.
        return categoriaTipoId == that.categoriaTipoId;
    }

    @Override
    public int hashCode() {
        // XOR-folds the 64-bit id into an int, matching Long.hashCode.
        return (int) (categoriaTipoId ^ (categoriaTipoId >>> 32));
    }

    @Override
    public String toString() {
        return categoriaTipoTitulo == null ? "" : categoriaTipoTitulo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.categoriaTipoId);
        dest.writeString(this.categoriaTipoNome);
        dest.writeString(this.categoriaTipoTitulo);
    }

    public static final Creator<CategoriaTipo> CREATOR = new Creator<CategoriaTipo>() {
        public CategoriaTipo createFromParcel(Parcel source) {
            return new CategoriaTipo(source);
        }

        public CategoriaTipo[] newArray(int size) {
            return new CategoriaTipo[size];
        }
    };
}
