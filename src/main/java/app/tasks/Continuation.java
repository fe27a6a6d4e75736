/*
 * Turns a finished task into a value, and may throw anything.
 */
package app.tasks;

public interface Continuation {
    Object parseRegistrationId(Task task) throws Throwable;
}
