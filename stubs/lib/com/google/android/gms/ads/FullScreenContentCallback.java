// Stand-in for the AdMob SDK, which no registry here serves: ads never load, their failure callbacks run.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }
}
