package com.selbezo.pesdk.util;

import android.util.Base64;
import android.util.Log;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reads the encrypted script format: Base64 text of AES/ECB/PKCS5Padding ciphertext.
 */
public class LauncherMiscUtil {

    /**
     * The key of encrypted script headers, and of bodies whose header gives none.
     */
    public static final byte[] FILE_KEY = { 'p', 'e', 's', 'd', 'k', '-', 's', 'c', 'r', 'i', 'p',
            't', '-', 'k', 'e', 'y' };

    public static byte[] decryptFileData(byte[] data) {
        // Same as decryptFileDataUsekey with FILE_KEY.
        return decryptFileDataUsekey(data, FILE_KEY);
    }

    /**
     * Bad input gives an empty array.
     */
    public static byte[] decryptFileDataUsekey(byte[] data, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // For AES the key must be 16, 24 or 32 bytes long; any other length fails, and the
            // method returns an empty array.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            // data is Base64 text and is decoded before decryption.
            return cipher.doFinal(Base64.decode(data, Base64.DEFAULT));
        } catch (Exception e) {
            Log.d("Mc/Launcher", "[LauncherMiscUtil] Fail to decrypt: " + e);
            // Returns an empty array, never null, on any failure: bad Base64, a wrong key or bad
            // padding. Callers cannot tell an empty plaintext from a failure.
            return new byte[0];
        }
    }
}
