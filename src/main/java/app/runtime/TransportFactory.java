/*
 * Groups the accepted encodings, a transport context and the runtime; the constructor stores all
 * three as given.
 */
package app.runtime;

import java.util.Set;

public final class TransportFactory {
    public final Set encodings;
    public final TransportContext context;
    public final TransportRuntime runtime;

    public TransportFactory(Set encodings, TransportContext context, TransportRuntime runtime) {
        this.encodings = encodings;
        this.context = context;
        this.runtime = runtime;
    }
}
