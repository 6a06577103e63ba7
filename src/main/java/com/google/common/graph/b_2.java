/*
 * Function object that forwards the captured b and its input to a static method chosen by tag a.
 * Tag 0 calls AbstractBaseGraph$2.b. Any other value calls DirectedGraphConnections.a, whose cast
 * needs the input to be a NodeConnection.
 */
package com.google.common.graph;

import com.google.common.base.Function;

public final class b_2 implements Function {
    public final int a;
    public final Object b;
    
    public b_2(final Object b, final int a) {
        this.a = a;
        this.b = b;
    }
    
    @Override
    public final Object apply(final Object o) {
        final int a = this.a;
        final Object b = this.b;
        switch (a) {
            default: {
                return DirectedGraphConnections.a(b, (DirectedGraphConnections.NodeConnection)o);
            }
            case 0: {
                return AbstractBaseGraph$2.b((AbstractBaseGraph$2)b, o);
            }
        }
    }
}
