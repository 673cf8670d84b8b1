package com.belnoza.android.activities;

// SKELETON: filled by its feature issue.
public class ConfiguracoesThemeActivity extends BaseActivity {
    public void finishWithThemeChanged() {
    }
}
