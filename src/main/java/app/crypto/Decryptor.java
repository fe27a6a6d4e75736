/*
 * Declares a single decrypt call over a byte array and an integer padding value.
 */
package app.crypto;

import java.security.GeneralSecurityException;

public interface Decryptor {
    byte[] decrypt(byte[] data, int padding) throws GeneralSecurityException;
}
