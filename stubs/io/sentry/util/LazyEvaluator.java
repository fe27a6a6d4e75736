// Stand-in for Sentry's lazy evaluator: only its evaluator type.
package io.sentry.util;

public final class LazyEvaluator {
    public interface Evaluator {
        Object evaluate();
    }
}
