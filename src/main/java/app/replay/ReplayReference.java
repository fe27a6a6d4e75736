/*
 * Empty type with no fields or methods.
 */
package app.replay;

public final class ReplayReference {
}
