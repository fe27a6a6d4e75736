/*
 * Empty type with no fields, constructor logic or methods.
 */
package app.channel;

public final class ViewRequest {
}
