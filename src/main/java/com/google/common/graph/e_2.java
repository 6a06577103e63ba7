/*
 * Function object routing the captured b and its input by tag a. Tag 0 goes to
 * DirectedGraphConnections.c, and any other value goes to ImmutableNetwork.b with b cast to
 * Network.
 */
package com.google.common.graph;

import com.google.common.base.Function;

public final class e_2 implements Function {
    public final int a;
    public final Object b;
    
    public e_2(final Object b, final int a) {
        this.a = a;
        this.b = b;
    }
    
    @Override
    public final Object apply(final Object o) {
        int a = this.a;
        final Object captured = this.b;
        switch (a) {
            default: {
                return ImmutableNetwork.b((Network)captured, o);
            }
            case 0: {
                return DirectedGraphConnections.c(captured, o);
            }
        }
    }
}
