/*
 * Throws IllegalStateException with the given message when the state flag is false.
 */
package app.common;

public final class Preconditions {
    public static void checkState(String message, boolean state) {
        if (!state) {
            throw new IllegalStateException(message);
        }
    }
}
