/*
 * Replaces a typed single space with " #" and keeps any other input unchanged, because returning
 * null accepts it.
 */
package app.ui;

import android.text.InputFilter;
import android.text.Spanned;

public final class SpaceInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (" ".contentEquals(source)) {
            return " #";
        }
        return null;
    }
}
