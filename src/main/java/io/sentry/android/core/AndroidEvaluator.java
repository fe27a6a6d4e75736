/*
 * Lazy evaluator whose kind chooses which of three static calls supplies the value: kinds 0 and 1
 * pick the first two, and any other kind picks the third.
 */
package io.sentry.android.core;

import io.sentry.util.LazyEvaluator;

public final class AndroidEvaluator implements LazyEvaluator.Evaluator {

  public final int kind;

  public AndroidEvaluator(final int kind) {
    this.kind = kind;
  }

  @Override
  public final Object evaluate() {
    switch (this.kind) {
      case 0:
        return DefaultAndroidEventProcessor.a();
      case 1:
        return LifecycleWatcher.b();
      default:
        return ActivityFramesTracker.f();
    }
  }
}
