// Stand-in for Sentry's tracing helpers: sets the scope's propagation context.
package io.sentry.util;

import io.sentry.IScope;
import io.sentry.PropagationContext;
import io.sentry.Scope;

public final class TracingUtils {
    public static void b(IScope scope, PropagationContext propagationContext) {
        ((Scope) scope).propagationContext = propagationContext;
    }

    public static void c(IScope scope, PropagationContext propagationContext) {
        ((Scope) scope).propagationContext = propagationContext;
    }

    public static void f(IScope scope) {
        ((Scope) scope).propagationContext = new PropagationContext();
    }
}
