/*
 * Callback that receives one result object; Utils also hands errors through it.
 */
package app.bridge;

public interface ResultCallback {
    void invoke(Object result);
}
