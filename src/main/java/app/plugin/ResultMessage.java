/*
 * An empty final class with no fields or methods, so it cannot be subclassed.
 */
package app.plugin;

public final class ResultMessage {
}
