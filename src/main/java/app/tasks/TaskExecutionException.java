/*
 * Unchecked wrapper that carries a task's exception as its cause.
 */
package app.tasks;

public final class TaskExecutionException extends RuntimeException {
    public TaskExecutionException(Exception cause) {
        super(cause);
    }
}
