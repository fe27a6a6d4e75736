// Stand-in for Sentry's options: only the before-send callback type.
package io.sentry;

public final class SentryOptions {
    public interface BeforeSendCallback {
        SentryEvent execute(SentryEvent event, Hint hint);
    }
}
