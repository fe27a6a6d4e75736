/*
 * Shared registry of entries; the instance field is volatile, so a write to it becomes visible
 * across threads.
 */
package app.platform;

import java.util.Set;

public final class LibraryRegistry {
    public static volatile LibraryRegistry instance;
    public Set entries;
}
