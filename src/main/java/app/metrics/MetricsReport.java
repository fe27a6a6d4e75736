/*
 * Immutable snapshot of dropped-event counts per log source, over a window of start and end
 * milliseconds.
 */
package app.metrics;

import java.util.List;
import java.util.Map;

public final class MetricsReport {
    public final long[] window;
    public final List sources;
    public final Map totals;
    public final String namespace;

    public MetricsReport(long[] window, List sources, Map totals, String namespace) {
        this.window = window;
        this.sources = sources;
        this.totals = totals;
        this.namespace = namespace;
    }
}
