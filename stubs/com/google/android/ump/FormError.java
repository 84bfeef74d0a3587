/*
 * Stand-in for the User Messaging Platform's FormError (the consent SDK is not served by any
 * reachable registry): the error a form reports on dismissal.
 */
package com.google.android.ump;

public class FormError {
    private final String message;

    public FormError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
