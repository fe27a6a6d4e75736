/*
 * Computes a value on the first get() call and caches it for later calls.
 */
package app.components;

import java.util.function.Supplier;

public final class LazyValue {
    public final Supplier supplier;
    public Object value;

    public LazyValue(Supplier supplier) {
        this.supplier = supplier;
    }

    /**
     * Synchronized, so concurrent first calls run the supplier only once; a null result is not
     * cached, so the supplier runs again on the next call.
     */
    public synchronized Object get() {
        if (this.value == null) {
            this.value = this.supplier.get();
        }
        return this.value;
    }
}
