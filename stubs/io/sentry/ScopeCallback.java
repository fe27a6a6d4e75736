// Stand-in for Sentry's scope callback.
package io.sentry;

public interface ScopeCallback {
    void run(IScope scope);
}
