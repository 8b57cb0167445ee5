/*
 * Keeps one process-wide list of mediation adapters and runs each hook over all of them in
 * registration order. Subclasses override the per-format hooks to add extras to an
 * AdRequest.Builder. The static callAll methods pass one builder through every registered adapter,
 * each receiving what the previous one returned. Consent changes are sent to every adapter the
 * same way.
 */
package name.garvilix.cordova.admob;

import android.util.Log;

import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.List;

public class MediationRegister {
    private static final String TAG = "MediationAdMob";

    /**
     * Shared by all instances and never pruned; registering the same adapter twice makes every
     * hook run twice on it.
     */
    public static List<MediationRegister> listMediation = new ArrayList<MediationRegister>();
    public String mediationName                         = "";

    public MediationRegister(String name) {
        mediationName = name;
    }

    /**
     * The base hooks return the builder unchanged, so an adapter that overrides none of them
     * leaves requests as they were.
     */
    public AdRequest.Builder pushExtraBundleInter(AdRequest.Builder adRequest) {
        return adRequest;
    }

    public AdRequest.Builder pushExtraBundleRewarded(AdRequest.Builder adRequest) {
        return adRequest;
    }

    public AdRequest.Builder pushExtraBundleNonPersonalizedAds(AdRequest.Builder adRequest) {
        return adRequest;
    }

    public void setConsent(boolean theConsent) {}

    public static void registerMediation(MediationRegister mediationToRegister) {
        Log.w(TAG, "init Mediation for " + mediationToRegister.mediationName);
        listMediation.add(mediationToRegister);
    }

    public static AdRequest.Builder callAllMediationForInter(AdRequest.Builder adRequest) {
        for (MediationRegister m : MediationRegister.listMediation) {
            // Reassigning lets an adapter return a different builder; with an empty list the input
            // comes back untouched.
            adRequest = m.pushExtraBundleInter(adRequest);
        }

        return adRequest;
    }

    public static AdRequest.Builder callAllMediationForRewarded(AdRequest.Builder adRequest) {
        for (MediationRegister m : MediationRegister.listMediation) {
            adRequest = m.pushExtraBundleRewarded(adRequest);
        }

        return adRequest;
    }

    public static AdRequest.Builder callAllMediationForNonPersonalizedAds(AdRequest.Builder adRequest) {
        for (MediationRegister m : MediationRegister.listMediation) {
            adRequest = m.pushExtraBundleNonPersonalizedAds(adRequest);
        }

        return adRequest;
    }

    public static void callAllMediationForSetConsent(boolean theConsent) {
        for (MediationRegister m : MediationRegister.listMediation) {
            Log.w(TAG, "[GLOBAL] setConsent " + m.mediationName + " to " + theConsent);
            m.setConsent(theConsent);
        }
    }
}
