package app.messaging;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import java.util.HashMap;

/**
 * Keeps the device awake while an intent is handled. hold acquires a partial wake lock and tags
 * the intent with an id, and complete uses that id to find and release the lock. The shared map
 * pairs ids with locks, and both methods guard it with its own monitor.
 */
public final class WakefulIntents {
    public static final HashMap<Integer, PowerManager.WakeLock> wakeLocks = new HashMap<>();
    public static int nextId = 1;

    public static void hold(Context context, Intent intent) {
        PowerManager.WakeLock wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "app:wakeful");
        synchronized (wakeLocks) {
            intent.putExtra("app.messaging.wakelockid", nextId);
            wakeLocks.put(nextId++, wakeLock);
        }
        // Acquired with a 60-second timeout, so the lock ends on its own if complete is never
        // called.
        wakeLock.acquire(60000L);
    }

    public static void complete(Intent intent) {
        PowerManager.WakeLock wakeLock;
        synchronized (wakeLocks) {
            // Ids start at 1, so an intent without the extra reads 0, finds nothing and releases
            // nothing.
            wakeLock = wakeLocks.remove(intent.getIntExtra("app.messaging.wakelockid", 0));
        }
        if (wakeLock != null) {
            wakeLock.release();
        }
    }
}
