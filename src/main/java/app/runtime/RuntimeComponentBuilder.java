/*
 * Wires the transport runtime from one Context. It builds the store, scheduler, uploader and work
 * initializer eagerly, gives the same store to both the uploader and the initializer, and defers
 * the runtime itself to a LazyValue.
 */
package app.runtime;

import android.content.Context;
import android.os.SystemClock;

import app.components.LazyValue;
import app.persistence.SqliteEventStore;
import app.scheduling.Scheduler;
import app.time.Clock;
import app.uploader.Uploader;
import app.uploader.WorkInitializer;

import java.util.concurrent.Executors;

public final class RuntimeComponentBuilder {
    /**
     * Must be set before build, because every dependency is created from it.
     */
    public Context context;

    public RuntimeComponent build() {
        // Wall-clock time stamps events, while elapsed realtime keeps counting through sleep and
        // ignores changes to the clock.
        Clock eventClock = System::currentTimeMillis;
        Clock uptimeClock = SystemClock::elapsedRealtime;
        // 604800000 ms is 7 days, the store's age limit.
        SqliteEventStore store = new SqliteEventStore(this.context, eventClock, new SqliteEventStore.Config(604800000L));
        Scheduler scheduler = new Scheduler(this.context);
        Uploader uploader = new Uploader(store);
        WorkInitializer initializer = new WorkInitializer(Executors.newSingleThreadExecutor(), store, scheduler);
        // Only this runtime is deferred; the store and scheduler above already exist when build
        // returns.
        return new RuntimeComponent(new LazyValue(() -> new TransportRuntime(eventClock, uptimeClock, scheduler, uploader, initializer)));
    }
}
