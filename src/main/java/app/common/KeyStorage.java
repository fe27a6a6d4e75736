/*
 * Loads or creates one AES secret key, kept in a PKCS12 keystore file in the app's private files
 * directory and keyed by an alias. The constructor does all the work: it opens the file if it
 * exists, adds a freshly generated key only when the alias is absent, writes the file back in that
 * case, and exposes the key through a final field. Subclasses pass a different alias, and so get a
 * different file and key.
 */
package app.common;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public class KeyStorage {
    public final SecretKey key;

    public KeyStorage(Context context) throws IOException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, CertificateException {
        this(context, "app_key");
    }

    protected KeyStorage(Context context, String alias) throws IOException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, CertificateException {
        // Both the file name and the entry name come from the alias, so "app_key" reads and writes
        // app_key.p12.
        File file = new File(context.getFilesDir(), alias + ".p12");
        char[] password = context.getPackageName().toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        // When no file exists the stream is null, and KeyStore.load with a null stream starts an
        // empty store instead of failing.
        try (InputStream in = file.exists() ? new FileInputStream(file) : null) {
            keyStore.load(in, password);
        }
        // The file is written only when a new key had to be generated; an existing entry is reused
        // unchanged across runs.
        if (!keyStore.containsAlias(alias)) {
            keyStore.setEntry(alias, new KeyStore.SecretKeyEntry(KeyGenerator.getInstance("AES").generateKey()), new KeyStore.PasswordProtection(password));
            try (FileOutputStream out = new FileOutputStream(file)) {
                keyStore.store(out, password);
            }
        }
        this.key = (SecretKey) keyStore.getKey(alias, password);
    }
}
