/*
 * Small helpers: a null check with a custom message, and delivery of an error through a result
 * callback.
 */
package app.util;

import app.bridge.ChannelError;
import app.bridge.ResultCallback;

public final class Utils {
    public static void requireNonNull(Object object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
    }

    /**
     * The error is handed over as an ordinary result object instead of being thrown.
     */
    public static void completeWithError(ResultCallback callback, ChannelError error) {
        callback.invoke(error);
    }
}
