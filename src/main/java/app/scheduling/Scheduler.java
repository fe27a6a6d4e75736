/*
 * Schedules an upload broadcast for a transport context through AlarmManager. Each context maps to
 * its own intent, identified by a transport URI, so at most one alarm is pending per context
 * unless a forced call replaces it.
 */
package app.scheduling;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Base64;

import app.runtime.TransportContext;

public final class Scheduler {
    public final Context context;

    public Scheduler(Context context) {
        this.context = context;
    }

    public void schedule(TransportContext transportContext, int attempt, boolean force) {
        // The backend name, the priority name and the Base64 extras form the intent data; null
        // extras encode as an empty value, the same as an empty array.
        Uri uri = new Uri.Builder().scheme("transport").authority(transportContext.backendName)
                .appendQueryParameter("priority", transportContext.priority.name())
                .appendQueryParameter("extras", transportContext.extras == null ? "" : Base64.encodeToString(transportContext.extras, Base64.NO_WRAP)).build();
        Intent intent = new Intent("app.scheduling.UPLOAD", uri).setPackage(this.context.getPackageName()).putExtra("attemptNumber", attempt);
        // FLAG_NO_CREATE returns an existing matching PendingIntent or null. Intent matching
        // ignores extras, so a pending alarm blocks rescheduling whatever its attempt number,
        // unless force is set.
        if (!force && PendingIntent.getBroadcast(this.context, 0, intent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE) != null) {
            return;
        }
        AlarmManager alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
        // The delay grows linearly: attempt 3 fires 90 seconds from now and attempt 0 fires at
        // once. FLAG_UPDATE_CURRENT replaces the extras of the matching intent.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 30000L * attempt,
                PendingIntent.getBroadcast(this.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }
}
