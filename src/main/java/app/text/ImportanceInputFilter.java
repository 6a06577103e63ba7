package app.text;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps a role's importance field a whole number from 1 to 10; an edit that would leave anything
 * else is dropped. The field may be emptied (saving treats empty as 1).
 */
public final class ImportanceInputFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length());
        if (result.isEmpty()) return null;
        if (result.matches("[0-9]{1,2}") && Integer.parseInt(result) >= 1 && Integer.parseInt(result) <= 10) return null;
        return dest.subSequence(dstart, dend);
    }
}
