package com.belnoza.android.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A list marker whose only state is footerId, which is also its whole identity.
 */
public class BibliotecaFooter implements Parcelable {

    private long footerId;

    public BibliotecaFooter() {
    }

    /**
     * Equality depends only on footerId. Instances of subclasses never compare equal.
     */
    @Override
    public boolean equals(Object o) {
        //Se estiver comparando com ela mesma :)
        if (this == o) return true;

        //Se estiver null ou de outra classe
        if (o == null || getClass() != o.getClass()) return false;

        //Fazemos o cast para acessar o id para comparação
        BibliotecaFooter footer = (BibliotecaFooter) o;

        //Retornamos a comparação dos ids : true ou false
        return footerId == footer.footerId;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int the same way Long.hashCode does, keeping it consistent
        // with equals.
        return (int) (footerId ^ (footerId >>> 32));
    }

    public void setFooterId(long footerId) {
        this.footerId = footerId;
    }

    /* Seção de Parcelable */

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the id is parceled, because it is the only field.
        dest.writeLong(this.footerId);
    }

    protected BibliotecaFooter(Parcel in) {
        this.footerId = in.readLong();
    }

    public static final Parcelable.Creator<BibliotecaFooter> CREATOR = new Parcelable.Creator<BibliotecaFooter>() {
        @Override
        public BibliotecaFooter createFromParcel(Parcel source) {
            return new BibliotecaFooter(source);
        }

        @Override
        public BibliotecaFooter[] newArray(int size) {
            return new BibliotecaFooter[size];
        }
    };
}
