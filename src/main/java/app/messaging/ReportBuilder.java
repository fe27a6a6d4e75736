/*
 * Mutable scratch holder that is filled step by step before a MetricsReport is built.
 */
package app.messaging;

import java.util.List;
import java.util.Map;

public final class ReportBuilder {
    public long[] window;
    public List sources;
    public Map totals;
    public String namespace;
}
