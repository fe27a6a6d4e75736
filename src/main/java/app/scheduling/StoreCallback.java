/*
 * Turns a cursor of dropped-event rows into a MetricsReport. The source, reason ordinal and count
 * from each row are grouped by source into the shared map; the window then runs from the stored
 * last upload time to the store's current clock time. The builder must arrive with a non-null
 * sources list. The map and the builder are filled in place, and their contents form the result.
 */
package app.scheduling;

import android.database.Cursor;
import android.database.DatabaseUtils;

import app.messaging.ReportBuilder;
import app.metrics.DropReason;
import app.metrics.MetricsReport;
import app.persistence.DatabaseFunction;
import app.persistence.SqliteEventStore;

import java.util.HashMap;
import java.util.Map;

public final class StoreCallback implements DatabaseFunction {
    public final SqliteEventStore store;
    public final Map map;
    public final ReportBuilder builder;

    public StoreCallback(SqliteEventStore store, Map map, ReportBuilder builder, int kind) {
        this.store = store;
        this.map = map;
        this.builder = builder;
    }

    @Override
    public Object apply(Object object) {
        Cursor cursor = (Cursor) object;
        while (cursor.moveToNext()) {
            String logSource = cursor.getString(0);
            // The first row for a source creates its reason map and appends the source to the
            // list, so each source appears once, in first-seen order.
            Map counts = (Map) this.map.get(logSource);
            if (counts == null) {
                counts = new HashMap();
                this.map.put(logSource, counts);
                this.builder.sources.add(logSource);
            }
            // The reason ordinal indexes DropReason; rows (a,0,5) and (b,0,2) give
            // {a:{MESSAGE_TOO_OLD:5}, b:{MESSAGE_TOO_OLD:2}}, and a second row for the same pair
            // overwrites the first count.
            counts.put(DropReason.values()[cursor.getInt(1)], cursor.getLong(2));
        }
        long lastUpload = DatabaseUtils.longForQuery(this.store.getDatabase(), "SELECT last_metrics_upload_ms FROM global_log_event_state", null);
        this.builder.window = new long[] {lastUpload, this.store.clock.getTime()};
        this.builder.totals = this.map;
        return new MetricsReport(this.builder.window, this.builder.sources, this.builder.totals, this.builder.namespace);
    }
}
