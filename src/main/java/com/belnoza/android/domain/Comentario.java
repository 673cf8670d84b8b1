/*
 * Holds one comment as a value object: its id, text, date, highlight flag and reply count, the
 * content and parent it belongs to, and the author's display data. Instances cross Android
 * component boundaries as a Parcelable. writeToParcel flattens the fields in a fixed sequence, and
 * the protected Parcel constructor, reached through CREATOR, reads them back in that same
 * sequence. Identity is the comment id alone, so equals and hashCode ignore every other field.
 * Setters cover the parent, content and author fields and the reply count, but the id, text, date,
 * coautor flag and destaque flag have none.
 */
package com.belnoza.android.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import util.StringUtils;

public class Comentario implements Parcelable {

    private long comentarioId;
    private long conteudoId;
    private long conteudoUsuarioId;
    private String conteudoTitulo;
    private long parentId;
    private String parentTitulo;

    private long usuarioId;
    private String usuarioPrefix;
    private String usuarioLogin;
    private String usuarioUsuario;
    private String usuarioAvatar;
    private String usuarioThemeColor;
    private boolean usuarioVerificado;
    private boolean usuarioPremium;

    private String comentarioTexto;
    private Date comentarioData;
    private boolean conteudoCoautor;
    private boolean comentarioDestaque;
    private int numRespostas;

    public long getComentarioId() {
        return comentarioId;
    }

    public long getConteudoId() {
        return conteudoId;
    }

    public long getConteudoUsuarioId() {
        return conteudoUsuarioId;
    }

    public String getConteudoTitulo() {
        return conteudoTitulo;
    }

    public long getParentId() {
        return parentId;
    }

    public String getParentTitulo() {
        return parentTitulo;
    }

    public long getUsuarioId() {
        return usuarioId;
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
        if (StringUtils.isEmpty(usuarioAvatar) || usuarioAvatar.startsWith("https://") || usuarioAvatar.startsWith("file://")) {
            return usuarioAvatar;
        } else {
            return "https://uploads.belnoza.com/usuarios/avatares/" + usuarioAvatar;
        }
    }

    public String getUsuarioThemeColor() {
        return usuarioThemeColor;
    }

    public boolean isUsuarioVerificado() {
        return usuarioVerificado;
    }

    public boolean isUsuarioPremium() {
        return usuarioPremium;
    }

    public String getComentarioTexto() {
        return comentarioTexto;
    }

    public Date getComentarioData() {
        return comentarioData;
    }

    public boolean isConteudoCoautor() {
        return conteudoCoautor;
    }

    public boolean isComentarioDestaque() {
        return comentarioDestaque;
    }

    public int getNumRespostas() {
        return numRespostas;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The writes must match the reads in the Parcel constructor one for one. parentId comes
        // before conteudoId here, unlike the declaration order. Adding or moving a write without
        // the matching read shifts every later field.
        dest.writeLong(this.comentarioId);
        dest.writeLong(this.parentId);
        dest.writeLong(this.conteudoId);
        dest.writeString(this.parentTitulo);
        dest.writeString(this.conteudoTitulo);
        dest.writeLong(this.conteudoUsuarioId);
        // Each boolean takes one byte, 1 for true and 0 for false.
        dest.writeByte(this.conteudoCoautor ? (byte) 1 : (byte) 0);
        dest.writeLong(this.usuarioId);
        dest.writeString(this.usuarioPrefix);
        dest.writeString(this.usuarioLogin);
        dest.writeString(this.usuarioUsuario);
        dest.writeString(this.usuarioAvatar);
        dest.writeString(this.usuarioThemeColor);
        dest.writeByte(this.usuarioVerificado ? (byte) 1 : (byte) 0);
        dest.writeByte(this.usuarioPremium ? (byte) 1 : (byte) 0);
        // A null date is encoded as -1, and the constructor maps -1 back to null. Any other date
        // travels as epoch milliseconds.
        dest.writeLong(this.comentarioData != null ? this.comentarioData.getTime() : -1);
        dest.writeString(this.comentarioTexto);
        dest.writeByte(this.comentarioDestaque ? (byte) 1 : (byte) 0);
        dest.writeInt(this.numRespostas);
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel. newArray only
     * allocates an empty array of the requested size.
     */
    public static final Creator<Comentario> CREATOR = new Creator<Comentario>() {
        @Override
        public Comentario createFromParcel(Parcel in) {
            return new Comentario(in);
        }

        @Override
        public Comentario[] newArray(int size) {
            return new Comentario[size];
        }
    };

    /**
     * Reads the fields in exactly the order writeToParcel wrote them, and any nonzero byte counts
     * as true.
     */
    protected Comentario(Parcel in) {
        this.comentarioId = in.readLong();
        this.parentId = in.readLong();
        this.conteudoId = in.readLong();
        this.parentTitulo = in.readString();
        this.conteudoTitulo = in.readString();
        this.conteudoUsuarioId = in.readLong();
        this.conteudoCoautor = in.readByte() != 0;
        this.usuarioId = in.readLong();
        this.usuarioPrefix = in.readString();
        this.usuarioLogin = in.readString();
        this.usuarioUsuario = in.readString();
        this.usuarioAvatar = in.readString();
        this.usuarioThemeColor = in.readString();
        this.usuarioVerificado = in.readByte() != 0;
        this.usuarioPremium = in.readByte() != 0;
        long tmpComentarioData = in.readLong();
        this.comentarioData = tmpComentarioData == -1 ? null : new Date(tmpComentarioData);
        this.comentarioTexto = in.readString();
        this.comentarioDestaque = in.readByte() != 0;
        this.numRespostas = in.readInt();
    }

    /**
     * Two comments are equal when their ids match and their runtime classes are identical, so a
     * subclass instance never equals a plain Comentario.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Comentario that = (Comentario) o;

        return comentarioId == that.comentarioId;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XORing its high and low halves, which keeps it
        // consistent with equals on the id. For id 5 the result is 5. For id 4294967297 (high half
        // 1, low half 1) it is 0.
        return (int) (comentarioId ^ (comentarioId >>> 32));
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public void setConteudoId(long conteudoId) {
        this.conteudoId = conteudoId;
    }

    public void setParentTitulo(String parentTitulo) {
        this.parentTitulo = parentTitulo;
    }

    public void setConteudoTitulo(String conteudoTitulo) {
        this.conteudoTitulo = conteudoTitulo;
    }

    public void setConteudoUsuarioId(long conteudoUsuarioId) {
        this.conteudoUsuarioId = conteudoUsuarioId;
    }

    public void setUsuarioId(long usuarioId) {
        this.usuarioId = usuarioId;
    }

    public void setUsuarioPrefix(String usuarioPrefix) {
        this.usuarioPrefix = usuarioPrefix;
    }

    public void setUsuarioLogin(String usuarioLogin) {
        this.usuarioLogin = usuarioLogin;
    }

    public void setUsuarioUsuario(String usuarioUsuario) {
        this.usuarioUsuario = usuarioUsuario;
    }

    public void setUsuarioAvatar(String usuarioAvatar) {
        this.usuarioAvatar = usuarioAvatar;
    }

    public void setUsuarioThemeColor(String usuarioThemeColor) {
        this.usuarioThemeColor = usuarioThemeColor;
    }

    public void setNumRespostas(int numRespostas) {
        this.numRespostas = numRespostas;
    }

    /**
     * The boxed Boolean is unboxed into the primitive field, so passing null throws
     * NullPointerException. The same holds for setUsuarioPremium.
     */
    public void setUsuarioVerificado(Boolean usuarioVerificado) {
        this.usuarioVerificado = usuarioVerificado;
    }

    public void setUsuarioPremium(Boolean usuarioPremium) {
        this.usuarioPremium = usuarioPremium;
    }
}
