/*
 * Builds a component instance, drawing whatever it needs from the given container.
 */
package app.components;

import app.registry.ComponentContainer;

public interface ComponentFactory {
    Object create(ComponentContainer container);
}
