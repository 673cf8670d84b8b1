package com.belnoza.android.activities;

// SKELETON: filled by its feature issue.
public class CapituloActivity extends BaseActivity {
    public void onReaderTap() {
    }

    public void openLink(android.net.Uri uri) {
    }
}
