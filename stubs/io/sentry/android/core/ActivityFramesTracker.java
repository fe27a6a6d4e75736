// Stand-in for Sentry's frames tracker: whether frame metrics are available.
package io.sentry.android.core;

import android.os.Build;

public final class ActivityFramesTracker {
    public static Object f() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }
}
