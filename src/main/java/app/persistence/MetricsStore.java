/*
 * Marker interface for metrics storage that declares no methods.
 */
package app.persistence;

public interface MetricsStore {
}
