/*
 * Robolectric tests for CallbackRunner, whose integer kind and wrapped target decide what each of
 * its callback methods does. Each test wraps a real or recording target, drives one callback such
 * as onTaskComplete, onResult, handleReply, performDatabaseWork, run or accept, and checks what
 * reached the target. The two static helpers build finished tasks: done goes through setResult,
 * and failed sets the fields directly, so its task is complete but isSuccessful reports false.
 */
package app.channel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationRequest;
import android.os.PowerManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.bridge.ChannelError;
import app.bridge.HandledCallback;
import app.bridge.ResultCallback;
import app.geo.LocationErrors;
import app.geo.LocationTracker;
import app.messaging.IntentTask;
import app.messaging.WakefulIntents;
import app.metrics.DropReason;
import app.metrics.MetricsReport;
import app.persistence.SqliteEventStore;
import app.plugin.PendingReply;
import app.replay.ReplayReference;
import app.result.ImageBytes;
import app.settings.SettingsResult;
import app.settings.SettingsStates;
import app.tasks.TaskImpl;
import app.uploader.Uploader;

import io.flutter.plugin.editing.SettingsHandler;
import io.sentry.ILogger;
import io.sentry.ITransaction;
import io.sentry.PropagationContext;
import io.sentry.Scope;
import io.sentry.android.core.internal.gestures.SentryGestureListener;
import io.sentry.android.replay.capture.BufferCaptureStrategy;
import io.sentry.android.replay.capture.SessionCaptureStrategy;
import io.sentry.util.HintUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class CallbackRunnerTest {
    /**
     * The Robolectric application supplies system services such as the power and location
     * managers.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    static TaskImpl done(Object result) {
        TaskImpl task = new TaskImpl();
        task.setResult(result);
        return task;
    }

    static TaskImpl failed(Exception exception) {
        TaskImpl task = new TaskImpl();
        task.complete = true;
        task.exception = exception;
        return task;
    }

    @Test
    public void locationServicesCheckAnswersOnce() {
        RecordingResult result = new RecordingResult();
        SettingsHandler handler = new SettingsHandler();
        handler.result = result;
        CallbackRunner runner = new CallbackRunner(0, handler);
        // States with a usable network but no GPS are expected to answer true, and states with
        // neither usable answer false.
        runner.onTaskComplete(done(new SettingsResult(new SettingsStates(false, true))));
        runner.onTaskComplete(done(new SettingsResult(new SettingsStates(false, false))));
        // A null result and a failed task both answer the LOCATION_SERVICES_DISABLED error, with
        // message index 3 and no details.
        runner.onTaskComplete(done(null));
        runner.onTaskComplete(failed(new Exception()));
        List<Object> error = Arrays.asList("LOCATION_SERVICES_DISABLED", LocationErrors.message(3), null);
        assertEquals(Arrays.asList(true, false, error, error), result.answers);
    }

    @Test
    public void pendingRepliesGetResultFirstOrError() {
        List<Object> sent = new ArrayList<>();
        // Kind 6 puts the task result before the queued values: result [a] with values [b] sends
        // [[a], b].
        new CallbackRunner(6, new PendingReply(4, new ArrayList<>(List.of("b")), sent::add)).onTaskComplete(done(List.of("a")));
        // Kind 5 ignores the result and puts null first, sending [null, b].
        new CallbackRunner(5, new PendingReply(0, new ArrayList<>(List.of("b")), sent::add)).onTaskComplete(done("ignored"));
        Exception error = new Exception("lost");
        // Failures send the exception object itself, whatever the kind.
        new CallbackRunner(6, new PendingReply(3, new ArrayList<>(), sent::add)).onTaskComplete(failed(error));
        new CallbackRunner(5, new PendingReply(1, new ArrayList<>(), sent::add)).onTaskComplete(failed(error));
        assertEquals(Arrays.asList(List.of(List.of("a"), "b"), Arrays.asList(null, "b"), error, error), sent);
    }

    @Test
    public void completionsReleaseCompleteAndCancel() {
        Intent intent = new Intent();
        // hold tags the intent with a wake-lock id; kind 12 has to find that id and release the
        // lock.
        WakefulIntents.hold(this.context, intent);
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        new CallbackRunner(12, intent).onTaskComplete(done(null));
        assertFalse(wakeLock.isHeld());
        IntentTask intentTask = new IntentTask();
        new CallbackRunner(13, intentTask).onTaskComplete(done(null));
        assertTrue(intentTask.completion.isSuccessful());
        // A future scheduled an hour ahead is still pending, so cancellation by kind 14 shows up
        // in isCancelled.
        ScheduledFuture future = Executors.newSingleThreadScheduledExecutor().schedule(() -> { }, 1, TimeUnit.HOURS);
        new CallbackRunner(14, future).onTaskComplete(done(null));
        assertTrue(future.isCancelled());
    }

    @Test
    public void matchesViewOfAnyClass() {
        TextView view = new TextView(this.context);
        // The view matches when it is an instance of any listed class.
        assertTrue(new CallbackRunner(0, new Class[] {ImageView.class, TextView.class}).matches(view));
        assertFalse(new CallbackRunner(0, new Class[] {ImageView.class}).matches(view));
    }

    @Test
    public void metricsWorkDropsReportsAndResets() {
        long[] now = {10000L};
        // The clock reads an array cell so the test can move time; with now at 10000 and a limit
        // of 1000, events before 9000 count as old.
        SqliteEventStore store = new SqliteEventStore(this.context, () -> now[0], new SqliteEventStore.Config(1000L));
        // Timestamps 8999 and 8000 fall before 9000 and are removed; 9000 sits on the boundary and
        // stays.
        store.getDatabase().execSQL("INSERT INTO events (transport_name, timestamp_ms) VALUES ('a', 8999), ('a', 8000), ('b', 9000)");
        store.recordDroppedEvents(5, DropReason.MESSAGE_TOO_OLD, "a");
        // Kind 2 returns the number of events it removed, here 2.
        assertEquals(2, new CallbackRunner(2, store).performDatabaseWork());
        assertEquals(1L, DatabaseUtils.queryNumEntries(store.getDatabase(), "events"));
        now[0] = 12000L;
        MetricsReport report = (MetricsReport) new CallbackRunner(1, store).performDatabaseWork();
        assertEquals(List.of("a"), report.sources);
        // The 2 removed events are added to the 5 recorded earlier, giving 7 for source a.
        assertEquals(Map.of("a", Map.of(DropReason.MESSAGE_TOO_OLD, 7L)), report.totals);
        // The window starts at the creation stamp 10000, written when the first getDatabase call
        // ran onCreate, and ends at the current time, 12000.
        assertArrayEquals(new long[] {10000L, 12000L}, report.window);
        // Kind 3 with an Uploader resets the metrics, so the next report has no sources and its
        // window starts at 12000.
        new CallbackRunner(3, new Uploader(store)).performDatabaseWork();
        report = (MetricsReport) new CallbackRunner(1, store).performDatabaseWork();
        assertTrue(report.sources.isEmpty());
        assertEquals(12000L, report.window[0]);
    }

    @Test
    public void handleReplyReadsHandled() {
        List<Boolean> handled = new ArrayList<>();
        // The outer runner forwards replies to the inner one, which feeds the HandledCallback.
        CallbackRunner runner = new CallbackRunner(0, new CallbackRunner(0, (HandledCallback) handled::add));
        runner.handleReply(new JSONObject(Map.of("handled", true)));
        // A null reply and a reply without the handled key both count as false.
        runner.handleReply(null);
        runner.handleReply(new JSONObject());
        assertEquals(List.of(true, false, false), handled);
        // Exactly one log line under KeyEventChannel is expected across the three replies.
        assertEquals(1, ShadowLog.getLogsForTag("KeyEventChannel").size());
    }

    @Test
    public void sendSnapshotGivesBytesOrError() {
        List<Object> results = new ArrayList<>();
        CallbackRunner runner = new CallbackRunner(0, (ResultCallback) results::add);
        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        runner.sendSnapshot(bitmap);
        runner.sendSnapshot(null);
        // A real bitmap yields non-empty image bytes and is recycled afterwards.
        assertTrue(((ImageBytes) results.get(0)).bytes.length > 0);
        assertTrue(bitmap.isRecycled());
        // A null bitmap is reported through the same callback as a ChannelError instead of
        // throwing.
        assertEquals("Snapshot failure", ((ChannelError) results.get(1)).code);
        assertEquals("Unable to take snapshot", ((ChannelError) results.get(1)).getMessage());
    }

    @Test
    public void locationsReachTheirHandler() {
        RecordingResult result = new RecordingResult();
        // A Location handed straight to the handler becomes the first answer.
        new CallbackRunner(0, new LocationEventHandler(result, 1)).onResult(new Location("gps"));
        LocationTracker tracker = new LocationTracker(this.context, new LocationRequest.Builder(1000L).build(), new LocationEventHandler(result, 1));
        // Given a settings result, kind 27 starts the tracker's updates; the simulated GPS fix
        // then arrives as a map, the second answer.
        new CallbackRunner(27, tracker).onResult(new SettingsResult(new SettingsStates(true, true)));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(48.1);
        shadowOf(this.context.getSystemService(LocationManager.class)).simulateLocation(location);
        assertEquals(2, result.answers.size());
        assertEquals(48.1, ((Map) result.answers.get(1)).get("latitude"));
    }

    @Test
    public void sentryHooksReachTheScope() {
        Scope scope = new Scope();
        PropagationContext propagation = new PropagationContext();
        // accept stores the given propagation context on the wrapped scope, and run stores the
        // wrapped context on the given scope.
        new CallbackRunner(0, scope).accept(propagation);
        assertSame(propagation, scope.propagationContext);
        PropagationContext next = new PropagationContext();
        new CallbackRunner(0, next).run(scope);
        assertSame(next, scope.propagationContext);
        ITransaction transaction = new ITransaction() { };
        scope.transaction = transaction;
        ITransaction[] holder = new ITransaction[1];
        // Kind 17 copies the scope's transaction into the holder array.
        new CallbackRunner(17, holder).run(scope);
        assertSame(transaction, holder[0]);
        // Kind 16 with a gesture listener clears the scope's transaction.
        new CallbackRunner(16, new SentryGestureListener()).run(scope);
        assertNull(scope.transaction);
        // Kinds 18 to 20 each set the wrapped capture strategy or reference as the scope's replay.
        for (Object[] hook : new Object[][] {{18, new BufferCaptureStrategy()}, {19, new SessionCaptureStrategy()}, {20, new ReplayReference()}}) {
            new CallbackRunner((Integer) hook[0], hook[1]).run(scope);
            assertSame(hook[1], scope.replay);
        }
    }

    @Test
    public void hintFallbacksTellLoggerOrConsumer() {
        List<String> told = new ArrayList<>();
        // Kind 21 reports to the logger, while a nullable consumer under kind 0 receives the hint
        // itself, giving two entries in total.
        new CallbackRunner(21, (ILogger) told::add).accept("hint", Integer.class);
        new CallbackRunner(0, (HintUtils.SentryNullableConsumer) hint -> told.add("consumed " + hint)).accept("hint", Integer.class);
        assertEquals(2, told.size());
        assertEquals("consumed hint", told.get(1));
    }
}
