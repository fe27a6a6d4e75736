/*
 * Empty type with no fields or behaviour of its own.
 */
package app.channel;

public final class SizeRequest {
}
