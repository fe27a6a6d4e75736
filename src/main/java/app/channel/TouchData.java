/*
 * Empty type that holds no state and declares no methods.
 */
package app.channel;

public final class TouchData {
}
