/*
 * Keeps four values captured at construction and, on each dispatch, passes them with the incoming
 * purchase result to the acknowledgement routine on BillingClientLifecycle.
 */
package com.galmebex.tools.iabmodule

import billing.PurchaseResult

import kotlin.jvm.internal.u_2
import kotlin.jvm.internal.w_2

/**
 * Forwards a [PurchaseResult], together with the captured values, to
 * [BillingClientLifecycle.acknowledgePurchaseResult].
 */
class BillingCallbackDispatcher(
    val owner: u_2,
    val fragment: w_2,
    val productType: String,
    val billingClientLifecycle: BillingClientLifecycle,

    ) {
    fun dispatch(result: PurchaseResult) {
        // The routine is called through the class name, and the stored billingClientLifecycle
        // instance travels only as an argument.
        BillingClientLifecycle.acknowledgePurchaseResult(owner, fragment, productType, billingClientLifecycle, result)
    }
}
