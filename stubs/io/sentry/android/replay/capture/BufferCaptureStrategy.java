// Stand-in for Sentry's buffered replay capture: puts itself on the scope as its replay.
package io.sentry.android.replay.capture;

import io.sentry.IScope;
import io.sentry.Scope;

public final class BufferCaptureStrategy {
    public static void c(BufferCaptureStrategy strategy, IScope scope) {
        ((Scope) scope).replay = strategy;
    }
}
