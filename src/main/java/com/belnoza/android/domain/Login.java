package com.belnoza.android.domain;

/**
 * The reply of a sign-in: the session Token and Login on success; for a social sign-in without an
 * account, the Email to sign up with.
 */
public class Login {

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
