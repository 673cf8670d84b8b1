// Stand-in for AppLovin's AdMob mediation adapter, which no registry here serves; ads never load.
package com.applovin.mediation;

public class ApplovinAdapter {
}
