package app.log;

import java.util.ArrayList;

/**
 * Joins values into one log line: collect them with add() and print the instance, or pass them
 * all to format()/join().
 */
public final class LogFormatter {
    private final ArrayList<Object> parts = new ArrayList<>();

    public void add(Object value) {
        parts.add(value);
    }

    @Override
    public String toString() {
        return join(parts.toArray());
    }

    public static String format(Object... values) {
        return join(values);
    }

    /** Values separated by ", ", nulls printed as "null". */
    public static String join(Object... values) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) sb.append(", ");
            sb.append(values[i]);
        }
        return sb.toString();
    }
}
