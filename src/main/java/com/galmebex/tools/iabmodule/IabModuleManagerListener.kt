/*
 * Declares the callbacks that a billing module reports to, grouped by the numbered steps in the
 * comments: connection, existing purchases, product details, then purchase updates and the
 * outcomes of acknowledge and consume calls.
 */
package com.galmebex.tools.iabmodule

import androidx.lifecycle.MutableLiveData

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase

interface IabModuleManagerListener {

    /**
     * 第一步 初始化 Google IAB
     */
    fun onBillingConnectionStateResponse(isConnect: Boolean)

    /**
     * The response code is nullable, so an implementation must handle a missing code.
     */
    fun onConnectFinished(responseCode: Int?)

    /**
     * 第三部 取得 已經有的訂單
     */
    fun onSubsPurchase(purchases: List<Purchase>?)

    fun onInappPurchase(purchases: List<Purchase>?)



    /**
     * 第四部 取得產品明細
     */
    fun onSubsDetailsResponse(responseCode: Int, BillingResult: String, skuDetails: MutableLiveData<Map<String, ProductDetails>?>)

    fun onInappDetailsResponse(responseCode: Int, BillingResult: String, skuDetails: MutableLiveData<Map<String, ProductDetails>?>)



    /**
     * 第五部 對產品的操作
     */
    fun onPurchasesUpdatedListener(responseCode: Int, BillingResult: String, billingResultList: List<Purchase>?)

    fun onAcknowledgePurchaseResponse(isResult: Boolean)

    fun onConsumePurchaseResponse(isResult: Boolean)

}
