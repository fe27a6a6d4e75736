package io.sentry.android.core;

import static org.junit.Assert.assertEquals;

import android.os.Build;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class p_2Test {
    @Test
    public void evaluatesEachKind() {
        assertEquals(Build.MODEL, new p_2(0).evaluate());
        assertEquals(SystemClock.uptimeMillis(), new p_2(1).evaluate());
        assertEquals(true, new p_2(2).evaluate());
    }
}
