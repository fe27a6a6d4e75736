/*
 * Groups the executor, event store and scheduler that upload work needs; RuntimeComponentBuilder
 * supplies a single-thread executor.
 */
package app.uploader;

import app.persistence.EventStore;
import app.scheduling.Scheduler;

import java.util.concurrent.Executor;

public final class WorkInitializer {
    public final Executor executor;
    public final EventStore store;
    public final Scheduler scheduler;

    public WorkInitializer(Executor executor, EventStore store, Scheduler scheduler) {
        this.executor = executor;
        this.store = store;
        this.scheduler = scheduler;
    }
}
