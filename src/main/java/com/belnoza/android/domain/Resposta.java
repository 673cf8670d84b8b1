package com.belnoza.android.domain;

/**
 * The reply of a write: Status 200 on success, another Status with a Mensagem to show otherwise.
 */
public class Resposta {

    private int status;
    private String mensagem;

    public String getMensagem() {
        return mensagem;
    }

    public int getStatus() {
        return status;
    }
}
