// Stand-in for Sentry's event hint: records what the hint hooks did with it.
package io.sentry;

public final class Hint {
    public boolean consumed;
    public Class missingType;
}
