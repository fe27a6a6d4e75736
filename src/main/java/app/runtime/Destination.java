/*
 * Marker interface for upload targets; it declares nothing.
 */
package app.runtime;

public interface Destination {
}
