/*
 * Two deletion modes, each exposing a fixed integer code as value.
 */
package app.model;

public enum DeleteMode {

    TRASH (0),
    EXCEPTION (1);

    public final int value;

    DeleteMode (int mCode) {

        value = mCode;
    }

}
