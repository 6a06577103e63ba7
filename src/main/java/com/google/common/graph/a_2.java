/*
 * Function object whose apply passes the captured b and its input to a static method chosen by tag
 * a. Tag 0 calls AbstractBaseGraph$2.a, and any other value calls DirectedGraphConnections.b.
 */
package com.google.common.graph;

import com.google.common.base.Function;

public final class a_2 implements Function {
    public final int a;
    public final Object b;
    
    public a_2(final Object b, final int a) {
        this.a = a;
        this.b = b;
    }
    
    @Override
    public final Object apply(final Object o) {
        int a = this.a;
        final Object captured = this.b;
        switch (a) {
            case 0: {
                return AbstractBaseGraph$2.a((AbstractBaseGraph$2)captured, o);
            }
            default: {
                return DirectedGraphConnections.b(captured, o);
            }
        }
    }
}
