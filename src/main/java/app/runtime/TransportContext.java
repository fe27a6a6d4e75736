/*
 * Immutable addressing for an upload: a backend name, optional extras and a priority. The
 * constructor is package-private, so code outside the package creates instances through the
 * builder.
 */
package app.runtime;

import app.priority.PriorityMapping;

public final class TransportContext {
    public final String backendName;
    public final byte[] extras;
    public final PriorityMapping priority;

    TransportContext(String backendName, byte[] extras, PriorityMapping priority) {
        this.backendName = backendName;
        this.extras = extras;
        this.priority = priority;
    }

    public static TransportContextBuilder builder() {
        return new TransportContextBuilder();
    }
}
