/*
 * Shared keys for the fragment's argument bundle, plus integer page constants defined here for use
 * by other code.
 */
package com.galmebex.tools.ccbotmodule.util

object CCBOTPublicVariables {
    val BUNDLE_PROJECT = "Bundle_Project"
    val BUNDLE_TOKEN = "Bundle_Token"
    val BUNDLE_USERID = "Bundle_UserId"
    const val CCBOT_PAGE_CLOSE = 1
    const val CCBOT_PAGE_MINIFY = 2
    const val CCBOT_PAGE_CANCEL = 300
    const val CCBOT_PAGE_SUCCESS = 200
    const val CCBOT_PAGE_FAILED = 400
    const val CCBOT_PAGE_REQUEST = 1000

}
