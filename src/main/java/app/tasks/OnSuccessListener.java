/*
 * Receives the result object of a successful operation.
 */
package app.tasks;

public interface OnSuccessListener {
    void onResult(Object result);
}
