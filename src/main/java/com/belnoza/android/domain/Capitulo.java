/*
 * Describes one content item: its title, timestamps, counters, image reference, deletion details,
 * an optional nested Texto and a viewed flag. It moves between Android components as a Parcelable,
 * so writeToParcel and the Parcel constructor must stay in lockstep. Nullable dates travel as
 * epoch milliseconds with -1 standing for null, booleans travel as single bytes, and the Texto
 * travels as a nested parcelable. Identity is conteudoId alone, so equals, hashCode and
 * collections treat two objects with the same id as the same item. getConteudoImagem turns a
 * stored relative image name into a full address.
 */
package com.belnoza.android.domain;

import android.os.Parcel;
import android.os.Parcelable;

import util.StringUtils;

import java.util.Date;

public class Capitulo implements Parcelable {

    /**
     * This is the only identity key, and it is 0 for an object made with the no-argument
     * constructor.
     */
    private long conteudoId;
    private String conteudoTitulo;
    private Date conteudoData;
    private Date conteudoDataAtualizacao;
    private int conteudoComentarios;
    private int conteudoExibicoes;
    private int conteudoPalavras;
    private String conteudoImagem;

    /**
     * The fields from conteudoExcluido through conteudoAvisos have getters but no setters, so code
     * outside this class can fill them only by unparcelling.
     */
    private boolean conteudoExcluido;
    private Date conteudoExcluidoData;
    private String conteudoExcluidoMotivo;
    private int conteudoExcluidoUsuarioTipo;
    private String conteudoAvisos;

    private Texto capituloTexto;
    private boolean visualizado;

    /**
     * status has a setter, but mensagem can only arrive through a parcel.
     */
    private int status;
    private String mensagem;

    public Capitulo() {

    }

    public Capitulo(long conteudoId) {
        this.conteudoId = conteudoId;
    }

    /**
     * Reverses writeToParcel field by field. For each date, a stored -1 becomes null and any other
     * value becomes a Date with those milliseconds. For each boolean, any nonzero byte becomes
     * true.
     */
    protected Capitulo(Parcel in) {
        this.conteudoId = in.readLong();
        this.conteudoTitulo = in.readString();
        long tmpConteudoData = in.readLong();
        this.conteudoData = tmpConteudoData == -1 ? null : new Date(tmpConteudoData);
        long tmpConteudoDataAtualizacao = in.readLong();
        this.conteudoDataAtualizacao = tmpConteudoDataAtualizacao == -1 ? null : new Date(tmpConteudoDataAtualizacao);
        this.conteudoComentarios = in.readInt();
        this.conteudoExibicoes = in.readInt();
        this.conteudoPalavras = in.readInt();
        this.conteudoImagem = in.readString();
        this.conteudoExcluido = in.readByte() != 0;
        long tmpConteudoExcluidoData = in.readLong();
        this.conteudoExcluidoData = tmpConteudoExcluidoData == -1 ? null : new Date(tmpConteudoExcluidoData);
        this.conteudoExcluidoMotivo = in.readString();
        this.conteudoExcluidoUsuarioTipo = in.readInt();
        this.conteudoAvisos = in.readString();
        // The Texto class loader is passed so the nested object can be instantiated. The result is
        // null when null was written.
        this.capituloTexto = (Texto) in.readParcelable(Texto.class.getClassLoader());
        this.visualizado = in.readByte() != 0;
        this.status = in.readInt();
        this.mensagem = in.readString();
    }

    public Texto getCapituloTexto() {
        return capituloTexto;
    }

    public String getConteudoAvisos() {
        return conteudoAvisos;
    }

    public int getConteudoComentarios() {
        return conteudoComentarios;
    }

    public Date getConteudoData() {
        return conteudoData;
    }

    public Date getConteudoDataAtualizacao() {
        return conteudoDataAtualizacao;
    }

    public Date getConteudoExcluidoData() {
        return conteudoExcluidoData;
    }

    public String getConteudoExcluidoMotivo() {
        return conteudoExcluidoMotivo;
    }

    public int getConteudoExcluidoUsuarioTipo() {
        return conteudoExcluidoUsuarioTipo;
    }

    public int getConteudoExibicoes() {
        return conteudoExibicoes;
    }

    public long getConteudoId() {
        return conteudoId;
    }

    public String getConteudoImagem() {
        if (StringUtils.isEmpty(conteudoImagem) ||
                conteudoImagem.startsWith("https://") ||
                conteudoImagem.startsWith("file://")) {
            return conteudoImagem;
        }

        return "https://uploads.stories.example/historias/capitulos/" + conteudoImagem;
    }

    public int getConteudoPalavras() {
        return conteudoPalavras;
    }

    public String getConteudoTitulo() {
        return conteudoTitulo;
    }

    public String getMensagem() {
        return mensagem;
    }

    public int getStatus() {
        return status;
    }

    public boolean isConteudoExcluido() {
        return conteudoExcluido;
    }

    public boolean isVisualizado() {
        return visualizado;
    }

    public void setCapituloTexto(Texto capituloTexto) {
        this.capituloTexto = capituloTexto;
    }

    public void setConteudoComentarios(int conteudoComentarios) {
        this.conteudoComentarios = conteudoComentarios;
    }

    public void setConteudoData(Date conteudoData) {
        this.conteudoData = conteudoData;
    }

    public void setConteudoDataAtualizacao(Date conteudoDataAtualizacao) {
        this.conteudoDataAtualizacao = conteudoDataAtualizacao;
    }

    public void setConteudoExibicoes(int conteudoExibicoes) {
        this.conteudoExibicoes = conteudoExibicoes;
    }

    public void setConteudoId(long conteudoId) {
        this.conteudoId = conteudoId;
    }

    public void setConteudoImagem(String conteudoImagem) {
        this.conteudoImagem = conteudoImagem;
    }

    public void setConteudoPalavras(int conteudoPalavras) {
        this.conteudoPalavras = conteudoPalavras;
    }

    public void setConteudoTitulo(String conteudoTitulo) {
        this.conteudoTitulo = conteudoTitulo;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setVisualizado(boolean visualizado) {
        this.visualizado = visualizado;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Capitulo capitulo = (Capitulo) o;
        // Only the id is compared, so equal chapters may still differ in title, dates and
        // counters.
        return this.conteudoId == capitulo.conteudoId;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR-ing its high and low halves, the same value
        // Long.hashCode gives. For id 4294967301 (2^32 + 5), the halves are 1 and 5, and 5 XOR 1 =
        // 4.
        return (int) (conteudoId ^ (conteudoId >>> 32));
    }

    @Override
    public String toString() {
        // A missing title yields an empty string instead of the text "null".
        return conteudoTitulo == null ? "" : conteudoTitulo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.conteudoId);
        dest.writeString(this.conteudoTitulo);
        // A null date is written as -1, and the constructor's matching reads test for that value.
        dest.writeLong(this.conteudoData != null ? this.conteudoData.getTime() : -1);
        dest.writeLong(this.conteudoDataAtualizacao != null ? this.conteudoDataAtualizacao.getTime() : -1);
        dest.writeInt(this.conteudoComentarios);
        dest.writeInt(this.conteudoExibicoes);
        dest.writeInt(this.conteudoPalavras);
        dest.writeString(this.conteudoImagem);
        dest.writeByte(this.conteudoExcluido ? (byte) 1 : (byte) 0);
        dest.writeLong(this.conteudoExcluidoData != null ? this.conteudoExcluidoData.getTime() : -1);
        dest.writeString(this.conteudoExcluidoMotivo);
        dest.writeInt(this.conteudoExcluidoUsuarioTipo);
        dest.writeString(this.conteudoAvisos);
        // writeParcelable records the Texto class name ahead of its data, which lets
        // readParcelable rebuild it. A null Texto is written as null.
        dest.writeParcelable(this.capituloTexto, flags);
        dest.writeByte(this.visualizado ? (byte) 1 : (byte) 0);
        dest.writeInt(this.status);
        dest.writeString(this.mensagem);
    }

    /**
     * createFromParcel delegates to the protected constructor, and newArray only allocates an
     * array of nulls of the requested size.
     */
    public static final Creator<Capitulo> CREATOR = new Creator<Capitulo>() {
        public Capitulo createFromParcel(Parcel source) {
            return new Capitulo(source);
        }

        public Capitulo[] newArray(int size) {
            return new Capitulo[size];
        }
    };
}
