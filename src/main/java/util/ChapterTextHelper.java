package util;

/**
 * Joins two values into one text, as id strings and URLs are built from a value and a suffix.
 */
public final class ChapterTextHelper {
    public static String concat(Object first, Object second) {
        return String.valueOf(first) + second;
    }
}
