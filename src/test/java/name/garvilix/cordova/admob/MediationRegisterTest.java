/*
 * Checks that MediationRegister's static list passes consent and each AdRequest.Builder stage on
 * to every registered mediation. Recorder stores the consent it gets and tags the builder with a
 * keyword made from its name. The test clears the shared list, registers two recorders, and chains
 * the non-personalized, inter and rewarded calls. It then compares the keywords that come out.
 */
package name.garvilix.cordova.admob;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.ads.AdRequest;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediationRegisterTest {
    static class Recorder extends MediationRegister {
        /**
         * Boxed so that it stays null until setConsent runs, which lets the asserts tell "never
         * called" apart from false.
         */
        Boolean consent;

        Recorder(String name) {
            super(name);
        }

        @Override
        public void setConsent(boolean theConsent) {
            consent = theConsent;
        }

        @Override
        public AdRequest.Builder pushExtraBundleInter(AdRequest.Builder adRequest) {
            return adRequest.addKeyword(mediationName + "-inter");
        }

        @Override
        public AdRequest.Builder pushExtraBundleRewarded(AdRequest.Builder adRequest) {
            return adRequest.addKeyword(mediationName + "-rewarded");
        }

        @Override
        public AdRequest.Builder pushExtraBundleNonPersonalizedAds(AdRequest.Builder adRequest) {
            // Drops the incoming builder and starts a new one, so only the last registered
            // mediation's keyword survives this stage; that is why the expected set has "b-npa"
            // but no "a-npa".
            return new AdRequest.Builder().addKeyword(mediationName + "-npa");
        }
    }

    @Test
    public void handsConsentAndAdRequestsToEachMediation() {
        // listMediation is static and outlives each test, so earlier registrations, such as those
        // made at plugin start in other tests, are removed first.
        MediationRegister.listMediation.clear();
        Recorder first = new Recorder("a");
        Recorder last = new Recorder("b");
        MediationRegister.registerMediation(first);
        MediationRegister.registerMediation(last);

        MediationRegister.callAllMediationForSetConsent(false);
        assertEquals(Boolean.FALSE, first.consent);
        assertEquals(Boolean.FALSE, last.consent);

        AdRequest.Builder builder = MediationRegister.callAllMediationForNonPersonalizedAds(new AdRequest.Builder());
        builder = MediationRegister.callAllMediationForRewarded(MediationRegister.callAllMediationForInter(builder));
        // A Set is compared, so the order in which the keywords were added does not matter.
        assertEquals(Set.of("b-npa", "a-inter", "b-inter", "a-rewarded", "b-rewarded"), builder.build().getKeywords());
    }
}
