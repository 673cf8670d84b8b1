/*
 * Holds a language entry with an int id, title, name, status code and message, and passes it
 * between Android components as a Parcelable. writeToParcel and the protected Parcel constructor
 * exchange the five fields in the same order. Identity is the id alone: equals compares it and
 * hashCode returns it directly, with no folding because it is already an int. idiomaId has no
 * setter, so objects built with the no-argument constructor keep id 0 and all compare equal to
 * each other.
 */
package com.belnoza.android.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class Idioma implements Parcelable {
    
    private int idiomaId;
    private String idiomaTitulo;
    private String idiomaNome;
    private int status;
    private String mensagem;

    public int getIdiomaId() {
        return idiomaId;
    }
    
    public String getIdiomaTitulo() {
        return idiomaTitulo;
    }
    
    public String getIdiomaNome() {
        return idiomaNome;
    }
    
    public int getStatus() {
        return status;
    }
    
    public String getMensagem() {
        return mensagem;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        
      Idioma idioma = (Idioma) o;
        
        return idiomaId == idioma.idiomaId;
    }

    @Override
    public int hashCode() {
        return idiomaId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.idiomaId);
        dest.writeString(this.idiomaTitulo);
        dest.writeString(this.idiomaNome);
        dest.writeInt(this.status);
        dest.writeString(this.mensagem);
    }

    public static final Parcelable.Creator<Idioma> CREATOR = new Parcelable.Creator<Idioma>() {
        @Override
        public Idioma createFromParcel(Parcel in) {
            return new Idioma(in);
        }

        @Override
        public Idioma[] newArray(int size) {
            return new Idioma[size];
        }
    };

    protected Idioma(Parcel in) {
        this.idiomaId = in.readInt();
        this.idiomaTitulo = in.readString();
        this.idiomaNome = in.readString();
        this.status = in.readInt();
        this.mensagem = in.readString();
    }
    
    public Idioma() {
    }
    
    @Override
    public String toString() {
        // Returns the title, or an empty string when it is null.
        return idiomaTitulo == null ? "" : idiomaTitulo;
    }
    
    public void setIdiomaTitulo(String idiomaTitulo) {
        this.idiomaTitulo = idiomaTitulo;
    }
    
    public void setIdiomaNome(String idiomaNome) {
        this.idiomaNome = idiomaNome;
    }
    
    public void setStatus(int status) {
        this.status = status;
    }
}
