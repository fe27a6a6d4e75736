// Stand-in for Firebase's transport registrar: makes transport factories from the real TransportRuntime.
package com.google.firebase.datatransport;

import android.content.Context;

import app.components.QualifiedType;
import app.destination.BackendDestination;
import app.registry.ComponentContainer;
import app.runtime.TransportFactory;
import app.runtime.TransportRuntime;

public final class TransportRegistrar {
    public static TransportFactory a(ComponentContainer container) {
        TransportRuntime.initialize((Context) container.setOf(QualifiedType.of(Context.class)).iterator().next());
        // Firebase's registrar passes a CCT destination here; this stub passes null endpoint and
        // key.
        return TransportRuntime.getInstance().newFactory(new BackendDestination(null, null));
    }

    public static TransportFactory b(ComponentContainer container) {
        return a(container);
    }

    public static TransportFactory c(ComponentContainer container) {
        return a(container);
    }
}
