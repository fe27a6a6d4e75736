/*
 * Empty type with no state or behaviour.
 */
package app.platform;

public final class LibraryEntry {
}
