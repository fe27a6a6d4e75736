/*
 * Notified with a task once it has finished, whether it succeeded or failed.
 */
package app.tasks;

public interface OnCompleteListener {
    void onTaskComplete(Task task);
}
