/*
 * Stand-in for the User Messaging Platform's ConsentInformation (the consent SDK is not served by
 * any reachable registry). Only the status is read; UserMessagingPlatform's instance answers
 * NOT_REQUIRED.
 */
package com.google.android.ump;

public interface ConsentInformation {

    int getConsentStatus();

    @interface ConsentStatus {
        int UNKNOWN = 0;
        int NOT_REQUIRED = 1;
        int REQUIRED = 2;
        int OBTAINED = 3;
    }
}
