/*
 * Callback told, as a single boolean, whether a message was handled.
 */
package app.bridge;

public interface HandledCallback {
    void onHandled(boolean handled);
}
