// Stand-in for the Vungle ads SDK, which no registry here serves: it only keeps the consent given.
package com.vungle.ads;

public class VunglePrivacySettings {
    private static boolean gdprConsent;

    public static void setGDPRStatus(boolean consent, String consentMessageVersion) {
        gdprConsent = consent;
    }
}
