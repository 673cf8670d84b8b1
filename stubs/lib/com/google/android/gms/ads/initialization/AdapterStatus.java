// Stand-in for the AdMob SDK, which no registry here serves: ads never load, their failure callbacks run.
package com.google.android.gms.ads.initialization;

public class AdapterStatus {
    public String getDescription() {
        return "";
    }

    public int getLatency() {
        return 0;
    }
}
