/*
 * Unit of database work that runs as one call and returns a result.
 */
package app.sync;

public interface SynchronizedWork {
    Object performDatabaseWork();
}
