/*
 * Opens a story from a short link whose first path segment is the numeric story id, such as /55.
 * It needs a stored token, sends any failure to MainActivity and finishes on every path.
 */
package com.belnoza.android.activities;

import prefs.DateFormatter;
import prefs.PreferencesManager;
import util.StringUtils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class ParseDeepShortLinkActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (StringUtils.isEmpty(PreferencesManager.getInstance(ParseDeepShortLinkActivity.this).getToken())) {
            startActivity(new Intent(ParseDeepShortLinkActivity.this, MainActivity.class));
            this.finish();
            return;
        }

        Uri deepLink = getIntent().getData();

        if (deepLink == null) {
            startActivity(new Intent(ParseDeepShortLinkActivity.this, MainActivity.class));
            this.finish();
            return;
        }

        try {
            // A null path returns without starting anything, and the finally block still finishes
            // the activity.
            if (deepLink.getPath() == null) {
                return;
            }

            long conteudoId = DateFormatter.parseLong(DateFormatter.getPathSegment(deepLink, 0 /* start */));

            // Zero or less is rejected through the catch, which opens MainActivity instead.
            if (conteudoId <= 0) {
                throw new NullPointerException("ConteudoId == null");
            }

            Intent intent = new Intent(ParseDeepShortLinkActivity.this, HistoriaActivity.class);
            intent.putExtra("itemHistoriaId", conteudoId);

            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();

            startActivity(new Intent(ParseDeepShortLinkActivity.this, MainActivity.class));
        } finally {
            this.finish();
        }
    }
}
