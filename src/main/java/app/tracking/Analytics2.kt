package app.tracking

/**
 * Shared GA4 screen state: the screen shown last (the next screen's previous page), the site
 * every screen event carries, and the helpers that build screen paths.
 */
object Analytics2 {
    /** The site of every screen event. */
    const val SITE = "App"

    /** The screen shown last; the app's start screen until another one is shown. */
    @JvmField
    var prevScrPara = AnalyticsEvent("App", "other_event", SITE, "", AnalyticsParams("app_other", "0,App"))

    /**
     * template with its [placeholders] replaced in order by values, e.g. "市集/作品/[channelName]/[bookName]"
     * with "小說", "三國" gives "市集/作品/小說/三國". Null values become "".
     */
    @JvmStatic
    fun fillPath(template: String, vararg values: String?): String {
        val sb = StringBuilder()
        var from = 0
        for (value in values) {
            val open = template.indexOf('[', from)
            val close = if (open < 0) -1 else template.indexOf(']', open)
            if (close < 0) break
            sb.append(template, from, open).append(value ?: "")
            from = close + 1
        }
        return sb.append(template.substring(from)).toString()
    }

    /** The cat_0 code of a channel (content type name): app_novel, app_book, app_ebook or app_topic. */
    @JvmStatic
    fun channelCode(channelName: String?): String = when {
        channelName == null -> "app_other"
        channelName.contains("電子") -> "app_ebook"
        channelName.contains("小說") -> "app_novel"
        channelName.contains("專題") || channelName.contains("主題") -> "app_topic"
        channelName.contains("漫") || channelName.contains("書") -> "app_book"
        else -> "app_other"
    }
}
