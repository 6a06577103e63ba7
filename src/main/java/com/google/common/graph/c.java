/*
 * Function object routing the captured b and its input by tag a. Tag 0 goes to
 * AbstractBaseGraph$2.c and tag 1 to UndirectedGraphConnections.a. Any other value goes to
 * ImmutableNetwork.c, with b cast to Network.
 */
package com.google.common.graph;

import com.google.common.base.Function;

public final class c implements Function {
    public final int a;
    public final Object b;
    
    public c(final Object b, final int a) {
        this.a = a;
        this.b = b;
    }
    
    @Override
    public final Object apply(final Object o) {
        final int a = this.a;
        final Object b = this.b;
        switch (a) {
            default: {
                return ImmutableNetwork.c((Network)b, o);
            }
            case 1: {
                return UndirectedGraphConnections.a(b, o);
            }
            case 0: {
                return AbstractBaseGraph$2.c((AbstractBaseGraph$2)b, o);
            }
        }
    }
}
