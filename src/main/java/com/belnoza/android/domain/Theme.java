/*
 * Holds a theme colour with a premium flag plus a status code and message, and passes it as a
 * Parcelable. Identity is the colour string alone. equals uses Objects.equals, so two themes with
 * null colours are equal, and hashCode hashes the same field to stay consistent. status and
 * mensagem travel through the Parcel but do not affect equality.
 */
package com.belnoza.android.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class Theme implements Parcelable {
    private String themeColor;
    private boolean themeColorPremium;
    private int status;
    private String mensagem;

    public Theme() {

    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Theme theme = (Theme) o;
        return Objects.equals(themeColor, theme.themeColor);
    }

    public String getMensagem() {
        return mensagem;
    }

    public int getStatus() {
        return status;
    }

    public String getThemeColor() {
        return themeColor;
    }

    @Override
    public int hashCode() {
        // Objects.hash of one value gives 31 plus that value's hash, or 31 when the colour is
        // null.
        return Objects.hash(themeColor);
    }

    public boolean isThemeColorPremium() {
        return themeColorPremium;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setThemeColor(String themeColor) {
        this.themeColor = themeColor;
    }

    public void setThemeColorPremium(boolean themeColorPremium) {
        this.themeColorPremium = themeColorPremium;
    }

    @Override
    public String toString() {
        // Returns the colour, or an empty string instead of null.
        return themeColor == null ? "" : themeColor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is colour, premium byte, status, message, and the Parcel constructor
        // reads in the same order.
        dest.writeString(this.themeColor);
        dest.writeByte(this.themeColorPremium ? (byte) 1 : (byte) 0);
        dest.writeInt(this.status);
        dest.writeString(this.mensagem);
    }

    protected Theme(Parcel in) {
        this.themeColor = in.readString();
        this.themeColorPremium = in.readByte() != 0;
        this.status = in.readInt();
        this.mensagem = in.readString();
    }

    public static final Creator<Theme> CREATOR = new Creator<Theme>() {
        @Override
        public Theme createFromParcel(Parcel source) {
            return new Theme(source);
        }

        @Override
        public Theme[] newArray(int size) {
            return new Theme[size];
        }
    };
}
