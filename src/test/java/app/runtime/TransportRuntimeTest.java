/*
 * Robolectric tests of the transport runtime and its upload scheduling, observed through the
 * shadow AlarmManager. One test fills the SQLite event store directly and checks that initializing
 * the runtime schedules an alarm only for a context with stored events. Another checks that
 * Scheduler keeps a pending alarm unless forced. A third checks the transport context and
 * encodings that newFactory derives from a BackendDestination.
 */
package app.runtime;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import app.destination.BackendDestination;
import app.encoding.Encoding;
import app.persistence.SqliteEventStore;
import app.scheduling.Scheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class TransportRuntimeTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf(this.context.getSystemService(AlarmManager.class));

    @Test
    public void startSchedulesEachContextWithEvents() throws Exception {
        SqliteEventStore store = new SqliteEventStore(this.context, System::currentTimeMillis, new SqliteEventStore.Config(1000L));
        // Context 1 is cct with priority 2 and extras AQI=, and context 2 has no extras. Only
        // context 1 gets events below, so exactly one alarm is expected.
        store.getDatabase().execSQL("INSERT INTO transport_contexts VALUES (1, 'cct', 2, 'AQI='), (2, 'idle', 0, NULL)");
        store.getDatabase().execSQL("INSERT INTO events (context_id) VALUES (1), (1)");
        TransportRuntime.instance = null;
        // Clearing the static instance makes getInstance fail with Not initialized! until
        // initialize runs again.
        assertEquals("Not initialized!", assertThrows(IllegalStateException.class, TransportRuntime::getInstance).getMessage());
        TransportRuntime.initialize(this.context);
        assertSame(TransportRuntime.getInstance(), TransportRuntime.getInstance());
        // Scheduling happens off the test thread, so this polls up to 200 times 25 ms, about five
        // seconds, until an alarm appears.
        for (int wait = 0; wait < 200 && this.alarms.getScheduledAlarms().isEmpty(); wait++) {
            Thread.sleep(25);
        }
        assertEquals(1, this.alarms.getScheduledAlarms().size());
        Intent upload = shadowOf(this.alarms.getScheduledAlarms().get(0).operation).getSavedIntent();
        // Priority 2 appears as HIGHEST, and the stored extras are URL-encoded, with = becoming
        // %3D.
        assertEquals("transport://cct?priority=HIGHEST&extras=AQI%3D", upload.getData().toString());
        assertEquals(1, upload.getIntExtra("attemptNumber", 0));
    }

    @Test
    public void schedulerKeepsPendingUploadUnlessForced() {
        Scheduler scheduler = new Scheduler(this.context);
        TransportContext transportContext = TransportContext.builder().setBackendName("cct").build();
        scheduler.schedule(transportContext, 1, false);
        long first = this.alarms.getScheduledAlarms().get(0).triggerAtTime;
        scheduler.schedule(transportContext, 3, false);
        // An unforced request for a context that already has a pending alarm keeps the first
        // trigger time, even for attempt 3.
        assertEquals(first, this.alarms.getScheduledAlarms().get(0).triggerAtTime);
        scheduler.schedule(transportContext, 3, true);
        assertEquals(1, this.alarms.getScheduledAlarms().size());
        // A forced request replaces the alarm instead of adding one, and attempt 3 triggers 60000
        // ms after attempt 1 did.
        assertEquals(first + 60000L, this.alarms.getScheduledAlarms().get(0).triggerAtTime);
    }

    @Test
    public void newFactoryCarriesDestination() {
        TransportRuntime.initialize(this.context);
        TransportRuntime runtime = TransportRuntime.getInstance();
        TransportFactory factory = runtime.newFactory(new BackendDestination("https://logs.test/batch", "key"));
        assertEquals("cct", factory.context.backendName);
        // The extras are 1$ followed by the endpoint, a backslash and the key, in UTF-8.
        assertEquals("1$https://logs.test/batch\\key", new String(factory.context.extras, UTF_8));
        assertEquals(BackendDestination.encodings, factory.encodings);
        assertSame(runtime, factory.runtime);
        assertEquals("1$e\\", new String(runtime.newFactory(new BackendDestination("e", null)).context.extras, UTF_8));
        // A null key still leaves the backslash, while a null endpoint gives no extras at all.
        assertNull(runtime.newFactory(new BackendDestination(null, null)).context.extras);
        TransportFactory plain = runtime.newFactory(null);
        assertNull(plain.context.extras);
        // Without a destination, the factory has no extras and proto is its first encoding.
        assertEquals("proto", ((Encoding) plain.encodings.iterator().next()).name);
    }
}
