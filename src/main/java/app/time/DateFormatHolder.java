/*
 * A one-constant enum sharing a single date-only SimpleDateFormat, built once with the default
 * locale when the enum loads.
 */
package app.time;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** Shared date formats. */
public enum DateFormatHolder {
    dateOnly("yyyy-MM-dd");

    public final SimpleDateFormat formatter;

    DateFormatHolder(String pattern) {
        formatter = new SimpleDateFormat(pattern, Locale.getDefault());
    }
}
