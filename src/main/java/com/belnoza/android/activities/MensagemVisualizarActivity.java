package com.belnoza.android.activities;

// SKELETON: filled by its feature issue.
public class MensagemVisualizarActivity extends BaseActivity {
}
