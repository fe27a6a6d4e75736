// Stand-in for Sentry's Flutter plugin: its before-send hook names the SDK on the event.
package io.sentry.flutter;

import io.sentry.Hint;
import io.sentry.SentryEvent;

public final class SentryFlutterPlugin {
    public static final class Companion {
        public static SentryEvent d(SentryEvent event, Hint hint) {
            event.sdkName = "sentry.java.android.flutter";
            return event;
        }
    }
}
