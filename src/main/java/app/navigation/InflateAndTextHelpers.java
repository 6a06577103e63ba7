/*
 * Static helpers for layout inflation, indexed list reads, StringBuilder string building,
 * dp-to-pixel list entries, a one-element callback iterator and name lookups for small int codes.
 * Several take a builder owned by the caller and change it in place. The name lookup returns the
 * text "null" for unlisted codes.
 */
package app.navigation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import callback.ProductResultCallback;
import callbackimpl.ProductResultCallbackImpl;

import com.google.android.gms.internal.measurement.zzbl;
import com.google.android.gms.internal.measurement.zzh;
import com.galmebex.ccstore.app.App;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceConfigurationError;

import androidx.fragment.app.Fragment;

public final class InflateAndTextHelpers {
    /**
     * Codes 1 to 3 give false and codes 4 or 5 give true; any other code reaches throw null, which
     * throws NullPointerException.
     */
    public static boolean isState4Or5(int state) {
        if (state == 1) {
            return false;
        }
        if (state == 2) {
            return false;
        }
        if (state == 3) {
            return false;
        }
        if (state == 4) {
            return true;
        }
        if (state == 5) {
            return true;
        }
        throw null;
    }

    /**
     * The inflater comes from parent's context, but the view is inflated against root, which can
     * be a different group or null; with attachToRoot true, LayoutInflater returns root rather
     * than the new view.
     */
    public static View inflate(ViewGroup parent, int layoutId, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, root, attachToRoot);
    }

    /**
     * zzh.zzh is called with the command's name, argCount and the list before the read; an index
     * outside the list throws IndexOutOfBoundsException.
     */
    public static Object checkArgCountAndGet(zzbl command, int argCount, List args, int index) {
        zzh.zzh(command.name(), argCount, args);
        return args.get(index);
    }

    /**
     * capacity only presizes the builder and never shortens the text.
     */
    public static String concat(int capacity, String prefix, int value) {
        return new StringBuilder(capacity).append(prefix).append(value).toString();
    }

    public static String concat(int capacity, String first, String second) {
        return new StringBuilder(capacity).append(first).append(second).toString();
    }

    public static String concat(String prefix, int value, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix).toString();
    }

    public static String concat(String first, String second) {
        return new StringBuilder(first).append(second).toString();
    }

    /**
     * The value is appended through String.valueOf, so a null value adds "null".
     */
    public static String appendToString(StringBuilder builder, Object value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * Appends the rounded pixel value and the suffix to the caller's builder, stores the builder's
     * whole text in values, and returns a fresh empty builder for the next entry; for example, a
     * dpToPx of 2.5 rounds to 3, so suffix "px" on an empty builder adds "3px".
     */
    public static StringBuilder addPxEntry(Fragment fragment, float dp, StringBuilder builder, String suffix, ArrayList values) {
        builder.append(Math.round(App.dpToPx(fragment.getActivity(), dp)));
        builder.append(suffix);
        values.add(builder.toString());
        return new StringBuilder();
    }

    public static StringBuilder newBuilder(String prefix, int value, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }

    /**
     * The iterator yields one new ProductResultCallbackImpl, and its remove() throws
     * UnsupportedOperationException; any Throwable while building it is rethrown as a
     * ServiceConfigurationError with the same message and cause.
     */
    public static Iterator productResultCallbacks() {
        try {
            return Arrays.asList(new ProductResultCallback[]{new ProductResultCallbackImpl()}).iterator();
        } catch (Throwable error) {
            throw new ServiceConfigurationError(error.getMessage(), error);
        }
    }

    public static void throwNull(Object value) {
        throw null;
    }

    public static void append(StringBuilder builder, String first, String second, String third, String fourth) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        builder.append(fourth);
    }

    public static String lifecycleImpactName(int state) {
        if (state == 1) {
            return "NONE";
        }
        if (state == 2) {
            return "ADDING";
        }
        if (state == 3) {
            return "REMOVING";
        }
        return "null";
    }
}
