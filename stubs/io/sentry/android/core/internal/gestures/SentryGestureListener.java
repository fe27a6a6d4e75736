// Stand-in for Sentry's gesture listener: moves the scope's transaction.
package io.sentry.android.core.internal.gestures;

import io.sentry.IScope;
import io.sentry.ITransaction;
import io.sentry.Scope;

public final class SentryGestureListener {
    public static void d(ITransaction[] holder, IScope scope) {
        holder[0] = ((Scope) scope).transaction;
    }

    public static void e(SentryGestureListener listener, IScope scope) {
        ((Scope) scope).transaction = null;
    }
}
