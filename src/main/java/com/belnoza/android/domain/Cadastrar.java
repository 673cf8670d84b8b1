package com.belnoza.android.domain;

/**
 * The reply of a sign-up: the session Token and Login of the new account on success.
 */
public class Cadastrar {

    private int status;
    private String mensagem;
    private String login;
    private String token;
    private String email;

    public String getEmail() {
        return email;
    }

    public String getLogin() {
        return login;
    }

    public String getMensagem() {
        return mensagem;
    }

    public int getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }
}
