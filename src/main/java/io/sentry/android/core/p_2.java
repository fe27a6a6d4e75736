package io.sentry.android.core;

import io.sentry.util.LazyEvaluator;

public final class p_2 implements LazyEvaluator.Evaluator {

  public final int a;

  public p_2(final int a) {
    this.a = a;
  }

  @Override
  public final Object evaluate() {
    switch (a) {
      case 0:
        return DefaultAndroidEventProcessor.a();
      case 1:
        return LifecycleWatcher.b();
      default:
        return ActivityFramesTracker.f();
    }
  }
}
