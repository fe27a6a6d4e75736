/*
 * Marker interface for event storage, with no methods of its own.
 */
package app.persistence;

public interface EventStore {
}
