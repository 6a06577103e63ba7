/*
 * Holds one process-wide manager that fronts a BillingClientLifecycle. Construction obtains that
 * object through BillingClientLifecycle.getInstance with an anonymous IabModuleManagerListener,
 * adds it as an observer of the owner's lifecycle, starts collecting its purchases flow and
 * observes its purchase LiveData. Callbacks from it are relayed to the instance listener
 * iabModuleManagerListener, and detail and connection results also go to listeners stored in the
 * companion, which every caller shares. Detail callbacks cache the LiveData of product maps, and
 * launchBillingFlow looks the sku up only in those caches, so queryInappDetails or
 * querySubsDetails must have delivered results before a purchase can launch.
 */
package com.galmebex.tools.iabmodule

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * Google Play Billing 付費處理模組。
 * 以 static volatile 保存單一實例。
 */
class IabModuleManager private constructor(
    private val applicationContext: Context,
    private val lifecycleOwner: LifecycleOwner?,
    private val externalScope: CoroutineScope = CoroutineScope(
        SupervisorJob() + Dispatchers.Default
    )
) : LifecycleObserver {

    companion object {
        private const val TAG = "IabModuleManager"

        /**
         * Volatile so that a thread passing the first null check without the lock still sees a
         * fully published instance.
         */
        @Volatile
        private var INSTANCE: IabModuleManager? = null

        /**
         * Public and held in the companion, so all callers share it; it is assigned during
         * construction and the instance methods reach billing through it.
         */
        var billingClientLifecycle: BillingClientLifecycle? = null

        /**
         * detailsList is the LiveData object itself, so a receiver reads its current value when it
         * asks rather than a value fixed at callback time.
         */
        interface InappDetailsListener {
            fun onInappDetailsResponse(
                code: Int,
                debugMessage: String,
                detailsList: MutableLiveData<Map<String, ProductDetails>?>
            )
        }

        interface SubsDetailsListener {
            fun onSubsDetailsResponse(
                code: Int,
                debugMessage: String,
                detailsList: MutableLiveData<Map<String, ProductDetails>?>
            )
        }

        interface BillingConnectionStateListener {
            fun onBillingConnectionStateResponse(connected: Boolean)
        }

        /**
         * These listeners are process-wide: a later setter call replaces the earlier listener for
         * every caller, and passing null clears it.
         */
        private var inappDetailsListener: InappDetailsListener? = null

        private var subsDetailsListener: SubsDetailsListener? = null

        private var billingConnectionStateListener: BillingConnectionStateListener? = null

        /**
         * 伴生物件。實例化上下文
         */
        fun getInstance(applicationContext: Context): IabModuleManager {
            // Double-checked locking: the first call builds the instance and later calls return
            // it, ignoring their context argument. The context must also implement LifecycleOwner,
            // or the cast throws ClassCastException.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: IabModuleManager(applicationContext, applicationContext as LifecycleOwner).also {
                    INSTANCE = it
                }
            }
        }

        fun setInappDetailsResponse(listener: InappDetailsListener?) {
            inappDetailsListener = listener
        }

        fun setSubsDetailsResponse(listener: SubsDetailsListener?) {
            subsDetailsListener = listener
        }

        /**
         * Only stores the listener; getBillingConnectionState is what requests the state.
         */
        fun getBillingConnectionStateResponse(listener: BillingConnectionStateListener?) {
            billingConnectionStateListener = listener
        }
    }

    /**
     * Holds the LiveData handed over by the in-app details callback, not a snapshot, so
     * launchBillingFlow sees later values posted to it; it stays null until the first callback.
     */
    var _inappDetailsList: MutableLiveData<Map<String, ProductDetails>?>? = null

    var _subsDetailsList: MutableLiveData<Map<String, ProductDetails>?>? = null

    init {
        Log.d(TAG, "harlan Billing IabModuleManager init")
        // The anonymous listener is the channel through which BillingClientLifecycle reports back.
        // Each override forwards to iabModuleManagerListener, and some also forward to companion
        // listeners.
        billingClientLifecycle =
            BillingClientLifecycle.getInstance(applicationContext, object : IabModuleManagerListener {
                override fun onAcknowledgePurchaseResponse(isAcknowledgePurchase: Boolean) {
                    iabModuleManagerListener?.onAcknowledgePurchaseResponse(isAcknowledgePurchase)
                }

                override fun onBillingConnectionStateResponse(value: Boolean) {
                    iabModuleManagerListener?.onBillingConnectionStateResponse(value)
                    // Connection state goes to both the instance listener and the companion
                    // listener, in that order.
                    billingConnectionStateListener?.onBillingConnectionStateResponse(value)
                }

                override fun onConnectFinished(value: Int?) {
                    iabModuleManagerListener?.onConnectFinished(value)
                }

                override fun onConsumePurchaseResponse(isConsume: Boolean) {
                    iabModuleManagerListener?.onConsumePurchaseResponse(isConsume)
                }

                override fun onInappDetailsResponse(
                    code: Int,
                    debugMessage: String,
                    detailsList: MutableLiveData<Map<String, ProductDetails>?>
                ) {
                    // Cached before the listeners run, so a listener that reacts by launching a
                    // purchase already finds the sku in the cache.
                    _inappDetailsList = detailsList
                    iabModuleManagerListener?.onInappDetailsResponse(code, debugMessage, detailsList)
                    inappDetailsListener?.onInappDetailsResponse(code, debugMessage, detailsList)
                    Log.d(
                        TAG,
                        "harlan Billing onInappDetailsResponse 測試這個方法能不能取到值，此方法會 crash"
                    )
                }

                override fun onInappPurchase(purchases: List<Purchase>?) {
                    iabModuleManagerListener?.onInappPurchase(purchases)
                }

                override fun onPurchasesUpdatedListener(
                    responseCode: Int,
                    debugMessage: String,
                    purchases: List<Purchase>?
                ) {
                    iabModuleManagerListener?.onPurchasesUpdatedListener(
                        responseCode,
                        debugMessage,
                        purchases
                    )
                }

                override fun onSubsDetailsResponse(
                    code: Int,
                    debugMessage: String,
                    detailsList: MutableLiveData<Map<String, ProductDetails>?>
                ) {
                    // Same order as the in-app case: the cache is set before any listener is told.
                    _subsDetailsList = detailsList
                    iabModuleManagerListener?.onSubsDetailsResponse(code, debugMessage, detailsList)
                    subsDetailsListener?.onSubsDetailsResponse(code, debugMessage, detailsList)
                    val inappDetails =
                        billingClientLifecycle?.getInappWithProductDetails()?.value as Map<String, ProductDetails>?
                    Log.d(
                        TAG,
                        "harlan Billing onInappDetailsResponse 測試這個方法能不能取到值"
                    )
                }

                override fun onSubsPurchase(purchases: List<Purchase>?) {
                    iabModuleManagerListener?.onSubsPurchase(purchases)
                }
            }) // BillingClientLifecycle 類別，用來註冊觀察者，以便客戶端連接到 Google Play 生命週期。

        // Adding the observer lets BillingClientLifecycle react to the owner's lifecycle events.
        lifecycleOwner?.lifecycle?.addObserver(billingClientLifecycle!!)

        // 收集 purchases 流的元素
        externalScope.launch {
            // Runs on Dispatchers.Default under a SupervisorJob. The collection continues until
            // the scope is cancelled, and a failure in it does not cancel other coroutines started
            // in the scope.
            billingClientLifecycle?.getPurchases()?.collect { purchases ->
                Log.i(TAG, "Collected purchases...")
                purchases.forEach { purchase ->
                    // 檢查購買的狀態，如果尚未確認，可以在這裡做相應的處理
                    if (!purchase.isAcknowledged) {
                    }
                }
            }
        }

        // add results livedata listener
        billingClientLifecycle?.subsPurchaseUpdateEvent?.observe(lifecycleOwner!!) { purchases ->
            if (purchases != null) {
                try {
                    for (purchase in purchases) {
                        val acknowledgedState = purchase?.isAcknowledged
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // As with the subscription observer, delivery is bound to lifecycleOwner: LiveData pauses
        // it while the owner is inactive and removes it on destroy.
        billingClientLifecycle?.inappPurchaseUpdateEvent?.observe(lifecycleOwner!!) { purchases ->
            if (purchases != null) {
                try {
                    for (purchase in purchases) {
                        val acknowledgedState = purchase?.isAcknowledged
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    // 6. 我們要建立一個物件，然後用 launchBillingFlow 的方法。
    fun launchBillingFlow(activity: Activity, sku: String?): Int {
        /** 判斷與轉換
         * 商品屬性轉換成集合，以利判斷:
         *
         * 訂閱制 or 一次性購買
         *
         * Tips:
         * 訂閱制商品在取 details 需要另外加屬性 => offer Token
         */


        var resultCode = 0

        // The subs map is checked before the in-app map. If a sku were in both, both flows would
        // launch and the in-app result code would be returned. If the sku is in neither map, or
        // both caches are still null, no flow starts and 0 is returned.
        if (_subsDetailsList?.value != null) {
            if (_subsDetailsList?.value?.get(sku) != null) {
                Log.d(
                    TAG,
                    "harlan Billing launchBillingFlow subs ${_subsDetailsList?.value?.get(sku)?.productId}"
                )
                // 將上面的資料填進去 ProductDetailsParams
                // 目前是直接以 !! 拋出異常
                val productDetails: ProductDetails =
                    _subsDetailsList?.value!![sku]!!

                // Picks the first non-empty offerToken among the offers; tokens "" then "abc" give
                // "abc". If no offer has one, or there are no offers, the empty string remains,
                // and it is non-null.
                var offerTokenFinal = ""
                productDetails.subscriptionOfferDetails?.let { offerDetails ->
                    for (i in offerDetails.indices) {
                        offerTokenFinal = productDetails.subscriptionOfferDetails!![i].offerToken
                        if (offerTokenFinal.isNotEmpty()) {
                            break
                        }
                    }
                }

                // billingClientLifecycle 是 BillingClientLifecycle 物件
                resultCode =
                    billingClientLifecycle?.launchBillingFlow(
                        activity,
                        billingFlowParamsBuilder_subs(productDetails, offerTokenFinal)
                    )!!
            }
        }

        if (_inappDetailsList?.value != null) {
            if (_inappDetailsList?.value?.get(sku) != null) {
                Log.d(
                    TAG,
                    "harlan Billing launchBillingFlow inapp ${_inappDetailsList?.value?.get(sku)?.productId}"
                )
                // 將上面的資料填進去 ProductDetailsParams
                // 目前是直接以 !! 拋出異常
                val productDetails: ProductDetails =
                    _inappDetailsList?.value!![sku]!!
                // billingClientLifecycle 是 BillingClientLifecycle 物件
                resultCode =
                    billingClientLifecycle?.launchBillingFlow(
                        activity,
                        billingFlowParamsBuilder_inapp(productDetails)
                    )!!
            }
        }

        return resultCode
    }

    /**
     * Builds params with a single ProductDetailsParams and no offer token.
     */
    private fun billingFlowParamsBuilder_inapp(
        productDetails: ProductDetails
        , // 商品詳細資料
        skuType: String? = null // 商品類型
    ): BillingFlowParams {
        return BillingFlowParams
            .newBuilder()
            .setProductDetailsParamsList(
                listOf(
                    BillingFlowParams.ProductDetailsParams
                        .newBuilder()
                        .setProductDetails(productDetails)
                        .build()
                )
            )
            .build()
    }

    /**
     * 7.1 我們要試著透過這兩個參數，為 launchBillingFlow 建構插入資料。
     */
    private fun billingFlowParamsBuilder_subs(
        productDetails: ProductDetails
        , // 商品詳細資料
        offerToken: String? = null // 優惠券
    ): BillingFlowParams {

        // Only a null offerToken skips setOfferToken. launchBillingFlow always passes a String,
        // even "", so calls from there take this first branch.
        return if (offerToken != null) {
            Log.d("IabModuleManager", "harlan Billing billingFlowParamsBuilder_subs offerToken 有值 ")
            BillingFlowParams
                .newBuilder()
                .setProductDetailsParamsList(
                    listOf(
                        BillingFlowParams.ProductDetailsParams
                            .newBuilder()
                            .setProductDetails(productDetails)
                            .setOfferToken(offerToken)
                            .build()
                    )
                )
                .build()
        } else {
            BillingFlowParams
                .newBuilder()
                .setProductDetailsParamsList(
                    listOf(
                        BillingFlowParams.ProductDetailsParams
                            .newBuilder()
                            .setProductDetails(productDetails)
                            .build()
                    )
                )
                .build()
        }
    }

    /**
     * Does nothing while billingClientLifecycle is null.
     */
    fun iabStartConnection() {
        billingClientLifecycle?.iabStartConnection()
    }

    /**
     * A null listener leaves the previously stored one in place. Any answer delivered to
     * onBillingConnectionStateResponse in the relay reaches the stored listener.
     */
    fun getBillingConnectionState(listener: BillingConnectionStateListener?) {
        listener?.let { getBillingConnectionStateResponse(it) }
        billingClientLifecycle?.getBillingConnectionState()
    }

    /**
     * 查詢商品品項
     * Workflow
     *  1. 執行 IAP billingClient 連接
     *  2. 在 billingClient 成功連接的 callback 函數裡，進行 queryProductDetails
     *  3. 查詢細節有結果回傳
     *  4. 透過回調取得商品列表
     *
     */
    fun queryInappDetails(skuList: List<String>?, listener: InappDetailsListener? = null) {
        // A null listener keeps the previous companion listener. Results come through
        // onInappDetailsResponse above, which also fills the cache that launchBillingFlow reads.
        listener?.let { setInappDetailsResponse(it) }
        billingClientLifecycle?.queryProductDetails(BillingClient.ProductType.INAPP,skuList)
    }

    fun querySubsDetails(skuList: List<String>?, listener: SubsDetailsListener? = null) {
        // Same pattern for subscriptions; the subs cache used by launchBillingFlow is filled in
        // onSubsDetailsResponse.
        listener?.let { setSubsDetailsResponse(it) }
        billingClientLifecycle?.queryProductDetails(BillingClient.ProductType.SUBS,skuList)
    }

    /**
     * 查詢已購買項目
     *  query all owned purchases across all active connections together
     */
    fun queryPurchases(productType: String? = null) {
        // A null productType is passed through unchanged.
        billingClientLifecycle?.queryPurchases(productType)
    }

    /**
     * 商品一次性付款
     */
    fun consumeInappPurchase(sku: String) {
        billingClientLifecycle?.consumeInappPurchase(sku)
    }

    /**
     * 商品確認回應
     */
    fun acknowledgePurchase(purchaseToken: String) {
        // The trailing !! throws NullPointerException when billingClientLifecycle is null, whereas
        // the other forwarders then do nothing.
        billingClientLifecycle?.acknowledgePurchase(purchaseToken)!!
    }

    /**
     * Receives every relayed callback. It starts null and is assigned after getInstance, so
     * callbacks that arrive earlier reach only the companion listeners.
     */
    var iabModuleManagerListener: IabModuleManagerListener? = null

}
