/*
 * Holds the transport runtime lazily; the runtime is built on the first get().
 */
package app.runtime;

import app.components.LazyValue;

public final class RuntimeComponent {
    public final LazyValue runtimeProvider;

    public RuntimeComponent(LazyValue runtimeProvider) {
        this.runtimeProvider = runtimeProvider;
    }
}
