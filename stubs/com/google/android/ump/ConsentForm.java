/*
 * Stand-in for the User Messaging Platform's ConsentForm (the consent SDK is not served by any
 * reachable registry): only the dismissal listener that the forms report to.
 */
package com.google.android.ump;

public interface ConsentForm {

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
