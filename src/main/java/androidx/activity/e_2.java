/*
 * Delivers a result that is already known, found by request code, to the callback registered under
 * that key in the activity's result registry, or stores it for later when no callback is active.
 */
package androidx.activity;

import contract.ResultContract;

public final class e_2 implements Runnable {
    public final ComponentActivity$b c;
    public final int a;
    public final ResultContract.SynchronousResult b;

    public e_2(ComponentActivity$b registry, int requestCode, ResultContract.SynchronousResult synchronousResult) {
        this.c = registry;
        this.a = requestCode;
        this.b = synchronousResult;
    }

    @Override
    public final void run() {
        Object value = this.b.value;
        androidx.activity.result.f_2 registry = this.c;
        String key = (String) registry.b.get(this.a);
        // A request code with no key in registry.b drops the value without storing it.
        if (key != null) {
            androidx.activity.result.f_2.a_2 holder = (androidx.activity.result.f_2.a_2) registry.f.get(key);
            if (holder != null) {
                androidx.activity.result.b_2 callback = holder.a;
                if (callback != null) {
                    // The key must still be present in registry.e; because remove() succeeds only
                    // once, a second run with the same key delivers nothing.
                    if (registry.e.remove(key)) {
                        callback.onActivityResult(value);
                    }
                    return;
                }
            }
            // No active callback: keep the result until one is registered.
            registry.h.remove(key);
            registry.g.put(key, value);
        }
    }
}
