/*
 * Read-only view of an asynchronous outcome: a success flag, a result and an exception.
 */
package app.tasks;

public interface Task {
    boolean isSuccessful();

    Object getResult();

    Exception getException();
}
