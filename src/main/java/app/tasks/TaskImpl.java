/*
 * Task whose state is set from outside; setResult stores a value and marks the task complete while
 * holding the lock object.
 */
package app.tasks;

public final class TaskImpl implements Task {
    public final Object lock = new Object();
    public boolean complete;
    public boolean canceled;
    public Exception exception;
    public Object result;

    @Override
    public boolean isSuccessful() {
        // Success needs all three: complete, not canceled and no exception, so a complete task
        // that holds an exception reports false.
        return this.complete && !this.canceled && this.exception == null;
    }

    @Override
    public Object getResult() {
        return this.result;
    }

    @Override
    public Exception getException() {
        return this.exception;
    }

    public void setResult(Object result) {
        synchronized (this.lock) {
            this.result = result;
            this.complete = true;
        }
    }
}
