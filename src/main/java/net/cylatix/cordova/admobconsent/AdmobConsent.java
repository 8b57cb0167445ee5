/*
 * Cordova plugin that runs the User Messaging Platform consent flow and reports the result to
 * JavaScript. verifyConsent refreshes consent info, loads a form if one is available and shows it
 * when consent is required. changeConsentDecision shows the loaded form whatever the status, and
 * resetConsent clears stored consent. Every reporting path ends in checkConsent, which maps the
 * status and type to a string and sends it together with whether a dialog was shown.
 * consentInformation and consentForm are shared across calls, so a form exists only after a
 * verifyConsent whose update found one available.
 */
package net.cylatix.cordova.admobconsent;

import android.app.Activity;
import android.content.ContentResolver;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdmobConsent extends CordovaPlugin {

  private static final String TAG = "admobconsent";

  private static final String ACTION_VERIFY_CONSENT = "verifyConsent";
  private static final String ACTION_ASK_CONSENT = "changeConsentDecision";
  private static final String ACTION_RESET = "resetConsent";

  private ConsentInformation consentInformation;
  private Activity context;
  /**
   * Null until a load succeeds; while null, showForm only reports the status without a dialog.
   */
  private ConsentForm consentForm;

  @Override
  public boolean execute(String action, JSONArray data, CallbackContext callbackContext) throws JSONException {
    if(ACTION_VERIFY_CONSENT.equals(action)) {
      // The first argument is read as the debug flag; a missing or non-boolean value throws
      // JSONException out of execute.
      boolean debug = data.getBoolean(0);
      verifyConsent(callbackContext, debug);
    }else if(ACTION_ASK_CONSENT.equals(action)){
      changeConsentDecision(callbackContext);
    }
    else if(ACTION_RESET.equals(action)){
      resetConsent();
      callbackContext.success();
    }
    // Returns true for any action; only the three named actions reply on the callback.
    return true;
  }

  private void changeConsentDecision(CallbackContext cb) {
    // Forcing skips the REQUIRED check, but the form must already have been loaded, otherwise only
    // the status is reported.
    showForm(cb,true);
  }

  private void checkConsent(CallbackContext cb,boolean dialogShown){
    try {
      JSONObject obj = new JSONObject();
      obj.put("hasShownDialog",dialogShown);
      String consent;
      // NOT_REQUIRED wins over the type; otherwise a type of 1 reports PERSONALIZED and any other
      // type, 2 included, reports NON_PERSONALIZED.
      if (consentInformation.getConsentStatus() ==
              ConsentInformation.ConsentStatus.NOT_REQUIRED) {
        consent = "NOT_IN_EU";
      } else if (consentInformation.getConsentType() == 1) {
        consent = "PERSONALIZED";
      } else if (consentInformation.getConsentType() == 2) {
        consent = "NON_PERSONALIZED";
      } else {
        consent = "NON_PERSONALIZED";
      }

      obj.put("consent",consent);
      cb.success(obj);
    } catch (JSONException e) {
      cb.error(e.getMessage());
    }
  }

  private String getHashedDeviceId(){

    ContentResolver cr = this.context.getContentResolver();
    String androidId = cr == null ? null: Settings.Secure.getString(cr, Settings.Secure.ANDROID_ID);
    // A missing ID or any emulator match hashes the fixed string "emulator", so all such devices
    // share one test ID.
    String deviceID = androidId == null || isEmulator() ? "emulator" : androidId;
    return md5(deviceID);
  }

  private boolean isEmulator() {
    return Build.FINGERPRINT.startsWith("generic")
            || Build.FINGERPRINT.startsWith("unknown")
            || Build.MODEL.contains("google_sdk")
            || Build.MODEL.contains("Emulator")
            || Build.MODEL.contains("Android SDK built for x86")
            || Build.MANUFACTURER.contains("Genymotion")
            || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
            || "google_sdk".equals(Build.PRODUCT);
  }

  private String md5(String input){
    int attempts=0;
    // Retries the MD5 lookup up to three times, then returns null.
    while (attempts<3) {
      try {
        MessageDigest md = MessageDigest.getInstance("MD5");
        md.update(input.getBytes());
        // Pads the unsigned digest to 32 upper-case hex digits; without padding, a digest whose
        // first byte is 0x0A would print as 31 digits.
        return String.format(Locale.US,"%032X", new BigInteger(1, md.digest()));
      } catch (NoSuchAlgorithmException e) {
        attempts++;
      }catch (ArithmeticException e){
        return null;
      }
    }
    return null;
  }

  private void resetConsent(){
    consentInformation.reset();
  }

  private void showForm(final CallbackContext cb, boolean force){
    if(consentForm != null && (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED || force)) {
      consentForm.show(this.cordova.getActivity(), new ConsentForm.OnConsentFormDismissedListener() {
        @Override
        public void onConsentFormDismissed(FormError formError) {
          // The status is reported first, then a new form is loaded without showing it, so one is
          // ready for the next changeConsentDecision.
          checkConsent(cb,true);
          loadForm(cb, false);
        }
      });
    }else {
      checkConsent(cb,false);
    }
  }

  private void verifyConsent(final CallbackContext cb, boolean debug){
    ConsentRequestParameters.Builder paramsBuilder = new ConsentRequestParameters.Builder();
    if(debug){
      // Debug mode forces the EEA geography and registers this device's hashed ID as a test
      // device, so the form appears outside the EEA.
      ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(context)
              .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
              .addTestDeviceHashedId(getHashedDeviceId())
              .build();
      paramsBuilder.setConsentDebugSettings(debugSettings);
    }
    ConsentRequestParameters params = paramsBuilder.build();
    consentInformation = UserMessagingPlatform.getConsentInformation(context);
    consentInformation.requestConsentInfoUpdate(
            context,
            params,
            new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
              @Override
              public void onConsentInfoUpdateSuccess() {
                // The consent information state was updated.
                // You are now ready to check if a form is available.
                if (consentInformation.isConsentFormAvailable()) {
                  // With show set, the loaded form goes to showForm, which displays it only when
                  // status is REQUIRED and otherwise just reports status.
                  loadForm(cb, true);
                }else{
                  checkConsent(cb,false);
                }
              }
            },
            new ConsentInformation.OnConsentInfoUpdateFailureListener() {
              @Override
              public void onConsentInfoUpdateFailure(FormError formError) {
                // Handle the error.
                cb.error("Error load form");
              }
            });
  }

  @Override
  public void initialize(CordovaInterface cordova, CordovaWebView webView) {
    super.initialize(cordova, webView);
    context = cordova.getActivity();
    // Set here so resetConsent works before any verifyConsent call.
    consentInformation = UserMessagingPlatform.getConsentInformation(context);
    Log.d(TAG, "initialized consent plugin");
  }

  /**
   * On success this replaces consentForm; on failure the callback gets an error and any earlier
   * form stays in place.
   */
  public void loadForm(final CallbackContext cb, final boolean show){
    UserMessagingPlatform.loadConsentForm(
            context,
            new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
              @Override
              public void onConsentFormLoadSuccess(ConsentForm form) {
                consentForm = form;
                if (show) {
                  showForm(cb,false);
                }
              }
            },
            new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
              @Override
              public void onConsentFormLoadFailure(FormError formError) {
                // Handle the error.
                cb.error("error load consent");

              }
            }
    );
  }

}
