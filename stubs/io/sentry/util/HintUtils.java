// Stand-in for Sentry's hint helpers: the consumers and fallbacks run on a hint.
package io.sentry.util;

import io.sentry.Hint;
import io.sentry.ILogger;

public final class HintUtils {
    public static void a(ILogger logger, Object hint, Class clazz) {
        logger.log(hint + " is not " + clazz.getName());
    }

    public static void b(SentryNullableConsumer consumer, Object hint, Class clazz) {
        consumer.accept(hint);
    }

    public static void c(Object hint, Class clazz) {
        ((Hint) hint).missingType = clazz;
    }

    public static void d(Object hint) {
        ((Hint) hint).consumed = true;
    }

    public interface SentryHintFallback {
        void accept(Object hint, Class clazz);
    }

    public interface SentryNullableConsumer {
        void accept(Object hint);
    }

    public interface SentryConsumer {
        void accept(Object hint);
    }
}
