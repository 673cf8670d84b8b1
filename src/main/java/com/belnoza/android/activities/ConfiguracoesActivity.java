package com.belnoza.android.activities;

// SKELETON: filled by its feature issue.
public class ConfiguracoesActivity extends BaseActivity {
    public boolean idiomaAlterado;
    public boolean themeAlterado;
}
