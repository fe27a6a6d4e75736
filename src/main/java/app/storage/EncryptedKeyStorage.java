/*
 * Same key storage as KeyStorage but under the alias encrypted_key, so it keeps its own key in
 * encrypted_key.p12, apart from the default app_key entry.
 */
package app.storage;

import android.content.Context;

import app.common.KeyStorage;

import java.io.IOException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

public final class EncryptedKeyStorage extends KeyStorage {
    public EncryptedKeyStorage(Context context) throws IOException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, CertificateException {
        super(context, "encrypted_key");
    }
}
