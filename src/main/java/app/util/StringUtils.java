package app.util;

/**
 * Fills a [placeholder] in a screen path or label with its value.
 */
public final class StringUtils {
    /** text with every placeholder replaced by value (a null value as ""). */
    public static String replace(String text, String placeholder, String value) {
        return text.replace(placeholder, value == null ? "" : value);
    }
}
