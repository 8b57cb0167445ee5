// Stand-in for Google's UMP SDK: keeps the consent status and type in SharedPreferences.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class ConsentInformation {
    private final SharedPreferences prefs;

    ConsentInformation(Context context) {
        prefs = context.getSharedPreferences("ump", Context.MODE_PRIVATE);
    }

    public interface ConsentStatus {
        int UNKNOWN = 0;
        int REQUIRED = 1;
        int NOT_REQUIRED = 2;
        int OBTAINED = 3;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    /** Nothing here locates the device: only the EEA debug geography requires consent. */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        if (params.debugSettings.debugGeography != ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA) {
            prefs.edit().putInt("status", ConsentStatus.NOT_REQUIRED).apply();
        } else if (getConsentStatus() != ConsentStatus.OBTAINED) {
            prefs.edit().putInt("status", ConsentStatus.REQUIRED).apply();
        }
        // Succeeds at once and never calls onFailure, unlike UMP, which answers asynchronously
        // after a network request.
        onSuccess.onConsentInfoUpdateSuccess();
    }

    public int getConsentStatus() {
        return prefs.getInt("status", ConsentStatus.UNKNOWN);
    }

    /** 1: personalized, 2: non-personalized, 0: unknown. */
    public int getConsentType() {
        return prefs.getInt("type", 0);
    }

    public boolean isConsentFormAvailable() {
        return getConsentStatus() != ConsentStatus.NOT_REQUIRED;
    }

    public void reset() {
        prefs.edit().clear().apply();
    }

    void obtain(int consentType) {
        prefs.edit().putInt("status", ConsentStatus.OBTAINED).putInt("type", consentType).apply();
    }
}
