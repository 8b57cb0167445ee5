/*
 * Drives the AdmobConsent plugin through CordovaAppExample against the UMP classes under stubs.
 * Each test checks the JSON of verifyConsent, changeConsentDecision and resetConsent, and whether
 * a consent dialog appears. Before each test the static mediation list is cleared and a new app is
 * started. Consent kept in SharedPreferences is still there when a test builds a second app.
 */
package net.cylatix.cordova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.applovin.sdk.AppLovinPrivacySettings;

import name.garvilix.cordova.admob.MediationRegister;

import org.apache.cordova.PluginResult;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PluginsTest {
    /**
     * Result after the dialog was shown and answered "Personalized"; the other expected strings
     * are derived from it by replace.
     */
    static final String PERSONALIZED = "{\"hasShownDialog\":true,\"consent\":\"PERSONALIZED\"}";

    CordovaAppExample app = new CordovaAppExample();

    @Before
    public void start() throws Exception {
        // Cleared before start so that the mediation registered during plugin init is element 0.
        MediationRegister.listMediation.clear();
        app.start();
    }

    @Test
    public void applovinRegistersItsMediationAtStartAndTakesConsent() {
        assertEquals("Applovin", MediationRegister.listMediation.get(0).mediationName);
        MediationRegister.callAllMediationForSetConsent(true);
        assertTrue(AppLovinPrivacySettings.hasUserConsent(app.activity));
        MediationRegister.callAllMediationForSetConsent(false);
        assertFalse(AppLovinPrivacySettings.hasUserConsent(app.activity));
    }

    @Test
    public void verifyConsentOutsideTheEeaShowsNoDialog() {
        // With the flag false no dialog is pending afterwards, so answer returns false.
        assertEquals("{\"hasShownDialog\":false,\"consent\":\"NOT_IN_EU\"}", app.exec("verifyConsent", "[false]"));
        assertFalse(app.answer(true));
    }

    @Test
    public void verifyConsentAsksOnceThenReportsTheAnswer() {
        app.exec("verifyConsent", "[true]");
        assertTrue(app.answer(true));
        assertEquals(PERSONALIZED, app.last());
        // "true" to "false" gives {"hasShownDialog":false,"consent":"PERSONALIZED"}: the stored
        // answer is reported without asking again.
        assertEquals(PERSONALIZED.replace("true", "false"), app.exec("verifyConsent", "[true]"));
        assertFalse(app.answer(true));
    }

    @Test
    public void changeConsentDecisionAsksAgain() {
        app.exec("verifyConsent", "[true]");
        app.answer(false);
        // Replacing "PERS" gives "NON_PERSONALIZED", the result of the negative button.
        assertEquals(PERSONALIZED.replace("PERS", "NON_PERS"), app.last());
        app.exec("changeConsentDecision", "[]");
        assertTrue(app.answer(true));
        assertEquals(PERSONALIZED, app.last());
    }

    @Test
    public void resetConsentMakesVerifyConsentAskAgain() {
        app.exec("verifyConsent", "[true]");
        app.answer(true);
        app.exec("resetConsent", "[]");
        app.exec("verifyConsent", "[true]");
        assertTrue(app.answer(true));
    }

    @Test
    public void resetAndChangeConsentDecisionAfterARestart() throws Exception {
        app.exec("verifyConsent", "[true]");
        app.answer(true);
        // The new app runs in the same Robolectric application, so it sees the consent the first
        // app stored, and resetConsent has that to clear.
        app = new CordovaAppExample();
        app.start();
        app.exec("resetConsent", "[]");
        assertEquals("{\"hasShownDialog\":false,\"consent\":\"NON_PERSONALIZED\"}", app.exec("changeConsentDecision", "[]"));
    }

    @Test
    public void verifyConsentWithoutItsFlagIsAJsonError() {
        app.exec("verifyConsent", "[]");
        // getStatus returns an int, hence the ordinal; results.get(0) is this test's only result.
        assertEquals(PluginResult.Status.JSON_EXCEPTION.ordinal(), app.results.get(0).getStatus());
    }
}
