/*
 * Starts the AppLovin SDK when Cordova initializes the plugin and registers an adapter in the
 * shared mediation list, so consent broadcasts reach AppLovin's privacy settings. The adapter
 * overrides only setConsent, so request builders pass through it unchanged.
 */
package net.cylatix.cordova.applovin;

import android.content.Context;
import android.util.Log;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;

import name.garvilix.cordova.admob.MediationRegister;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;

public class Applovin extends CordovaPlugin {
    ApplovinExtraBundle manager = null;
    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        AppLovinSdk.initializeSdk(this.cordova.getActivity().getApplicationContext());

        manager = new ApplovinExtraBundle("Applovin");
        // The context must be set before any consent broadcast, since setConsent hands it straight
        // to AppLovin.
        manager.setContext(this.cordova.getActivity().getApplicationContext());
        MediationRegister.registerMediation(manager);

        Log.w("applovin","applovin init");
    }

    public class ApplovinExtraBundle extends MediationRegister{
        Context myContext;
        public ApplovinExtraBundle(String theName) {
            super(theName);
        }
        @Override
        public void setConsent(boolean theConsent) {
            AppLovinPrivacySettings.setHasUserConsent(theConsent,myContext);
        }
        public void setContext(Context _context) {
            myContext = _context;
        }
    }

}
