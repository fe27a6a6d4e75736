/*
 * Listener notified with a single integer error code and nothing else.
 */
package app.geo;

public interface ErrorListener {
    void onError(int error);
}
