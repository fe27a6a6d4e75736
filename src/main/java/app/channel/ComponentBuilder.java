/*
 * Collects the parts of a component description: provided interfaces, dependencies, instantiation
 * and type values, published events and a factory. build then turns them into a Component. The two
 * type-based constructors put the main type and each interface into the provided set.
 * addDependency rejects dependencies on a provided interface. build needs the factory to be set
 * first, and the built component gets its own copies of the interface and dependency sets.
 */
package app.channel;

import app.components.Component;
import app.components.ComponentFactory;
import app.components.Dependency;
import app.components.QualifiedType;
import app.util.Utils;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashSet;

public final class ComponentBuilder {
    public Object name;
    public int instantiation;
    public final Serializable providedInterfaces;
    public final Serializable dependencies;
    public final int type;
    public final Serializable publishedEvents;
    public Object factory;

    public ComponentBuilder(Class type, Class[] interfaces) {
        this.name = null;
        this.providedInterfaces = new HashSet();
        this.dependencies = new HashSet();
        this.instantiation = 0;
        this.type = 0;
        this.publishedEvents = new HashSet();
        ((HashSet) this.providedInterfaces).add(QualifiedType.of(type));
        for (Class iface : interfaces) {
            Utils.requireNonNull(iface, "Null interface");
            ((HashSet) this.providedInterfaces).add(QualifiedType.of(iface));
        }
    }

    public ComponentBuilder(QualifiedType type, QualifiedType[] interfaces) {
        this.name = null;
        this.providedInterfaces = new HashSet();
        this.dependencies = new HashSet();
        this.instantiation = 0;
        this.type = 0;
        this.publishedEvents = new HashSet();
        ((HashSet) this.providedInterfaces).add(type);
        // Every interface is checked before addAll runs, and the main type is already in the set.
        for (QualifiedType iface : interfaces) {
            Utils.requireNonNull(iface, "Null interface");
        }
        Collections.addAll((HashSet) this.providedInterfaces, interfaces);
    }

    public void addDependency(Dependency dependency) {
        QualifiedType iface = dependency.target;
        // Matching uses QualifiedType equality on the dependency's target.
        if (((HashSet) this.providedInterfaces).contains(iface)) {
            throw new IllegalArgumentException("Components are not allowed to depend on interfaces they themselves provide.");
        } else {
            ((HashSet) this.dependencies).add(dependency);
        }
    }

    public Component build() {
        // The type-based constructors leave factory unset, so it must be assigned before build.
        if (this.factory == null) {
            throw new IllegalStateException("Missing required property: factory.");
        } else
            return new Component(
                    (String) this.name,
                    new HashSet((HashSet) this.providedInterfaces),
                    new HashSet((HashSet) this.dependencies),
                    this.instantiation,
                    this.type,
                    (ComponentFactory) this.factory,
                    (HashSet) this.publishedEvents);
    }

    /**
     * Assigns each field straight from its argument, with no null checks and no new sets.
     */
    public ComponentBuilder(Integer name, int instantiation, Boolean factory, Integer providedInterfaces, int type, Integer dependencies, Boolean publishedEvents) {
        this.name = name;
        this.instantiation = instantiation;
        this.factory = factory;
        this.providedInterfaces = providedInterfaces;
        this.type = type;
        this.dependencies = dependencies;
        this.publishedEvents = publishedEvents;
    }
}
