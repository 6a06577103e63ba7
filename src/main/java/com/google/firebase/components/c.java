/*
 * Component factory that builds its instance by passing the captured b and the container to a
 * static method chosen by tag a. Tag 0 calls Component.b. Any other value calls
 * FirebaseInAppMessagingDisplayRegistrar.a, whose cast needs b to be that registrar.
 */
package com.google.firebase.components;

import com.google.firebase.inappmessaging.display.FirebaseInAppMessagingDisplayRegistrar;

public final class c implements ComponentFactory {
    public final int a;
    public final Object b;
    
    public c(final Object b, final int a) {
        this.a = a;
        this.b = b;
    }
    
    @Override
    public final Object create(final ComponentContainer componentContainer) {
        int a = this.a;
        final Object o = this.b;
        switch (a) {
            default: {
                return FirebaseInAppMessagingDisplayRegistrar.a((FirebaseInAppMessagingDisplayRegistrar)o, componentContainer);
            }
            case 0: {
                return Component.b(o, componentContainer);
            }
        }
    }
}
