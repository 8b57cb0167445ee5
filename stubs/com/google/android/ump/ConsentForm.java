// Stand-in for Google's UMP SDK: asks with a plain dialog.
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class ConsentForm {
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    /**
     * Shows a plain two-button dialog instead of UMP's loaded form, and stores the answer as
     * consent type 1 or 2.
     */
    public void show(Activity activity, final OnConsentFormDismissedListener listener) {
        final ConsentInformation info = UserMessagingPlatform.getConsentInformation(activity);
        DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                info.obtain(which == DialogInterface.BUTTON_POSITIVE ? 1 : 2);
                listener.onConsentFormDismissed(null);
            }
        };
        new AlertDialog.Builder(activity)
                .setMessage("May ads be personalized for you?")
                .setPositiveButton("Personalized", answer)
                .setNegativeButton("Non-personalized", answer)
                .setCancelable(false)
                .show();
    }
}
