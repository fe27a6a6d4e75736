// Stand-in for Sentry's scope: holds what the hooks set on it.
package io.sentry;

public final class Scope implements IScope {
    public PropagationContext propagationContext;
    public ITransaction transaction;
    public Object replay;

    public interface IWithPropagationContext {
        void accept(PropagationContext propagationContext);
    }
}
