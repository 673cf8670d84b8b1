/*
 * Holds a set of browse filter choices as nullable strings plus one long list id, and passes them
 * between Android components through the Parcelable contract. Callers fill it with the no-argument
 * constructor and the setters. writeToParcel flattens every field in a fixed order, and CREATOR
 * rebuilds a copy through the protected Parcel constructor, which must read in that same order.
 * Equality and hashing cover the fourteen string fields but not listaId, so two objects that
 * differ only in list id compare equal and share a hash code.
 */
package com.belnoza.android.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class BrowseOpcoes implements Parcelable {

    /**
     * Every string field starts as null and may stay null. Nothing in this class validates, trims
     * or normalises the values handed to the setters.
     */
    private String categoriaNome;
    private String personagemNome;
    private String segundoPersonagemNome;
    private String generoNome;
    private String segundoGeneroNome;
    private String classificacaoNome;
    private String terminadaNome;
    private String segundaCategoriaNome;
    private String palavraNome;
    private String tagNome;
    private String segundaTagNome;

    /**
     * This is a primitive, so an object whose setListaId was never called holds 0 rather than
     * null. It is written with writeLong but ignored by equals and hashCode.
     */
    private long listaId;

    /**
     * The three remover fields are stored separately from personagemNome, generoNome and tagNome.
     * One object can therefore carry both a value to include and a value to remove for the same
     * kind of filter.
     */
    private String removerPersonagemNome;
    private String removerGeneroNome;
    private String removerTagNome;

    /**
     * Builds an object with every field at its default; values arrive only through the setters or
     * the Parcel constructor.
     */
    public BrowseOpcoes() {
    }

    /**
     * Reads values back in exactly the order writeToParcel wrote them: eleven strings, the long
     * listaId, then the three remover strings. Moving, adding or dropping one read without the
     * matching write misaligns every later value.
     */
    protected BrowseOpcoes(Parcel parcel) {
        this.categoriaNome = parcel.readString();
        this.personagemNome = parcel.readString();
        this.segundoPersonagemNome = parcel.readString();
        this.generoNome = parcel.readString();
        this.segundoGeneroNome = parcel.readString();
        this.classificacaoNome = parcel.readString();
        this.terminadaNome = parcel.readString();
        this.segundaCategoriaNome = parcel.readString();
        this.palavraNome = parcel.readString();
        this.tagNome = parcel.readString();
        this.segundaTagNome = parcel.readString();
        this.listaId = parcel.readLong();
        this.removerPersonagemNome = parcel.readString();
        this.removerGeneroNome = parcel.readString();
        this.removerTagNome = parcel.readString();
    }

    public String getCategoriaNome() {
        return categoriaNome;
    }

    public String getClassificacaoNome() {
        return classificacaoNome;
    }

    public String getGeneroNome() {
        return generoNome;
    }

    public long getListaId() {
        return listaId;
    }

    public String getPalavraNome() {
        return palavraNome;
    }

    public String getPersonagemNome() {
        return personagemNome;
    }

    public String getRemoverGeneroNome() {
        return removerGeneroNome;
    }

    public String getRemoverPersonagemNome() {
        return removerPersonagemNome;
    }

    public String getRemoverTagNome() {
        return removerTagNome;
    }

    public String getSegundaCategoriaNome() {
        return segundaCategoriaNome;
    }

    public String getSegundaTagNome() {
        return segundaTagNome;
    }

    public String getSegundoGeneroNome() {
        return segundoGeneroNome;
    }

    public String getSegundoPersonagemNome() {
        return segundoPersonagemNome;
    }

    public String getTagNome() {
        return tagNome;
    }

    public String getTerminadaNome() {
        return terminadaNome;
    }

    public void setCategoriaNome(String categoriaNome) {
        this.categoriaNome = categoriaNome;
    }

    public void setClassificacaoNome(String classificacaoNome) {
        this.classificacaoNome = classificacaoNome;
    }

    public void setGeneroNome(String generoNome) {
        this.generoNome = generoNome;
    }

    public void setListaId(long listaId) {
        this.listaId = listaId;
    }

    public void setPalavraNome(String palavraNome) {
        this.palavraNome = palavraNome;
    }

    public void setPersonagemNome(String personagemNome) {
        this.personagemNome = personagemNome;
    }

    public void setRemoverGeneroNome(String removerGeneroNome) {
        this.removerGeneroNome = removerGeneroNome;
    }

    public void setRemoverPersonagemNome(String removerPersonagemNome) {
        this.removerPersonagemNome = removerPersonagemNome;
    }

    public void setRemoverTagNome(String removerTagNome) {
        this.removerTagNome = removerTagNome;
    }

    public void setSegundaCategoriaNome(String segundaCategoriaNome) {
        this.segundaCategoriaNome = segundaCategoriaNome;
    }

    public void setSegundaTagNome(String segundaTagNome) {
        this.segundaTagNome = segundaTagNome;
    }

    public void setSegundoGeneroNome(String segundoGeneroNome) {
        this.segundoGeneroNome = segundoGeneroNome;
    }

    public void setSegundoPersonagemNome(String segundoPersonagemNome) {
        this.segundoPersonagemNome = segundoPersonagemNome;
    }

    public void setTagNome(String tagNome) {
        this.tagNome = tagNome;
    }

    public void setTerminadaNome(String terminadaNome) {
        this.terminadaNome = terminadaNome;
    }

    // =============================================================================================
    // Métodos do parcelable
    // =============================================================================================

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no file descriptors, so no special contents flag is
        // reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so unset filters come back as null rather than as empty
        // strings.
        dest.writeString(this.categoriaNome);
        dest.writeString(this.personagemNome);
        dest.writeString(this.segundoPersonagemNome);
        dest.writeString(this.generoNome);
        dest.writeString(this.segundoGeneroNome);
        dest.writeString(this.classificacaoNome);
        dest.writeString(this.terminadaNome);
        dest.writeString(this.segundaCategoriaNome);
        dest.writeString(this.palavraNome);
        dest.writeString(this.tagNome);
        dest.writeString(this.segundaTagNome);
        // The long sits between the two groups of strings, and the Parcel constructor depends on
        // this exact position.
        dest.writeLong(this.listaId);
        dest.writeString(this.removerPersonagemNome);
        dest.writeString(this.removerGeneroNome);
        dest.writeString(this.removerTagNome);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        BrowseOpcoes that = (BrowseOpcoes) o;
        // Compares all fourteen strings with Objects.equals, which treats two nulls as equal;
        // listaId is skipped. The getClass check means an instance of a subclass never equals a
        // plain BrowseOpcoes.
        return Objects.equals(categoriaNome, that.categoriaNome) &&
                Objects.equals(personagemNome, that.personagemNome) &&
                Objects.equals(segundoPersonagemNome, that.segundoPersonagemNome) &&
                Objects.equals(generoNome, that.generoNome) &&
                Objects.equals(segundoGeneroNome, that.segundoGeneroNome) &&
                Objects.equals(classificacaoNome, that.classificacaoNome) &&
                Objects.equals(terminadaNome, that.terminadaNome) &&
                Objects.equals(segundaCategoriaNome, that.segundaCategoriaNome) &&
                Objects.equals(palavraNome, that.palavraNome) &&
                Objects.equals(tagNome, that.tagNome) &&
                Objects.equals(segundaTagNome, that.segundaTagNome) &&
                Objects.equals(removerPersonagemNome, that.removerPersonagemNome) &&
                Objects.equals(removerGeneroNome, that.removerGeneroNome) &&
                Objects.equals(removerTagNome, that.removerTagNome);
    }

    @Override
    public int hashCode() {
        // Hashes the same fourteen fields that equals compares and likewise leaves out listaId, so
        // equal objects always get equal hash codes.
        return Objects.hash(categoriaNome, personagemNome, segundoPersonagemNome, generoNome, segundoGeneroNome, classificacaoNome,
                terminadaNome, segundaCategoriaNome, palavraNome, tagNome, segundaTagNome, removerPersonagemNome,
                removerGeneroNome, removerTagNome);
    }

    /**
     * Android looks up this static field by name when unparcelling. createFromParcel delegates to
     * the protected constructor, and newArray only allocates an array filled with nulls.
     */
    public static final Creator<BrowseOpcoes> CREATOR = new Creator<BrowseOpcoes>() {
        public BrowseOpcoes createFromParcel(Parcel source) {
            return new BrowseOpcoes(source);
        }

        public BrowseOpcoes[] newArray(int size) {
            return new BrowseOpcoes[size];
        }
    };
}
