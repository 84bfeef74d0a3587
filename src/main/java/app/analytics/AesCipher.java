/*
 * Encrypts and decrypts strings with one AES key that the constructor builds from a fixed string
 * and the app string resource keySeed. encrypt returns URL-safe, unwrapped Base64 text, and
 * decrypt expects that same format, so text made by one method can be read by the other. A null
 * input gives null. A GeneralSecurityException is rethrown as an unchecked RuntimeException.
 */
package app.analytics;

import android.content.Context;
import android.util.Base64;

import app.resources.AppStringId;

import java.security.GeneralSecurityException;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

class AesCipher {
    private final Key key;

    public AesCipher(Context context) {
        DebugLog.logMethodIf(false);
        // The key is 16 characters taken from the combined string, offset by the suffix length
        String val = "YOUR_AES_KEY_MATERIAL_HERE_000";
        val += context.getString(AppStringId.keySeed);
        // If keySeed has n characters, this keeps characters n through n+15 of the combined
        // string, so the key is always 16 bytes (AES-128). It throws
        // StringIndexOutOfBoundsException if the combined string is shorter than n+16.
        val = val.substring(context.getString(AppStringId.keySeed).length(), context.getString(AppStringId.keySeed).length() + 16);
        key = new SecretKeySpec(val.getBytes(), "AES");
    }

    public String decrypt(String base64EncodedString) {
        DebugLog.logMethodIf(false);
        try {
            if (base64EncodedString == null) {
                return null;
            }
            // Both methods use the same transformation string, so the provider picks the same mode
            // and padding for each.
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            // The flags must match those used in encrypt. Android's Base64.decode throws
            // IllegalArgumentException on malformed input, and the catch below does not handle it.
            byte[] encryptedData = Base64.decode(base64EncodedString, Base64.URL_SAFE | Base64.NO_WRAP);
            final byte[] decodedBytes = cipher.doFinal(encryptedData);
            return new String(decodedBytes);
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
    }

    public String encrypt(String stringToEncrypt) {
        DebugLog.logMethodIf(false);
        try {
            if (stringToEncrypt == null) {
                return null;
            }
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] encryptedData = cipher.doFinal(stringToEncrypt.getBytes());
            return Base64.encodeToString(encryptedData, Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new RuntimeException(e);
        }
    }
}
