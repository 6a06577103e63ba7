/*
 * Runnable that passes its two captured values to a static method picked by tag a. Tag 0 calls
 * ComponentRuntime.c with a LazySet and a Provider, and any other value calls EventBus.a with a
 * Map.Entry and an Event.
 */
package com.google.firebase.components;

import com.google.firebase.events.Event;
import com.google.firebase.inject.Provider;

import java.util.Map;

public final class g_2 implements Runnable {
    public final int a;
    public final Object b;
    public final Object c;
    
    /**
     * The tag comes last here, after both captured values.
     */
    public g_2(final Object b, final Object c, final int a) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
    
    @Override
    public final void run() {
        final int a = this.a;
        final Object o = this.c;
        final Object b = this.b;
        switch (a) {
            default: {
                EventBus.a((Map.Entry)b, (Event)o);
                return;
            }
            case 0: {
                ComponentRuntime.c((LazySet)b, (Provider)o);
                return;
            }
        }
    }
}
