/*
 * Runs the plugin under Robolectric as a Cordova app would. start parses plugin.xml into plugin
 * entries and builds a PluginManager on a proxied CordovaWebView whose sendPluginResult calls
 * append to results. exec sends actions to the AdmobConsent service, and answer clicks the pending
 * consent dialog. start must run before exec. run is a manual walk-through: it asks for consent,
 * answers as the "answer" system property says, hands the outcome to the mediations and prints
 * AppLovin's stored consent.
 */
package net.cylatix.cordova;

import android.app.AlertDialog;
import android.util.Xml;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.sdk.AppLovinPrivacySettings;

import java.io.FileReader;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import name.garvilix.cordova.admob.MediationRegister;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginManager;
import org.apache.cordova.PluginResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class CordovaAppExample {
    public final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).get();
    public final List<PluginResult> results = new ArrayList<>();
    public PluginManager pluginManager;

    public void start() throws Exception {
        XmlPullParser xml = Xml.newPullParser();
        // The relative path is resolved against the process's working directory.
        xml.setInput(new FileReader("plugin.xml"));
        ConfigXmlParser config = new ConfigXmlParser();
        config.parse(xml);
        // Every method other than sendPluginResult does nothing and returns null. Only methods
        // returning void or an object can be called on this proxy, because a primitive return type
        // cannot be unboxed from null.
        CordovaWebView webView = (CordovaWebView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {CordovaWebView.class}, (proxy, method, args) -> {
                    if (method.getName().equals("sendPluginResult")) {
                        PluginResult result = (PluginResult) args[0];
                        System.out.println("result " + result.getStatus() + ": " + result.getMessage());
                        results.add(result);
                    }
                    return null;
                });
        pluginManager = new PluginManager(webView, new CordovaInterfaceImpl(activity), config.getPluginEntries());
        pluginManager.init();
    }

    public String exec(String action, String args) {
        // The callback id grows with the number of results, e.g. "callback0" then "callback1". The
        // returned message is the latest result, which is an earlier call's if this action has not
        // answered yet, as when it waits on a dialog.
        pluginManager.exec("AdmobConsent", action, "callback" + results.size(), args);
        return last();
    }

    public String last() {
        return results.isEmpty() ? null : results.get(results.size() - 1).getMessage();
    }

    public boolean answer(boolean personalized) {
        // The latest dialog may already be dismissed. The isShowing check keeps an answered dialog
        // from being clicked twice, and false tells the caller that nothing was pending.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog == null || !dialog.isShowing()) {
            return false;
        }
        dialog.getButton(personalized ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs the queued main-thread work so the plugin's result after the dismissal is in
        // results before this returns.
        ShadowLooper.idleMainLooper();
        return true;
    }

    @Test
    public void run() throws Exception {
        start();
        exec("verifyConsent", "[true]");
        // Personalized unless the property is exactly "no", e.g. -Danswer=no picks
        // non-personalized.
        answer(!"no".equals(System.getProperty("answer")));
        // The quotes matter: "\"NON_PERSONALIZED\"" contains PERSONALIZED but not
        // "\"PERSONALIZED\"", so only a personalized answer gives true.
        MediationRegister.callAllMediationForSetConsent(last().contains("\"PERSONALIZED\""));
        System.out.println("AppLovin hasUserConsent: " + AppLovinPrivacySettings.hasUserConsent(activity));
    }
}
