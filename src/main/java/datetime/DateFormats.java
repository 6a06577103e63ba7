package datetime;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** The date and time formats GA4's default parameters are sent in. */
public enum DateFormats {
    DATE_FORMATTER_YYYYMMDD_DASH("yyyy-MM-dd"),
    DATE_FORMATTER_HHMMSS_24("HH:mm:ss");

    public final SimpleDateFormat sdf;

    DateFormats(String pattern) {
        sdf = new SimpleDateFormat(pattern, Locale.US);
    }
}
