/*
 * Holds the generated R.string ids of two MIME-type strings, not the strings themselves.
 */
package resources;

import com.evretor.trashmanagement.R;

/** Plain strings. */
public abstract class StringResIds {
    public static int fileMimeType = R.string.fileMimeType;
    public static int imageMimeType = R.string.imageMimeType;
}
