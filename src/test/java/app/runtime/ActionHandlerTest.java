/*
 * Robolectric tests for ActionHandler, where the int given to its constructor selects what each
 * method does. That covers which component create builds from a container, which key store
 * createStore makes, whether a view matches, how parseRegistrationId reads a task, and what the
 * Sentry hooks change. The stubbed Firebase and Sentry classes record their effects in public
 * fields, which the tests then inspect. bundleTask builds a finished task around a one-entry
 * Bundle, and failure captures what parseRegistrationId throws for a task.
 */
package app.runtime;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.common.KeyStorage;
import app.concurrent.SharedExecutor;
import app.platform.LibraryEntry;
import app.platform.LibraryReporter;
import app.registry.ComponentContainer;
import app.storage.EncryptedKeyStorage;
import app.tasks.TaskExecutionException;
import app.tasks.TaskImpl;

import com.google.firebase.installations.FirebaseInstallationsRegistrar;

import io.sentry.Hint;
import io.sentry.Scope;
import io.sentry.SentryEvent;

import java.io.IOException;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ScheduledExecutorService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActionHandlerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void createsComponents() {
        Set<LibraryEntry> entries = Set.of(new LibraryEntry());
        // The lambda container answers a Context lookup with the application context and every
        // other lookup with the same entries set.
        ComponentContainer container = type -> type.type == Context.class ? Set.of(this.context) : entries;
        assertSame(new ActionHandler(9).create(container), new ActionHandler(9).create(container));
        // Kind 9 returns one instance on repeated calls, and that instance differs from kind 10's.
        assertNotSame(new ActionHandler(9).create(container), new ActionHandler(10).create(container));
        assertTrue(new ActionHandler(11).create(container) instanceof ScheduledExecutorService);
        // Kind 12 returns the SharedExecutor singleton itself.
        assertSame(SharedExecutor.INSTANCE, new ActionHandler(12).create(container));
        for (int kind = 13; kind <= 15; kind++) {
            // Kinds 13, 14 and 15 each produce a transport factory whose context names the cct
            // backend.
            assertEquals("cct", ((TransportFactory) new ActionHandler(kind).create(container)).context.backendName);
        }
        // Kind 17 passes the container unchanged to the installations registrar.
        assertSame(container, ((FirebaseInstallationsRegistrar) new ActionHandler(17).create(container)).container);
        LibraryReporter reporter = (LibraryReporter) new ActionHandler(0).create(container);
        assertSame(entries, reporter.entries);
        // Two reporters made by kind 0 hold the same registry object.
        assertSame(reporter.registry, ((LibraryReporter) new ActionHandler(0).create(container)).registry);
    }

    @Test
    public void createStoreFindsItsKeyAgain() throws Exception {
        KeyStorage plain = new ActionHandler(28).createStore(this.context);
        KeyStorage encrypted = new ActionHandler(0).createStore(this.context);
        assertFalse(plain instanceof EncryptedKeyStorage);
        assertTrue(encrypted instanceof EncryptedKeyStorage);
        assertEquals(plain.key, new ActionHandler(28).createStore(this.context).key);
        assertEquals(encrypted.key, new ActionHandler(0).createStore(this.context).key);
        // Kind 28 makes a plain store and kind 0 an encrypted one. Each store finds its earlier
        // key again when recreated, and the two keys differ.
        assertNotEquals(plain.key, encrypted.key);
    }

    @Test
    public void matchesFocusedView() {
        View view = new View(this.context);
        view.setFocusableInTouchMode(true);
        assertFalse(new ActionHandler(0).matches(view));
        view.requestFocus();
        // A focusable view does not match until requestFocus actually gives it focus.
        assertTrue(new ActionHandler(0).matches(view));
    }

    static TaskImpl bundleTask(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        TaskImpl task = new TaskImpl();
        task.setResult(bundle);
        return task;
    }

    static Throwable failure(TaskImpl task) {
        // assertThrows fails the test if parseRegistrationId returns normally, so every caller
        // here expects an exception.
        return assertThrows(Throwable.class, () -> new ActionHandler(0).parseRegistrationId(task));
    }

    @Test
    public void parseRegistrationIdReadsBundle() throws Throwable {
        assertEquals(403, new ActionHandler(18).parseRegistrationId(null));
        // Kinds 18 and 19 return 403 and -1 even for a null task.
        assertEquals(-1, new ActionHandler(19).parseRegistrationId(null));
        assertEquals("id", new ActionHandler(0).parseRegistrationId(bundleTask("registration_id", "id")));
        // A value under unregistered is returned just like a registration id.
        assertEquals("old", new ActionHandler(0).parseRegistrationId(bundleTask("unregistered", "old")));
        // The error value RST is translated to INSTANCE_ID_RESET, while other error values pass
        // through as the message.
        assertEquals("INSTANCE_ID_RESET", failure(bundleTask("error", "RST")).getMessage());
        assertEquals("TOO_MANY_REGISTRATIONS", failure(bundleTask("error", "TOO_MANY_REGISTRATIONS")).getMessage());
        // A bundle with none of the recognised keys fails with SERVICE_NOT_AVAILABLE.
        assertEquals("SERVICE_NOT_AVAILABLE", failure(bundleTask("other", "x")).getMessage());
        TaskImpl task = new TaskImpl();
        // A task that has not completed fails with IllegalStateException.
        assertTrue(failure(task) instanceof IllegalStateException);
        task.setResult(null);
        // A completed task with a null result fails the same way as a bundle with no usable key.
        assertEquals("SERVICE_NOT_AVAILABLE", failure(task).getMessage());
        task.canceled = true;
        // A canceled task fails with CancellationException.
        assertTrue(failure(task) instanceof CancellationException);
        task.canceled = false;
        task.exception = new IOException("io");
        // An IOException from the task is rethrown as the same object.
        assertSame(task.exception, failure(task));
        task.exception = new IllegalArgumentException("bad");
        assertSame(task.exception, failure(task).getCause());
        // Other exceptions are wrapped, with the original as cause, in TaskExecutionException.
        assertTrue(failure(task) instanceof TaskExecutionException);
    }

    @Test
    public void sentryHooksChangeWhatTheyAreGiven() {
        Hint hint = new Hint();
        new ActionHandler(0).accept(hint);
        // The one-argument accept marks the hint consumed, and the two-argument form records the
        // given type as missing.
        assertTrue(hint.consumed);
        new ActionHandler(0).accept(hint, Integer.class);
        assertSame(Integer.class, hint.missingType);
        SentryEvent event = new SentryEvent();
        assertSame(event, new ActionHandler(0).execute(event, hint));
        // execute returns the same event it was given after setting its SDK name.
        assertNotNull(event.sdkName);
        Scope scope = new Scope();
        new ActionHandler(0).run(scope);
        assertNotNull(scope.propagationContext);
        scope.replay = "replay";
        new ActionHandler(23).run(scope);
        // Kind 0's run gives the scope a propagation context, and kind 23's run clears a replay
        // already on the scope.
        assertEquals(null, scope.replay);
    }
}
