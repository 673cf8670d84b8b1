/*
 * Carries one feed post and its author as plain fields read through getters; only the avatar and
 * username can be set after construction. The avatar is stored as given and expanded into a full
 * address on each read, so setUsuarioAvatar may take either a bare file name or a full URI.
 */
package com.belnoza.android.domain;

import java.util.Date;

import util.StringUtils;

/**
 * A post of the activity feed, with its author and, for a shared item, the item's title,
 * description, image and link. parentId is the post it answers, 0 for a top post. Identity is
 * atividadeId alone.
 */
public class Atividade {

    private long atividadeId;
    private long parentId;
    private String atividadeTitulo;
    private String atividadeDescricao;
    private String atividadeImagem;
    private String atividadeMensagem;
    private String atividadeLink;
    private Date atividadeData;
    private boolean atividadeDestaque;

    private long usuarioId;
    private String usuarioPrefix;
    private String usuarioLogin;
    private String usuarioUsuario;
    private String usuarioAvatar;
    private String usuarioThemeColor;
    private boolean usuarioVerificado;
    private boolean usuarioPremium;

    public Atividade() {

    }

    /**
     * Builds a post known only by its id. It equals any full copy with the same id, so it can
     * serve as a key for list lookups.
     */
    public Atividade(long atividadeId) {
        this.atividadeId = atividadeId;
    }

    public Date getAtividadeData() {
        return atividadeData;
    }

    public String getAtividadeDescricao() {
        return atividadeDescricao;
    }

    public long getAtividadeId() {
        return atividadeId;
    }

    public String getAtividadeImagem() {
        return atividadeImagem;
    }

    public String getAtividadeLink() {
        return atividadeLink;
    }

    public String getAtividadeMensagem() {
        return atividadeMensagem;
    }

    public String getAtividadeTitulo() {
        return atividadeTitulo;
    }

    public long getParentId() {
        return parentId;
    }

    /**
     * Empty values, https URIs and file URIs come back unchanged. Anything else is taken as a file
     * name under the avatar upload path, so avatar.png becomes that path followed by avatar.png.
     */
    public String getUsuarioAvatar() {
        if (StringUtils.isEmpty(usuarioAvatar) ||
                usuarioAvatar.startsWith("https://") ||
                usuarioAvatar.startsWith("file://")) {
            return usuarioAvatar;
        }
        return "https://uploads.example/usuarios/avatares/" + usuarioAvatar;
    }

    public long getUsuarioId() {
        return usuarioId;
    }

    public String getUsuarioLogin() {
        return usuarioLogin;
    }

    public String getUsuarioPrefix() {
        return usuarioPrefix;
    }

    public String getUsuarioThemeColor() {
        return usuarioThemeColor;
    }

    public String getUsuarioUsuario() {
        return usuarioUsuario;
    }

    public boolean isAtividadeDestaque() {
        return atividadeDestaque;
    }

    public boolean isUsuarioPremium() {
        return usuarioPremium;
    }

    public boolean isUsuarioVerificado() {
        return usuarioVerificado;
    }

    /**
     * Stores the raw value; getUsuarioAvatar adds the upload path only when it is read.
     */
    public void setUsuarioAvatar(String usuarioAvatar) {
        this.usuarioAvatar = usuarioAvatar;
    }

    public void setUsuarioUsuario(String usuarioUsuario) {
        this.usuarioUsuario = usuarioUsuario;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Atividade atividade = (Atividade) o;
        return atividadeId == atividade.atividadeId;
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits of the id onto the low ones, the same value Long.hashCode gives,
        // so equal ids always hash alike.
        return (int) (atividadeId ^ (atividadeId >>> 32));
    }
}
