/*
 * Implements many interfaces and holds only an integer kind, which chooses among component
 * factories, key storage types, task continuations and scope callbacks. The remaining methods
 * ignore kind. apply reads transport contexts from SQLite, matches tests view focus, and the hint
 * and before-send hooks delegate directly. Component kinds that aren't listed build a
 * LibraryReporter over a shared LibraryRegistry created on first use.
 */
package app.runtime;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import app.common.KeyStorage;
import app.common.Preconditions;
import app.components.ComponentFactory;
import app.components.QualifiedType;
import app.concurrent.SharedExecutor;
import app.persistence.DatabaseFunction;
import app.platform.LibraryEntry;
import app.platform.LibraryRegistry;
import app.platform.LibraryReporter;
import app.priority.PriorityMapping;
import app.registry.ComponentContainer;
import app.storage.EncryptedKeyStorage;
import app.tasks.Continuation;
import app.tasks.Task;
import app.tasks.TaskExecutionException;
import app.tasks.TaskImpl;
import app.views.ViewPredicate;

import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;

import io.sentry.Hint;
import io.sentry.IScope;
import io.sentry.ScopeCallback;
import io.sentry.SentryEvent;
import io.sentry.SentryOptions;
import io.sentry.android.replay.capture.SessionCaptureStrategy;
import io.sentry.flutter.SentryFlutterPlugin;
import io.sentry.util.HintUtils;
import io.sentry.util.TracingUtils;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CancellationException;

public final class ActionHandler implements DatabaseFunction, ComponentFactory, ViewPredicate, Continuation, ScopeCallback, SentryOptions.BeforeSendCallback, HintUtils.SentryHintFallback, HintUtils.SentryConsumer {
    public final int kind;

    public ActionHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public Object create(ComponentContainer container) {
        // Kinds 9 to 15 and 17 each return a fixed executor or registrar-built object; any other
        // kind, 16 included, falls through and builds a LibraryReporter.
        switch(this.kind) {
            case 9: 
                return ExecutorsRegistrar.a.get();
            case 10: 
                return ExecutorsRegistrar.c.get();
            case 11: 
                return ExecutorsRegistrar.b.get();
            case 12: {
                return SharedExecutor.INSTANCE;
            }
            case 13: {
                return TransportRegistrar.c(container);
            }
            case 14: {
                return TransportRegistrar.b(container);
            }
            case 15: {
                return TransportRegistrar.a(container);
            }
            case 17: {
                return FirebaseInstallationsRegistrar.a(container);
            }
        }
        // Collects every LibraryEntry registered in the container for the reporter.
        Set set = container.setOf(QualifiedType.of(LibraryEntry.class));
        // The shared registry is created lazily with double-checked locking.
        LibraryRegistry registry = LibraryRegistry.instance;
        if (registry == null) {
            synchronized (LibraryRegistry.class) {
                // Reading again inside the lock lets a thread that waited see a registry another
                // thread just stored, instead of replacing it.
                registry = LibraryRegistry.instance;
                if (registry == null) {
                    registry = new LibraryRegistry();
                    // entries is assigned before the registry is stored in instance, so readers
                    // that find a registry also find its entry set.
                    registry.entries = new HashSet<>();
                    LibraryRegistry.instance = registry;
                }
            }
        }
        return new LibraryReporter(set, registry);
    }

    @Override
    public void accept(Object object) {
        HintUtils.d(object);
    }

    @Override
    public Object apply(Object db) {
        SQLiteDatabase database = (SQLiteDatabase) db;
        // Selects the transport contexts that have at least one row in events; DISTINCT keeps one
        // row per context even when it has many events.
        Cursor cursor = database.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]);
        ArrayList<TransportContext> contexts;
        try {
            contexts = new ArrayList<>();
            while (cursor.moveToNext()) {
                TransportContextBuilder builder = TransportContext.builder();
                builder.setBackendName(cursor.getString(1));
                builder.priority = PriorityMapping.fromValue(cursor.getInt(2));
                String extras = cursor.getString(3);
                // Extras are stored Base64-encoded; a null column stays null rather than becoming
                // an empty array.
                builder.extras = extras == null ? null : Base64.decode(extras, Base64.DEFAULT);
                contexts.add(builder.build());
            }
        }
        finally {
            // The cursor is closed even if building a context throws.
            cursor.close();
        }
        return contexts;
    }

    public KeyStorage createStore(Context context) throws IOException, InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException {
        switch(this.kind) {
            // Kind 28 creates a plain KeyStorage; every other kind creates an EncryptedKeyStorage.
            case 28: {
                return new KeyStorage(context);
            }
        }
        return new EncryptedKeyStorage(context);
    }

    @Override
    public boolean matches(View view) {
        return view.hasFocus();
    }

    @Override
    public SentryEvent execute(SentryEvent sentryEvent, Hint hint) {
        return SentryFlutterPlugin.Companion.d(sentryEvent, hint);
    }

    @Override
    public Object parseRegistrationId(Task task) throws Throwable {
        // Kinds 18 and 19 return fixed values without looking at the task; every other kind
        // extracts a registration id from a completed TaskImpl.
        switch (this.kind) {
            case 18:
                return 403;
            case 19:
                return -1;
            default: {
                TaskImpl taskImpl = (TaskImpl) task;
                Object result;
                synchronized (taskImpl.lock) {
                    // The task must already be complete; its outcome fields are read under its
                    // lock.
                    Preconditions.checkState("Task is not yet complete", taskImpl.complete);
                    if (taskImpl.canceled) {
                        throw new CancellationException("Task is already canceled.");
                    }
                    // An IOException from the task is rethrown unchanged, while any other
                    // exception is wrapped in TaskExecutionException, so callers can tell the two
                    // apart.
                    if (IOException.class.isInstance(taskImpl.exception)) {
                        throw IOException.class.cast(taskImpl.exception);
                    }
                    Exception exception = taskImpl.exception;
                    if (exception != null) {
                        throw new TaskExecutionException(exception);
                    }
                    result = taskImpl.result;
                }
                Bundle bundle = (Bundle) result;
                // A null bundle is treated as the service being unavailable.
                if (bundle == null) {
                    throw new IOException("SERVICE_NOT_AVAILABLE");
                }
                // Keys are tried in order: registration_id, then unregistered, then error. E.g. a
                // bundle with only error "RST" throws INSTANCE_ID_RESET, and error "X" throws
                // IOException("X").
                String registrationId = bundle.getString("registration_id");
                if (registrationId == null) {
                    registrationId = bundle.getString("unregistered");
                    if (registrationId == null) {
                        String error = bundle.getString("error");
                        if ("RST".equals(error)) {
                            throw new IOException("INSTANCE_ID_RESET");
                        }
                        if (error != null) {
                            throw new IOException(error);
                        }
                        // A bundle with none of the three keys is logged with a stack trace and
                        // reported as SERVICE_NOT_AVAILABLE.
                        Log.w("FirebaseMessaging", "Unexpected response: " + bundle, new Throwable());
                        throw new IOException("SERVICE_NOT_AVAILABLE");
                    }
                }
                return registrationId;
            }
        }
    }

    @Override
    public void run(IScope iScope) {
        // Kind 23 goes to SessionCaptureStrategy.c; every other kind goes to TracingUtils.f.
        switch(this.kind) {
            case 23: {
                SessionCaptureStrategy.c(iScope);
                return;
            }
        }
        TracingUtils.f(iScope);
    }

    public ActionHandler(ComponentContainer container) {
        // The container argument is not used; kind is fixed at 20.
        this.kind = 20;
    }

    @Override
    public void accept(Object object, Class clazz) {
        HintUtils.c(object, clazz);
    }
}
