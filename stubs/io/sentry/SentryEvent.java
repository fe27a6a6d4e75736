// Stand-in for Sentry's event.
package io.sentry;

public final class SentryEvent {
    public String sdkName;
}
