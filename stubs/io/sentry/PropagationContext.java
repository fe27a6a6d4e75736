// Stand-in for Sentry's trace propagation context.
package io.sentry;

public final class PropagationContext {
}
