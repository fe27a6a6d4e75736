// Stand-in for Sentry Flutter's replay recorder: puts the replay on the scope.
package io.sentry.flutter;

import app.replay.ReplayReference;

import io.sentry.IScope;
import io.sentry.Scope;

public final class SentryFlutterReplayRecorder {
    public static void a(ReplayReference replay, IScope scope) {
        ((Scope) scope).replay = replay;
    }
}
