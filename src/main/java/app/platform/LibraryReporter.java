/*
 * Pairs a set of entries with a registry; the constructor stores both as given.
 */
package app.platform;

import java.util.Set;

public final class LibraryReporter {
    public final Set entries;
    public final LibraryRegistry registry;

    public LibraryReporter(Set entries, LibraryRegistry registry) {
        this.entries = entries;
        this.registry = registry;
    }
}
