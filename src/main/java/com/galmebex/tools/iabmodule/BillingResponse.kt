/*
 * Sorts a raw Play Billing response code into categories through boolean getters. As an inline
 * value class it holds only the Int.
 */
package com.galmebex.tools.iabmodule

import com.android.billingclient.api.BillingClient

/**
 * Wraps a raw Play Billing response code.
 */
@JvmInline
internal value class BillingResponse(
    val code: Int
) {

    val isOk: Boolean get() = code == BillingClient.BillingResponseCode.OK

    /**
     * Each category getter builds a new list on every read and tests it for membership. A code
     * outside every list, such as OK, makes all the error getters false.
     */
    val isNonrecoverableError: Boolean get() =
        listOf(
            BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE,
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE,
            BillingClient.BillingResponseCode.DEVELOPER_ERROR
        ).contains(code)

    val isRecoverableError: Boolean get() =
        listOf(
            BillingClient.BillingResponseCode.ERROR,
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED
        ).contains(code)

    /**
     * USER_CANCELED is grouped here with item and feature errors, so a user cancel reads as a
     * terrible failure.
     */
    val isTerribleFailure: Boolean get() =
        listOf(
            BillingClient.BillingResponseCode.ITEM_UNAVAILABLE,
            BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED,
            BillingClient.BillingResponseCode.ITEM_NOT_OWNED,
            BillingClient.BillingResponseCode.USER_CANCELED
        ).contains(code)

    /**
     * True only for ITEM_ALREADY_OWNED, which none of the other getters cover.
     */
    val canFailGracefully: Boolean
        get() = code == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED
}
