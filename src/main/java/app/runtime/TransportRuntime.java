/*
 * Holds the event transport's clocks, scheduler and uploader, and exposes one process-wide
 * instance reached through a RuntimeComponent. initialize must run before getInstance, which
 * otherwise throws IllegalStateException; later initialize calls keep the first component.
 * Constructing a runtime immediately queues the work initializer on its executor. newFactory
 * builds a TransportFactory bound to this runtime and a destination-specific context.
 */
package app.runtime;

import android.content.Context;

import app.destination.BackendDestination;
import app.encoding.Encoding;
import app.scheduling.Scheduler;
import app.time.Clock;
import app.uploader.Uploader;
import app.uploader.WorkInitializer;
import app.uploader.WorkRunnable;

import java.nio.charset.Charset;
import java.util.Collections;
import java.util.Set;

public final class TransportRuntime {
    /**
     * Set once by initialize; being volatile, it can be read by getInstance without taking the
     * lock.
     */
    public static volatile RuntimeComponent instance;
    public final Clock eventClock;
    public final Clock uptimeClock;
    public final Scheduler scheduler;
    public final Uploader uploader;

    public TransportRuntime(Clock eventClock, Clock uptimeClock, Scheduler scheduler, Uploader uploader, WorkInitializer initializer) {
        this.eventClock = eventClock;
        this.uptimeClock = uptimeClock;
        this.scheduler = scheduler;
        this.uploader = uploader;
        // Construction queues the initializer's work straight away, so creating a runtime always
        // starts that work.
        initializer.executor.execute(new WorkRunnable(0, initializer));
    }

    public static TransportRuntime getInstance() {
        RuntimeComponent component = instance;
        if (component == null) {
            throw new IllegalStateException("Not initialized!");
        }
        // Returns whatever the component's runtime provider supplies.
        return (TransportRuntime) component.runtimeProvider.get();
    }

    public static void initialize(Context context) {
        if (instance == null) {
            synchronized (TransportRuntime.class) {
                // Checked again under the class lock so concurrent callers build only one
                // component; the context passed in later calls is not used.
                if (instance == null) {
                    RuntimeComponentBuilder builder = new RuntimeComponentBuilder();
                    builder.context = context;
                    instance = builder.build();
                }
            }
        }
    }

    public final TransportFactory newFactory(Destination destination) {
        // A non-null destination contributes its encoding set as an unmodifiable view; null falls
        // back to the single "proto" encoding.
        Set set = destination != null ? Collections.unmodifiableSet(BackendDestination.encodings) : Collections.singleton(new Encoding("proto"));
        TransportContextBuilder builder = TransportContext.builder();
        builder.backendName = "cct";
        // destination must be a BackendDestination or null, or this cast throws
        // ClassCastException.
        BackendDestination backend = (BackendDestination) destination;
        String endpoint = backend == null ? null : backend.endpoint;
        // Example: endpoint "e" with no key encodes as the UTF-8 bytes of "1$e\"; with neither
        // set, extras stay null.
        String apiKey = backend == null ? null : backend.apiKey;
        // Extras carry the endpoint and key as "1$<endpoint>\<key>".
        builder.extras = apiKey == null && endpoint == null ? null
                : ("1$" + endpoint + "\\" + (apiKey == null ? "" : apiKey)).getBytes(Charset.forName("UTF-8"));
        TransportContext context = builder.build();
        return new TransportFactory(set, context, this);
    }
}
