/*
 * Read-only holder of a warning's id, title, text and date, plus a status code and message; with
 * only getters and no setters, nothing in this class changes a field after it is filled.
 */
package com.belnoza.android.domain;

import java.util.Date;

/**
 * A warning the moderation sent to the user.
 */
public class Advertencia {

    private long advertenciaId;
    private String advertenciaTitulo;
    private String advertenciaTexto;
    private Date advertenciaData;
    private int status;
    private String mensagem;

    public Date getAdvertenciaData() {
        return advertenciaData;
    }

    public long getAdvertenciaId() {
        return advertenciaId;
    }

    public String getAdvertenciaTexto() {
        return advertenciaTexto;
    }

    public String getAdvertenciaTitulo() {
        return advertenciaTitulo;
    }

    public String getMensagem() {
        return mensagem;
    }

    public int getStatus() {
        return status;
    }
}
