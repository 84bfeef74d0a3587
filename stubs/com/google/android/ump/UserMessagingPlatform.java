/*
 * Stand-in for the User Messaging Platform consent SDK (com.google.android.ump:user-messaging-
 * platform), which no reachable registry serves. It hands out the consent information, which
 * answers that no consent is required.
 */
package com.google.android.ump;

import android.content.Context;

public final class UserMessagingPlatform {

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return () -> ConsentInformation.ConsentStatus.NOT_REQUIRED;
    }
}
