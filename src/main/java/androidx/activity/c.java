/*
 * Supplies a Bundle through the a1.b_2.b_3 interface: kind 0 asks ComponentActivity.b for the
 * stored activity, and any other kind asks w_2.a for the stored w_2.
 */
package androidx.activity;

import android.os.Bundle;

import androidx.lifecycle.w_2;

public final class c implements a1.b_2.b_3 {
    public final int a;
    public final Object b;

    public c(Object target, int kind) {
        this.a = kind;
        this.b = target;
    }

    @Override
    public final Bundle a() {
        switch (this.a) {
            case 0:
                return ComponentActivity.b((ComponentActivity) this.b);
            default:
                return w_2.a((w_2) this.b);
        }
    }
}
