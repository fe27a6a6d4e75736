// Stand-in for Sentry's session replay capture: sets or clears the scope's replay.
package io.sentry.android.replay.capture;

import io.sentry.IScope;
import io.sentry.Scope;

public final class SessionCaptureStrategy {
    public static void c(IScope scope) {
        ((Scope) scope).replay = null;
    }

    public static void d(SessionCaptureStrategy strategy, IScope scope) {
        ((Scope) scope).replay = strategy;
    }
}
