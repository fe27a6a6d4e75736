// Stand-in for Sentry's lifecycle watcher: the uptime it last saw the app at.
package io.sentry.android.core;

import android.os.SystemClock;

public final class LifecycleWatcher {
    public static Object b() {
        return SystemClock.uptimeMillis();
    }
}
