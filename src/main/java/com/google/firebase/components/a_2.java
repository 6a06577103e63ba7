/*
 * Component factory that builds its instance by passing the captured b and the container to a
 * static method chosen by tag a. Tag 0 calls Component.c. Any other value calls
 * FirebaseInAppMessagingRegistrar.a, whose cast needs b to be that registrar.
 */
package com.google.firebase.components;

import com.google.firebase.inappmessaging.FirebaseInAppMessagingRegistrar;

public final class a_2 implements ComponentFactory {
    public final int a;
    public final Object b;
    
    public a_2(final Object b, final int a) {
        this.a = a;
        this.b = b;
    }
    
    @Override
    public final Object create(final ComponentContainer componentContainer) {
        int a = this.a;
        final Object o = this.b;
        switch (a) {
            default: {
                return FirebaseInAppMessagingRegistrar.a((FirebaseInAppMessagingRegistrar)o, componentContainer);
            }
            case 0: {
                return Component.c(o, componentContainer);
            }
        }
    }
}
