/*
 * Represents one home-feed item: an id, prefix, title, name, description, image, verified and
 * premium flags, a type string and a nested list of Historia objects. It moves between Android
 * components as a Parcelable. writeToParcel writes the scalar fields and then the typed list. The
 * protected Parcel constructor, reached through CREATOR, reads them back in the same order and
 * rebuilds each list element with Historia's own creator. Equality and hashing depend on itemId
 * alone. Every scalar field has a setter, but the list does not.
 */
package com.belnoza.android.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Home implements Parcelable {
    
    private long itemId;
    private String itemPrefix;
    private String itemTitulo;
    private String itemNome;
    private String itemDescricao;
    private String itemImagem;
    private boolean itemVerificado;
    private boolean itemPremium;
    private String itemTipo;
    
    private ArrayList<Historia> listaHistorias;
    
    public long getItemId() {
        return itemId;
    }
    
    public String getItemPrefix() {
        return itemPrefix;
    }
    
    public String getItemTitulo() {
        return itemTitulo;
    }
    
    public String getItemNome() {
        return itemNome;
    }
    
    public String getItemDescricao() {
        return itemDescricao;
    }
    
    public String getItemImagem() {
        return itemImagem;
    }
    
    public boolean isItemVerificado() {
        return itemVerificado;
    }
    
    public boolean isItemPremium() {
        return itemPremium;
    }
    
    /**
     * Returns the field itself, not a copy, so a caller that modifies the list changes this item.
     * It is null on an item made with the no-argument constructor.
     */
    public ArrayList<Historia> getListaHistorias() {
        return listaHistorias;
    }

    public String getItemTipo() {
        return itemTipo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        
        Home home = (Home) o;
        
        return itemId == home.itemId;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XORing its high and low halves. Id 7 gives 7, and id
        // 4294967297 gives 0.
        return (int) (itemId ^ (itemId >>> 32));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.itemId);
        dest.writeString(this.itemPrefix);
        dest.writeString(this.itemTitulo);
        dest.writeString(this.itemNome);
        dest.writeString(this.itemDescricao);
        dest.writeString(this.itemImagem);
        dest.writeByte(this.itemVerificado ? (byte) 1 : (byte) 0);
        dest.writeByte(this.itemPremium ? (byte) 1 : (byte) 0);
        dest.writeString(this.itemTipo);
        // writeTypedList records the size and then each element. A null list is written as size
        // -1, and createTypedArrayList reads that back as null, so null and empty lists each
        // survive the round trip as they were.
        dest.writeTypedList(this.listaHistorias);
    }

    public static final Parcelable.Creator<Home> CREATOR = new Parcelable.Creator<Home>() {
        @Override
        public Home createFromParcel(Parcel in) {
            return new Home(in);
        }

        @Override
        public Home[] newArray(int size) {
            return new Home[size];
        }
    };

    protected Home(Parcel in) {
        this.itemId = in.readLong();
        this.itemPrefix = in.readString();
        this.itemTitulo = in.readString();
        this.itemNome = in.readString();
        this.itemDescricao = in.readString();
        this.itemImagem = in.readString();
        this.itemVerificado = in.readByte() != 0;
        this.itemPremium = in.readByte() != 0;
        this.itemTipo = in.readString();
        // This read stays last to mirror writeToParcel, where the list is the final item written.
        this.listaHistorias = in.createTypedArrayList(Historia.CREATOR);
    }
    
    public Home() {
    }
    
    @Override
    public String toString() {
        // Returns the title, or an empty string when it is null, so no "null" text appears
        // wherever toString is shown.
        return itemTitulo == null ? "" : itemTitulo;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public void setItemPrefix(String itemPrefix) {
        this.itemPrefix = itemPrefix;
    }

    public void setItemTitulo(String itemTitulo) {
        this.itemTitulo = itemTitulo;
    }

    public void setItemNome(String itemNome) {
        this.itemNome = itemNome;
    }

    public void setItemDescricao(String itemDescricao) {
        this.itemDescricao = itemDescricao;
    }

    public void setItemImagem(String itemImagem) {
        this.itemImagem = itemImagem;
    }

    public void setItemVerificado(boolean itemVerificado) {
        this.itemVerificado = itemVerificado;
    }

    public void setItemPremium(boolean itemPremium) {
        this.itemPremium = itemPremium;
    }

    public void setItemTipo(String itemTipo) {
        this.itemTipo = itemTipo;
    }
}
