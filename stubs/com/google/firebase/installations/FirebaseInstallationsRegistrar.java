// Stand-in for Firebase's installations registrar: an installations object for the container.
package com.google.firebase.installations;

import app.registry.ComponentContainer;

public final class FirebaseInstallationsRegistrar {
    public final ComponentContainer container;

    public FirebaseInstallationsRegistrar(ComponentContainer container) {
        this.container = container;
    }

    public static Object a(ComponentContainer container) {
        return new FirebaseInstallationsRegistrar(container);
    }
}
