// Stand-in for Sentry's Android event processor: the device model.
package io.sentry.android.core;

import android.os.Build;

public final class DefaultAndroidEventProcessor {
    public static Object a() {
        return Build.MODEL;
    }
}
