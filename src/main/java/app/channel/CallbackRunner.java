/*
 * Runs many unrelated callback interfaces through one class. Each instance pairs an integer kind
 * with a payload, and every interface method casts the payload to the type its kind expects and
 * forwards the call to it. Methods with several behaviours switch on kind. Their default branch,
 * or the code after the switch, handles every kind not listed, so a kind must always be created
 * with a matching payload or the cast throws ClassCastException. Task completions, SQLite
 * transactions, JSON key-event replies, PNG snapshots, location results and scope callbacks all
 * flow through this single kind/payload pair.
 */
package app.channel;

import app.bridge.ChannelError;
import app.bridge.HandledCallback;
import app.bridge.ResultCallback;
import app.components.ComponentFactory;
import app.geo.LocationErrors;
import app.geo.LocationTracker;
import app.messaging.IntentTask;
import app.messaging.ReportBuilder;
import app.messaging.WakefulIntents;
import app.messenger.ReplyCallback;
import app.metrics.DropReason;
import app.metrics.MetricsReport;
import app.persistence.SqliteEventStore;
import app.plugin.PendingReply;
import app.plugin.ResultDetails;
import app.plugin.ResultMessage;
import app.registry.ComponentContainer;
import app.replay.ReplayReference;
import app.result.ImageBytes;
import app.runtime.ActionHandler;
import app.runtime.TransportContext;
import app.scheduling.StoreCallback;
import app.settings.SettingsResult;
import app.settings.SettingsStates;
import app.sync.SynchronizedWork;
import app.tasks.OnCompleteListener;
import app.tasks.OnSuccessListener;
import app.tasks.Task;
import app.uploader.Uploader;
import app.uploader.WorkInitializer;
import app.util.Utils;
import app.views.ViewPredicate;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.location.Location;
import android.util.Log;
import android.view.View;

import io.sentry.ILogger;
import io.sentry.IScope;
import io.sentry.ITransaction;
import io.sentry.PropagationContext;
import io.sentry.Scope;
import io.sentry.ScopeCallback;
import io.sentry.android.core.internal.gestures.SentryGestureListener;
import io.sentry.android.replay.capture.BufferCaptureStrategy;
import io.sentry.android.replay.capture.SessionCaptureStrategy;
import io.sentry.flutter.SentryFlutterReplayRecorder;
import io.sentry.util.HintUtils;
import io.sentry.util.TracingUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ScheduledFuture;

import org.json.JSONException;
import org.json.JSONObject;

public final class CallbackRunner implements ReplyCallback, SynchronizedWork, OnCompleteListener, ComponentFactory, ViewPredicate, ScopeCallback, HintUtils.SentryHintFallback, Scope.IWithPropagationContext, OnSuccessListener {
    /**
     * Chooses the branch in each switching method; one value can pick a different behaviour in
     * each interface method, and unlisted values take that method's fallback path.
     */
    public final int kind;
    /**
     * Target of every callback; its runtime type must match what the chosen kind casts it to in
     * the method being called.
     */
    public final Object payload;

    public CallbackRunner(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public Object create(ComponentContainer container) {
        // Returns the same payload on every call, so each request to this factory yields one
        // shared object rather than a new one.
        return this.payload;
    }

    @Override
    public void accept(PropagationContext propagationContext) {
        // The payload must be an IScope here; it is handed to TracingUtils.b together with the
        // given context.
        TracingUtils.b((IScope) this.payload, propagationContext);
    }

    @Override
    public void onTaskComplete(Task task) {
        // Kinds 5, 6, 12, 13 and 14 have their own branches; any other kind treats the payload as
        // a settings handler and answers its method result.
        switch (this.kind) {
            default: {
                io.flutter.plugin.editing.SettingsHandler settingsHandler = (io.flutter.plugin.editing.SettingsHandler)this.payload;
                // A failed settings task is answered with the code and message LocationErrors
                // returns for 3.
                if (!task.isSuccessful()) {
                    ((MethodResult)settingsHandler.result).error(LocationErrors.code(3), LocationErrors.message(3), null);
                    return;
                }
                SettingsResult settingsResult = (SettingsResult)task.getResult();
                if (settingsResult != null) {
                    SettingsStates states = settingsResult.response.states;
                    // Missing states count as unusable; the answer is true when either provider is
                    // usable, e.g. gpsUsable false and networkUsable true answers true.
                    boolean gpsUsable = states != null && states.gpsUsable;
                    boolean networkUsable = states != null && states.networkUsable;
                    ((MethodResult)settingsHandler.result).success(gpsUsable || networkUsable);
                    return;
                }
                ((MethodResult)settingsHandler.result).error(LocationErrors.code(3), LocationErrors.message(3), null);
                return;
            }
            case 14: {
                ((ScheduledFuture)this.payload).cancel(false);
                return;
            }
            case 13: {
                ((IntentTask)this.payload).completion.setResult(null);
                return;
            }
            case 12: {
                WakefulIntents.complete((Intent)this.payload);
                return;
            }
            case 6: {
                PendingReply pendingReply = (PendingReply)this.payload;
                // On success the task result is inserted at index 0, ahead of the values already
                // collected, and the whole list is sent as one reply. Reply types 3, 4 and all
                // others differ only in the cast applied to the result.
                if (task.isSuccessful()) {
                    Object result = task.getResult();
                    switch (pendingReply.type) {
                        default: {
                            ResultMessage message = (ResultMessage)result;
                            ArrayList values = pendingReply.values;
                            values.add(0, message);
                            pendingReply.reply.send(values);
                            return;
                        }
                        case 4: {
                            List list = (List)result;
                            ArrayList values = pendingReply.values;
                            values.add(0, list);
                            pendingReply.reply.send(values);
                            return;
                        }
                        case 3: {
                            ResultDetails details = (ResultDetails)result;
                            ArrayList values = pendingReply.values;
                            values.add(0, details);
                            pendingReply.reply.send(values);
                            return;
                        }
                    }
                }
                // Reached only when the task failed, because every success path returns first.
                pendingReply.fail(task.getException());
                return;
            }
            case 5: {
                PendingReply pendingReply = (PendingReply)this.payload;
                // Every reply type inserts null at index 0, so a successful task sends null
                // followed by the collected values.
                if (task.isSuccessful()) {
                    switch (pendingReply.type) {
                        default: {
                            ArrayList values = pendingReply.values;
                            values.add(0, null);
                            pendingReply.reply.send(values);
                            return;
                        }
                        case 1: {
                            ArrayList values = pendingReply.values;
                            values.add(0, null);
                            pendingReply.reply.send(values);
                            return;
                        }
                        case 0: {
                            ArrayList values = pendingReply.values;
                            values.add(0, null);
                            pendingReply.reply.send(values);
                            return;
                        }
                    }
                }
                // Reached only on failure; the task's exception is handed to the pending reply.
                pendingReply.fail(task.getException());
                return;
            }
        }
    }

    @Override
    public boolean matches(View view) {
        // True as soon as any class in the payload array accepts the view through isInstance; an
        // empty array gives false.
        Class[] classes = (Class[])this.payload;
        boolean matched = false;
        for (int index = 0; index < classes.length; ++index) {
            Class cls = classes[index];
            if (!cls.isInstance(view)) continue;
            matched = true;
            break;
        }
        return matched;
    }

    @Override
    public Object performDatabaseWork() {
        // Kinds 1 to 3 each run their own transaction; every other kind treats the payload as a
        // WorkInitializer.
        switch (this.kind) {
            case 1: {
                SqliteEventStore store = (SqliteEventStore)this.payload;
                // The builder starts empty and is passed with the map to StoreCallback, which
                // walks the dropped-event rows; the report the callback returns becomes this
                // branch's result.
                ReportBuilder builder = new ReportBuilder();
                builder.window = null;
                builder.sources = new ArrayList<>();
                builder.totals = null;
                builder.namespace = "";
                HashMap map = new HashMap<>();
                SQLiteDatabase database = store.getDatabase();
                // setTransactionSuccessful runs only if the query and callback finish without
                // throwing; otherwise endTransaction in finally ends the transaction without
                // committing it.
                database.beginTransaction();
                MetricsReport report;
                try {
                    report = (MetricsReport)SqliteEventStore.tryWithCursor(database.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", new String[0]), new StoreCallback(store, map, builder, 3));
                    database.setTransactionSuccessful();
                }
                finally {
                    database.endTransaction();
                }
                return report;
            }
            case 2: {
                SqliteEventStore store = (SqliteEventStore)this.payload;
                // Events older than maxAgeMs expire; e.g. a clock reading of 10000 with maxAgeMs
                // 3000 gives cutoff 7000, so events stamped below 7000 go.
                long cutoff = store.clock.getTime() - store.config.maxAgeMs;
                SQLiteDatabase database = store.getDatabase();
                database.beginTransaction();
                int deleted;
                try {
                    String[] args = {String.valueOf(cutoff)};
                    // The per-transport counts are recorded as MESSAGE_TOO_OLD drops before the
                    // delete, so both steps see the same rows within one transaction.
                    Cursor cursor = database.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name", args);
                    try {
                        while (cursor.moveToNext()) {
                            int count = cursor.getInt(0);
                            String transportName = cursor.getString(1);
                            store.recordDroppedEvents(count, DropReason.MESSAGE_TOO_OLD, transportName);
                        }
                    }
                    finally {
                        // The cursor is closed even if recording a drop throws, before the delete
                        // runs.
                        cursor.close();
                    }
                    // Uses the same cutoff argument as the count query; the number of deleted rows
                    // is returned.
                    deleted = database.delete("events", "timestamp_ms < ?", args);
                    database.setTransactionSuccessful();
                }
                finally {
                    database.endTransaction();
                }
                return deleted;
            }
            case 3: {
                SqliteEventStore store = (SqliteEventStore)((Uploader)this.payload).eventStore;
                SQLiteDatabase database = store.getDatabase();
                database.beginTransaction();
                try {
                    // Clearing the dropped-event counts and stamping the upload time share one
                    // transaction, so either both take effect or neither does.
                    database.compileStatement("DELETE FROM log_event_dropped").execute();
                    // The current clock value is written into the statement text as a number.
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.clock.getTime()).execute();
                    database.setTransactionSuccessful();
                }
                finally {
                    database.endTransaction();
                }
                return null;
            }
        }
        // ActionHandler.apply lists the transport contexts that still have rows in events; each
        // one is passed to the scheduler with the arguments 1 and false.
        WorkInitializer initializer = (WorkInitializer)this.payload;
        for (TransportContext context : (Iterable<TransportContext>)((SqliteEventStore)initializer.store).inTransaction(new ActionHandler(7))) {
            initializer.scheduler.schedule(context, 1, false);
        }
        return null;
    }

    @Override
    public void handleReply(Object object) {
        // The payload is another CallbackRunner whose own payload is the HandledCallback, so two
        // levels of unwrapping are needed.
        CallbackRunner runner = (CallbackRunner)this.payload;
        boolean handled = false;
        try {
            // A null reply, or an object without a boolean "handled", leaves handled false. Parse
            // errors are logged rather than thrown, so the callback is always notified.
            if (object != null) {
                handled = ((JSONObject)object).getBoolean("handled");
            }
        }
        catch (JSONException e) {
            Log.e("KeyEventChannel", "Unable to unpack JSON message: " + e);
        }
        ((HandledCallback)runner.payload).onHandled(handled);
    }

    public void sendSnapshot(Bitmap bitmap) {
        ResultCallback callback = (ResultCallback)this.payload;
        // A null bitmap completes the callback with a snapshot error instead of image bytes.
        if (bitmap == null) {
            Utils.completeWithError(callback, new ChannelError("Snapshot failure", "Unable to take snapshot", null));
            return;
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] bytes = stream.toByteArray();
        // The bitmap is recycled only after its bytes have been copied out, so callers must not
        // use it after this call.
        bitmap.recycle();
        callback.invoke(new ImageBytes(bytes));
    }

    @Override
    public void onResult(Object object) {
        // Kind 27 restarts updates on the tracker payload using its stored request; every other
        // kind forwards the location to a LocationEventHandler.
        switch (this.kind) {
            default: {
                ((LocationEventHandler)this.payload).sendLocation((Location)object);
                return;
            }
            case 27: 
        }
        LocationTracker tracker = (LocationTracker)this.payload;
        tracker.requestUpdates(tracker.request);
    }

    @Override
    public void run(IScope iScope) {
        // Kinds 16 to 20 pass the scope to the helper matching their payload; any other kind
        // treats the payload as a PropagationContext.
        switch (this.kind) {
            case 20: {
                SentryFlutterReplayRecorder.a((ReplayReference)this.payload, iScope);
                return;
            }
            case 19: {
                SessionCaptureStrategy.d((SessionCaptureStrategy)this.payload, iScope);
                return;
            }
            case 18: {
                BufferCaptureStrategy.c((BufferCaptureStrategy)this.payload, iScope);
                return;
            }
            case 17: {
                SentryGestureListener.d((ITransaction[])this.payload, iScope);
                return;
            }
            case 16: {
                SentryGestureListener.e((SentryGestureListener)this.payload, iScope);
                return;
            }
        }
        TracingUtils.c(iScope, (PropagationContext)this.payload);
    }

    @Override
    public void accept(Object object, Class clazz) {
        // Kind 21 passes the payload as an ILogger to HintUtils.a; every other kind passes it as a
        // nullable consumer to HintUtils.b.
        switch (this.kind) {
            default: {
                HintUtils.b((HintUtils.SentryNullableConsumer)this.payload, object, clazz);
                return;
            }
            case 21: 
        }
        HintUtils.a((ILogger)this.payload, object, clazz);
    }
}
