/*
 * Looks up every registered instance bound to the given qualified type.
 */
package app.registry;

import app.components.QualifiedType;

import java.util.Set;

public interface ComponentContainer {
    Set setOf(QualifiedType type);
}
