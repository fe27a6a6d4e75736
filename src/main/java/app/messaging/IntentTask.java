/*
 * Holds a task that is completed to signal that the work for an intent is finished.
 */
package app.messaging;

import app.tasks.TaskImpl;

public final class IntentTask {
    public final TaskImpl completion = new TaskImpl();
}
