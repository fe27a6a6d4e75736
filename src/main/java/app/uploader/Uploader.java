/*
 * Holds the event store it works against.
 */
package app.uploader;

import app.persistence.EventStore;

public final class Uploader {
    public final EventStore eventStore;

    public Uploader(EventStore eventStore) {
        this.eventStore = eventStore;
    }
}
