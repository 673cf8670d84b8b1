// Stand-in for AppLovin's AdMob mediation adapter, which no registry here serves; ads never load.
package com.applovin.mediation;

import android.os.Bundle;

public class AppLovinExtras {
    public static class Builder {
        private final Bundle extras = new Bundle();

        public Builder setMuteAudio(boolean mute) {
            extras.putBoolean("mute_audio", mute);
            return this;
        }

        public Bundle build() {
            return extras;
        }
    }
}
