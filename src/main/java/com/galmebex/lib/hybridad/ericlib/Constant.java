/*
 * Holds shared constant values: millisecond spans, single-character and whitespace strings,
 * preference and intent-extra keys, screen brightness bounds, and the HTML mime type and encoding.
 * The private constructor keeps the class from being instantiated, so everything is reached
 * through its static fields.
 */
package com.galmebex.lib.hybridad.ericlib;

/**
 * 開發時常用到日程固定數值
 */
public final class Constant {

    public static final long MILLIS_1_SECOND = 1000;
    /**
     * Built from the second: 1000 * 60 = 60000 milliseconds, and the hour below is 60000 * 60 =
     * 3600000.
     */
    public static final long MILLIS_1_MINUTE = MILLIS_1_SECOND * 60;
    public static final long MILLIS_1_HOUR = MILLIS_1_MINUTE * 60;

    public static final String NULL_STRING = "";
    public static final String LINE_FEED = "\n";
    public static final String LINE_FEED_2 = "\n\n";
    public static final String TAB = "\t";
    public static final String BACK_SLASH = "\\";
    public static final String SLASH = "/";
    public static final String QUESTION_MARK = "?";
    public static final String EQUAL = "=";
    public static final String DASH = "-";
    public static final String UNDER_LINE = "_";
    public static final String COMMA = ",";
    public static final String COMMA_SPACE1 = COMMA + " ";
    public static final String SEMI_COLON = ";";
    public static final String ASTERISK = "*";
    public static final String SPACE1 = " ";
    /**
     * Four single spaces joined when the class loads, used where a four-space indent is wanted
     * instead of a tab.
     */
    public static final String SPACE4 = SPACE1 + SPACE1 + SPACE1 + SPACE1;
    public static final String DOLLOR_SIGN = "$";
    public static final String SINGLE_QUOTES = "'"; // 單引號
    public static final String PARENTHESIS1 = "("; // 括號起
    public static final String PARENTHESIS2 = ")"; // 括號迄
    public static final String BRACKET1 = "["; // 方括號起
    public static final String BRACKET2 = "]"; // 方括號迄
    public static final String BRACE1 = "{"; // 大括號起
    public static final String BRACE2 = "}"; // 大括號迄
    public static final String CARET = "^";
    public static final String TILDE = "~";
    public static final String Y = "Y";
    public static final String N = "N";
    public static final String DOT = ".";
    public static final String COLON = ":";
    public static final int DEBUG_CLICK_7 = 7;

    public static final String EXTRA_IS_PREVIEW = "isPreview";

    public static final int SCREEN_BRIGHTNESS_MAX = 255;
    public static final int SCREEN_BRIGHTNESS_MIN = 0;

    public static final String PREF_KEY_FIRST_RUN="firstRun";

    /**
     * Package-private, unlike the other keys, so only classes in this package can refer to it.
     */
    static final String PREF_KEY_IS_DEBUG = "isDebug";

    // HTML 用
    public static final String MIME_TYPE = "text/html";
    /**
     * Same charset name as Xml.ENCODING_UTF8 in this package.
     */
    public static final String ENCODING = "UTF-8";

    public static final String ZH_TW = "zh-tw";

    /**
     * Private, so the class can only act as a holder for its static fields.
     */
    private Constant() {
    }
}
