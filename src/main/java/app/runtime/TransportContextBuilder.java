/*
 * Fluent builder for TransportContext; priority starts at DEFAULT, and extras stay null unless the
 * public field is assigned directly.
 */
package app.runtime;

import app.priority.PriorityMapping;

public final class TransportContextBuilder {
    public String backendName;
    public byte[] extras;
    public PriorityMapping priority = PriorityMapping.DEFAULT;

    public TransportContextBuilder setBackendName(String backendName) {
        this.backendName = backendName;
        return this;
    }

    public TransportContext build() {
        return new TransportContext(this.backendName, this.extras, this.priority);
    }
}
