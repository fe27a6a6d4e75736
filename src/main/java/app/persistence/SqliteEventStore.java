/*
 * SQLite store for transport events and dropped-event counters, kept in transport_events.db at
 * schema version 1. onCreate lays out the tables and stamps the current clock time as the last
 * metrics upload; recordDroppedEvents adds to counters kept per source and reason. inTransaction
 * and tryWithCursor wrap work so that the transaction ends and the cursor closes even when the
 * work throws. The clock and the age limit are passed in from outside.
 */
package app.persistence;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.metrics.DropReason;
import app.time.Clock;

public final class SqliteEventStore extends SQLiteOpenHelper implements EventStore, MetricsStore {
    public final Clock clock;
    public final Config config;

    public SqliteEventStore(Context context, Clock clock, Config config) {
        super(context, "transport_events.db", null, 1);
        this.clock = clock;
        this.config = config;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT, priority INTEGER, extras TEXT)");
        database.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER, transport_name TEXT, timestamp_ms INTEGER)");
        database.execSQL("CREATE TABLE log_event_dropped (log_source TEXT, reason INTEGER, events_dropped_count INTEGER, PRIMARY KEY (log_source, reason))");
        database.execSQL("CREATE TABLE global_log_event_state (last_metrics_upload_ms INTEGER)");
        // Seeds the single state row with the clock time at creation, which becomes the start of
        // the first metrics window.
        database.execSQL("INSERT INTO global_log_event_state VALUES (" + this.clock.getTime() + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    public SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }

    public void recordDroppedEvents(long count, DropReason reason, String logSource) {
        // Upsert keyed on source and reason: recording 5 and then 2 for the same pair leaves one
        // row holding 7, not a second row.
        getDatabase().execSQL("INSERT INTO log_event_dropped VALUES (?, ?, ?) ON CONFLICT (log_source, reason) DO UPDATE SET events_dropped_count = events_dropped_count + excluded.events_dropped_count",
                new Object[] {logSource, reason.ordinal(), count});
    }

    public Object inTransaction(DatabaseFunction function) {
        SQLiteDatabase database = getDatabase();
        database.beginTransaction();
        try {
            Object result = function.apply(database);
            // Marked successful only after the function returns; if it throws, endTransaction
            // rolls everything back.
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
        }
    }

    public static Object tryWithCursor(Cursor cursor, DatabaseFunction function) {
        try {
            return function.apply(cursor);
        } finally {
            // Closed in finally, so a throwing function still releases the cursor.
            cursor.close();
        }
    }

    public static final class Config {
        /**
         * Age limit in milliseconds; the runtime builder passes seven days.
         */
        public final long maxAgeMs;

        public Config(long maxAgeMs) {
            this.maxAgeMs = maxAgeMs;
        }
    }
}
