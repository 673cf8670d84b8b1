package com.belnoza.android.activities;

// SKELETON: filled by its feature issue.
public class ConfiguracoesIdiomasActivity extends BaseActivity {
    public void finishWithIdiomaChanged() {
    }
}
