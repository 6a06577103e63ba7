/*
 * Forwards Boolean updates received as an e0.a_2 consumer to an OnBackPressedDispatcher, calling
 * its c() whenever b0.a_2.a() returns true.
 */
package androidx.activity;

public final class j_2 implements e0.a_2 {
    public final OnBackPressedDispatcher a;

    public j_2(OnBackPressedDispatcher onBackPressedDispatcher) {
        this.a = onBackPressedDispatcher;
    }

    @Override
    public final void accept(Object value) {
        Boolean enabled = (Boolean) value;
        OnBackPressedDispatcher onBackPressedDispatcher = this.a;
        // getClass() throws NullPointerException here when the dispatcher is null.
        onBackPressedDispatcher.getClass();
        if (b0.a_2.a()) {
            onBackPressedDispatcher.c();
        }
    }
}
