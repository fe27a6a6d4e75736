/*
 * Checks that AndroidEvaluator kinds 0, 1 and 2 return the device model, the current uptime and
 * true. The uptime can be compared exactly because Robolectric's clock does not advance on its
 * own.
 */
package io.sentry.android.core;

import static org.junit.Assert.assertEquals;

import android.os.Build;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidEvaluatorTest {
    @Test
    public void evaluatesEachKind() {
        assertEquals(Build.MODEL, new AndroidEvaluator(0).evaluate());
        assertEquals(SystemClock.uptimeMillis(), new AndroidEvaluator(1).evaluate());
        assertEquals(true, new AndroidEvaluator(2).evaluate());
    }
}
