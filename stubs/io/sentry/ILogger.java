// Stand-in for Sentry's logger interface.
package io.sentry;

public interface ILogger {
    void log(String message);
}
