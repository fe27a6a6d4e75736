/*
 * Names one required component by the qualified type it must resolve to.
 */
package app.components;

public final class Dependency {
    public final QualifiedType target;

    public Dependency(QualifiedType target) {
        this.target = target;
    }
}
