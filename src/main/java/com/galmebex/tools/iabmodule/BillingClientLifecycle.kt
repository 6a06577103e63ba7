/*
 * Wraps the Google Play Billing client for the app. It builds a BillingClient, connects, and after
 * a successful setup it queries the owned in-app and subscription purchases. Purchases from those
 * queries and from the purchase flow all go through processPurchases. It emits them to a
 * StateFlow, posts them to per-type LiveData and forwards them to the IabModuleManagerListener,
 * picking subs or inapp by looking up the first product in the cached ProductDetails maps.
 * queryProductDetails fills those maps through onProductDetailsResponse, so a product's type can
 * only be resolved after its details were loaded. The single shared instance holds one
 * BillingClient, and onCreate or iabStartConnection must create it before any other billing call
 * because the field is lateinit.
 */
package com.galmebex.tools.iabmodule

import android.app.Activity
import android.content.Context
import android.util.Log

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams

import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * This is a pretty simple Billing Client that focuses on removing all the boilerplate
 * for connecting and reconnecting to the Google Play Billing service.
 *
 * Beyond setup and connecting, the [BillingClientLifecycle] has 2 additional goals:
 * 1. Surface information about Products so that the app can display what it needs to
 * 2. Notify its observers when the user has purchased a product.
 *
 * BillingClientLifecycle is also a [LifecycleObserver], which uses
 * [Lifecycle.Event.ON_CREATE] and [Lifecycle.Event.ON_DESTROY] to connect and disconnect
 * from the [BillingClient].
 */
class BillingClientLifecycle private constructor(
        private val applicationContext: Context,
        private val iabModuleManagerListener: IabModuleManagerListener,
        private val externalScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
) : DefaultLifecycleObserver, PurchasesResponseListener, BillingClientStateListener, PurchasesUpdatedListener,
        ProductDetailsResponseListener {
    /**
     * The purchase event is observable.
     */
    private val _purchases = MutableStateFlow<List<Purchase>>(emptyList())
    /**
     * Read-only view handed to collectors; only processPurchases writes to the backing flow, from
     * externalScope.
     */
    private val purchases: StateFlow<List<Purchase>> = _purchases.asStateFlow()

    /**
     * The flow starts as an empty list and keeps only the latest list. Because StateFlow drops
     * values equal to the current one, re-emitting an identical purchase list does not notify
     * collectors again.
     */
    fun getPurchases(): StateFlow<List<Purchase>> {
        return purchases
    }

    /**
     * processPurchases posts to these only when the first purchased product resolves to subs or
     * inapp. Since they are vars, processPurchases posts to whichever object is assigned when it
     * runs.
     */
    var subsPurchaseUpdateEvent = MutableLiveData<List<Purchase>>()
    var inappPurchaseUpdateEvent = MutableLiveData<List<Purchase>>()

    /**
     * Product ids last requested through queryProductDetails for each type.
     * onProductDetailsResponse compares their size with the number of details returned, and a null
     * list is always logged as a mismatch.
     */
    private var subsDetailsStoreIdList: List<String>? = ArrayList()
    private var inappDetailsStoreIdList: List<String>? = ArrayList()
    /**
     * Maps productId to ProductDetails, written with postValue by onProductDetailsResponse.
     * getSkuType and getProductDetails read .value, which keeps the previous map until the main
     * thread applies the posted one.
     */
    private val subsWithProductDetails = MutableLiveData<Map<String, ProductDetails>?>()
    private val inappWithProductDetails = MutableLiveData<Map<String, ProductDetails>?>()

    /**
     * The client, created in onCreate or iabStartConnection.
     */
    private lateinit var billingClient: BillingClient

    companion object {
        /**
         * Bounds the loop in acknowledgePurchase: retryAttempt starts at 1 and runs while below
         * MAX_RETRY_ATTEMPT + 1, so with 3 it runs for attempts 1, 2 and 3.
         */
        private const val MAX_RETRY_ATTEMPT = 3
        private const val TAG = "BillingLifecycle"

        /**
         * Volatile so the unsynchronized first read in getInstance sees an instance that another
         * thread has fully published.
         */
        @Volatile
        private var INSTANCE: BillingClientLifecycle? = null

        /**
         * Double-checked locking: the outer read skips the lock once INSTANCE is set, and the
         * inner check stops two racing threads from both constructing. After the first call, later
         * arguments are ignored, so the first caller's context and listener stay for the life of
         * the process.
         */
        fun getInstance(
                applicationContext: Context,
                iabModuleManagerListener: IabModuleManagerListener
        ): BillingClientLifecycle =
                INSTANCE ?: synchronized(this) {
                    INSTANCE
                            ?: BillingClientLifecycle(
                                    applicationContext,
                                    iabModuleManagerListener
                            )
                                    .also { INSTANCE = it }
                }

        /**
         * Purchases whose consumption is currently in progress.
         */
        private val purchaseConsumptionInProcess = HashSet<Purchase>()
    }

    /**
     * Create BillingClient and kick off connection to Google Play.
     */
    override fun onCreate(owner: LifecycleOwner) {
        // A new client is built on every create, because a client that has had endConnection
        // called on it cannot connect again. Passing this as listener routes purchase-flow results
        // to onPurchasesUpdated.
        Log.d(TAG, "tobias Billing ON_CREATE")

        billingClient = BillingClient.newBuilder(applicationContext)
                .setListener(this)
                .enablePendingPurchases()
                .build()
        // A freshly built client is not yet connected, so this branch runs here; the outcome of
        // startConnection arrives in onBillingSetupFinished.
        if (!billingClient.isReady) {
            Log.d(
                    TAG,
                    "tobias Billing " + "BillingClient: Start connection..."
            )
            billingClient.startConnection(this)
        }
    }

    /**
     * Destroys the billing client instance
     */
    override fun onDestroy(owner: LifecycleOwner) {
        Log.d(TAG, "tobias Billing ON_DESTROY")

        // After endConnection the client stays unusable, so the next onCreate or
        // iabStartConnection has to build a new one before queries or flows work again.
        if (billingClient.isReady) {
            Log.d(
                    TAG,
                    "tobias Billing " + "BillingClient can only be used once -- closing connection"
            )
            // BillingClient can only be used once.
            // After calling endConnection(), we must create a new BillingClient.
            billingClient.endConnection()
        }
    }

    /**
     * The connection is tied only to create and destroy; these events leave the client alone.
     */
    override fun onPause(owner: LifecycleOwner) {}
    override fun onResume(owner: LifecycleOwner) {}
    override fun onStart(owner: LifecycleOwner) {}
    override fun onStop(owner: LifecycleOwner) {}

    /**
     * Nothing reconnects here. queryPurchases calls startConnection when it finds the client not
     * ready, and a successful setup then re-queries both types.
     */
    override fun onBillingServiceDisconnected() {
        Log.d(TAG, "tobias Billing onBillingServiceDisconnected")
    }

    /**
     * Query purchases once the connection is set up.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        Log.d(
                TAG,
                "tobias Billing onBillingSetupFinished: $responseCode $debugMessage"
        )
        // Only OK is acted on. Any other setup code is just logged, and onConnectFinished is not
        // called for it.
        when (responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                // The billing client is ready. You can query purchases here.
                queryPurchases("inapp")
                queryPurchases("subs")

                iabModuleManagerListener.onConnectFinished(responseCode)
            }
        }
    }

    /**
     * Receive queried purchases.
     */
    override fun onQueryPurchasesResponse(
            billingResult: BillingResult,
            purchasesList: List<Purchase>
    ) {
        // The response does not say which product type was queried, so the type is inferred from
        // the first purchase's products against the detail maps. An empty list is skipped
        // entirely, so a type with no remaining purchases does not reach processPurchases.
        Log.d(
                TAG,
                "tobias Billing 這裡我要怎麼知道是什麼 productType ... ?"
        )

        try {
            if (purchasesList.size > 0) {
                // If the details for that product are not loaded yet, getSkuType returns "" and
                // processPurchases still emits to the StateFlow but posts to neither LiveData nor
                // type callback.
                processPurchases(getSkuType(purchasesList[0].products), purchasesList)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A null type queries inapp and subs; each answers separately through onQueryPurchasesResponse
     * on this object.
     */
    fun queryPurchases(productType: String? = null) {
        if (!billingClient.isReady) {
            Log.e(
                    TAG,
                    "tobias Billing queryPurchases: BillingClient is not ready"
            )
            // Starts a reconnect; a successful setup will query both types again from
            // onBillingSetupFinished.
            billingClient.startConnection(this)
        }

        if (productType == null) {
            billingClient.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder().setProductType("inapp").build(),
                    this
            )
            billingClient.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder().setProductType("subs").build(),
                    this
            )

        } else {
            billingClient.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder().setProductType(productType).build(),
                    this
            )
        }
    }

    /**
     * 用來判斷是不是 訂閱流程
     */
    fun getSkuType(productList: List<*>): String? {
        // Walks the product ids in order and, for each id, checks the subs map before the inapp
        // map, returning the first hit's productType. For example, products ["gold", "monthly"]
        // with gold only in the inapp map yield "inapp" even if monthly is a subscription.
        for (i in productList.indices) {
            // The list is List<*>, so each element is turned into a String before being used as a
            // map key.
            val productSku = productList[i].toString()
            if (subsWithProductDetails.value != null) {
                val subsProductDetails = subsWithProductDetails.value?.get(productSku)
                if (subsProductDetails != null) {
                    Log.d(
                            TAG,
                            "tobias Billing SkuDetails.getType() : " +
                                    "${subsWithProductDetails.value?.get(productSku)?.productType}"
                    )
                    return subsWithProductDetails.value?.get(productSku)?.productType
                }
            }
            if (inappWithProductDetails.value != null) {
                val inappSkuDetails = inappWithProductDetails.value?.get(productSku)
                if (inappSkuDetails != null) {
                    Log.d(
                            TAG,
                            "tobias Billing SkuDetails.getType() : " +
                                    "${inappWithProductDetails.value?.get(productSku)?.productType}"
                    )
                    return inappWithProductDetails.value?.get(productSku)?.productType
                }
            }
        }
        // No id found in either map, or neither map loaded yet. Callers compare the result with
        // the ProductType constants, and "" matches neither.
        return ""
    }

    /**
     * 用來判斷是不是 訂閱流程
     */
    fun getSkuType(productSku: String?): String? {
        // Single-id form with the same precedence: the subs map wins when an id appears in both
        // maps.
        if (subsWithProductDetails.value != null) {
            val subsProductDetails = subsWithProductDetails.value?.get(productSku)
            if (subsProductDetails != null) {
                Log.d(
                        TAG,
                        "tobias Billing SkuDetails.getType() : " +
                                "${subsWithProductDetails.value?.get(productSku)?.productType}"
                )
                return subsWithProductDetails.value?.get(productSku)?.productType
            }
        }
        if (inappWithProductDetails.value != null) {
            val inappSkuDetails = inappWithProductDetails.value?.get(productSku)
            if (inappSkuDetails != null) {
                Log.d(
                        TAG,
                        "tobias Billing SkuDetails.getType() : " +
                                "${inappWithProductDetails.value?.get(productSku)?.productType}"
                )
                return inappWithProductDetails.value?.get(productSku)?.productType
            }
        }
        return ""
    }

    /**
     * Receive all purchases.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, list: List<Purchase>?) {
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        Log.d(
                TAG,
                "tobias Billing onPurchasesUpdated: $responseCode $debugMessage"
        )
        // The listener gets the raw response code, message and list before any processing, for
        // every response code, as long as the list is non-null. Exceptions thrown from it are
        // printed and do not stop the handling below.
        try {
            if (list != null) {
                for (i in list.indices) {
                    iabModuleManagerListener?.onPurchasesUpdatedListener(
                            responseCode,
                            debugMessage,
                            list
                    )

                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        when (responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                // processPurchases returns at once for a null list, so this path only logs.
                if (list == null) {
                    Log.d(
                            TAG,
                            "tobias Billing onPurchasesUpdated: null purchase list"
                    )
                    processPurchases("", list)
                } else {
                    // As with queried purchases, the type comes from the first purchase's products
                    // and the cached detail maps.
                    processPurchases(getSkuType(list[0].products), list)
                }
            }
            // Cancel, already-owned and developer-error codes are only logged; no state or
            // LiveData changes.
            BillingClient.BillingResponseCode.USER_CANCELED -> {
                Log.i(
                        TAG,
                        "tobias Billing onPurchasesUpdated: User canceled the purchase"
                )
            }
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                Log.i(
                        TAG,
                        "tobias Billing onPurchasesUpdated: The user already owns this item"
                )
            }
            BillingClient.BillingResponseCode.DEVELOPER_ERROR -> {
                Log.e(
                        TAG,
                        "tobias Billing onPurchasesUpdated: Developer error means that Google Play " +
                                "does not recognize the configuration. If you are just getting started, " +
                                "make sure you have configured the application correctly in the " +
                                "Google Play Console. The product ID must match and the APK you " +
                                "are using must be signed with release keys."
                )
            }
        }
    }

    /**
     * Consumes the owned in-app purchase that contains the given SKU.
     */
    fun consumeInappPurchase(sku: String) {
        // Queries the owned in-app purchases fresh instead of using the cached flow. It consumes
        // the first purchase whose product id equals sku, or equals sku inside brackets. For
        // example, sku "[coins]" matches product "coins", which is the form List.toString() gives
        // for a single-product list.
        Log.d(
                TAG,
                "tobias Billing sku: $sku"
        )

        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType("inapp").build(),
                PurchasesResponseListener { billingResult,
                      purchaseList ->
                    if (billingResult.responseCode != 0) {
                        Log.e(
                                TAG,
                                "tobias Billing Problem getting purchases: ${billingResult.debugMessage}"

                        )
                        iabModuleManagerListener?.onConsumePurchaseResponse(false)
                    } else {
                        for (purchase in purchaseList) {
                            Log.d(
                                    TAG,
                                    "tobias Billing sku: $sku"
                            )
                            Log.d(
                                    TAG,
                                    "tobias Billing purchase.skus " + purchase.products
                            )
                            Log.d(
                                    TAG,
                                    "tobias Billing purchase.products " + purchase.products
                            )

                            for (purchaseSku in purchase.products) {
                                Log.d(
                                        TAG,
                                        "tobias Billing purchaseSku: $purchaseSku"
                                )
                                Log.d(
                                        TAG,
                                        "tobias Billing sku: $sku"
                                )

                                // The bracketed comparison accepts a sku produced by
                                // List.toString() of a single-product list.
                                if (sku == purchaseSku || sku == "[$purchaseSku]") {
                                    consumePurchase(purchase)
                                    // Returning from the lambda label stops after the first match,
                                    // so at most one purchase is consumed per call, and the
                                    // not-found log below is skipped. When nothing matches, the
                                    // listener gets no consume callback.
                                    return@PurchasesResponseListener
                                }
                            }
                        }
                    }
                    Log.e(
                            TAG,
                            "tobias Billing Unable to consume SKU: $sku " + "Sku not found."
                    )
                }
        )
    }

    /**
     * purchaseConsumptionInProcess lives in the companion, so it is shared by any instance, and
     * Purchase equality decides what counts as the same purchase. A repeat request reports success
     * at once without waiting, and the first request's callback reports its own result later.
     */
    private fun consumePurchase(purchase: Purchase) {
        // weak check to make sure we're not already consuming the sku
        if (purchaseConsumptionInProcess.contains(purchase)) {
            // Already being consumed; report success right away.
            iabModuleManagerListener?.onConsumePurchaseResponse(true)
            return
        }

        // Added before consumeAsync so that a second call arriving before the callback already
        // sees the purchase as in progress.
        purchaseConsumptionInProcess.add(purchase)

        val consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                        .build()

        // The purchase leaves the set first thing in the callback, on success or failure, so a
        // failed consumption can be requested again.
        billingClient.consumeAsync(consumeParams) { billingResult,
                                                     _ ->
            purchaseConsumptionInProcess.remove(purchase)
            if (billingResult.responseCode == 0) {

                Log.d(
                        TAG,
                        "tobias Billing Consumption successful. Delivering entitlement."
                )
                iabModuleManagerListener?.onConsumePurchaseResponse(true)
            } else {
                iabModuleManagerListener?.onConsumePurchaseResponse(false)
                Log.e(
                        TAG,
                        "tobias Billing Error while consuming: ${billingResult.debugMessage}"
                )
            }

            Log.d(
                    TAG,
                    "tobias Billing " + "End consumption flow."
            )
        }
    }

    /**
     * processPurchases called from subscriptions and inapp purchases here.
     */
    private fun processPurchases(
            productType: String?,
            purchasesList: List<Purchase>?
    ) {
        // The listener callbacks here receive purchasesList as passed in; processPurchases builds
        // no copy of its own.
        Log.d(
                TAG,
                "tobias Billing processPurchases: ${purchasesList?.size} purchase(s)"
        )

        // isUnchangedPurchaseList always returns false, so in practice only a null list stops
        // processing here.
        if (purchasesList == null || isUnchangedPurchaseList(purchasesList)) {
            Log.d(
                    TAG,
                    "tobias Billing processPurchases: Purchase list has not changed"

            )
            return
        }

        Log.d(
                TAG,
                "tobias Billing 這裡我要怎麼知道是什麼 productType ... ? ${purchasesList[0].products}"
        )
        Log.d(
                TAG,
                "tobias Billing 這裡我要怎麼知道是什麼 productType ... ? ${getSkuType(
                        purchasesList[0].products.toString()
                )}"
        )

        // The emit runs on externalScope with Dispatchers.Default, so collectors may see the list
        // after the listener calls below have already run. Collectors get it whatever the resolved
        // type is.
        externalScope.launch {
            _purchases.emit(purchasesList)
        }

        // productType is compared with the library constants. An empty or unknown type reaches
        // neither listener callback nor LiveData. postValue is used because billing callbacks may
        // not run on the main thread.
        if (productType == BillingClient.ProductType.SUBS) {
            if (iabModuleManagerListener != null) {
                iabModuleManagerListener.onSubsPurchase(purchasesList)
            }
            subsPurchaseUpdateEvent.postValue(purchasesList)
        } else if (productType == BillingClient.ProductType.INAPP) {
            if (iabModuleManagerListener != null) {
                iabModuleManagerListener.onInappPurchase(purchasesList)
            }

            inappPurchaseUpdateEvent.postValue(purchasesList)
        }
        // Nothing here acknowledges purchases; the counts are only logged, and acknowledgePurchase
        // must be called separately for unacknowledged ones.
        logAcknowledgementStatus(purchasesList)
    }

    /**
     * Whether the purchase list is unchanged; currently every list counts as changed.
     */
    private fun isUnchangedPurchaseList(purchasesList: List<Purchase>): Boolean {
        // TODO: Optimize to avoid updates with identical data.
        return false
    }

    /**
     * Log the number of purchases that are acknowledged and not acknowledged.
     */
    private fun logAcknowledgementStatus(purchasesList: List<Purchase>) {
        // For three purchases of which one is acknowledged, the log reads acknowledged=1
        // unacknowledged=2.
        var ack_yes = 0
        var ack_no = 0
        for (purchase in purchasesList) {
            if (purchase.isAcknowledged) {
                ack_yes++
            } else {
                ack_no++
            }
        }
        Log.d(
                TAG,
                "tobias Billing logAcknowledgementStatus: " +
                        "acknowledged=$ack_yes unacknowledged=$ack_no"
        )
    }

    /**
     * In order to make purchases, you need the [ProductDetails] for the item or subscription.
     * This is an asynchronous call that will receive a result in [onProductDetailsResponse].
     */
    fun queryProductDetails(productType: String?, subsDetailsStoreIdList: List<String>?) {
        // The parameter named subsDetailsStoreIdList carries the ids for either type. It is stored
        // in the field for that type, which onProductDetailsResponse later uses as the expected
        // count. Any other type stores nothing but still sends the query.
        Log.d(TAG, "tobias Billing queryProductDetails")
        if (productType == BillingClient.ProductType.SUBS) {
            // The qualifier is needed because the parameter shadows the property of the same name.
            this@BillingClientLifecycle.subsDetailsStoreIdList = subsDetailsStoreIdList
        } else if (productType == BillingClient.ProductType.INAPP) {
            inappDetailsStoreIdList = subsDetailsStoreIdList
        }
        val params = subsQueryProduct(productType, subsDetailsStoreIdList)
        Log.i(TAG, "tobias Billing queryProductDetailsAsync")
        // The result arrives in onProductDetailsResponse on this object; both subs and inapp
        // requests share that one handler.
        billingClient.queryProductDetailsAsync(params, this)
    }

    override fun onProductDetailsResponse(
            billingResult: BillingResult,
            productDetailsList: List<ProductDetails>
    ) {

        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        Log.d(
                TAG,
                "tobias Billing onProductDetailsResponse productDetailsList size " + productDetailsList.size
        )
        Log.d(
                TAG,
                "tobias Billing onProductDetailsResponse productDetailsList response code $responseCode"
        )
        Log.d(
                TAG,
                "tobias Billing onProductDetailsResponse productDetailsList debugMessage $debugMessage"
        )

        when {
            // BillingResponse classifies the raw code; only codes it treats as OK update the maps
            // and notify the listener.
            BillingResponse(responseCode).isOk -> {
                try {
                    // The callback does not say which request it answers, so the type of the first
                    // returned detail decides which map is filled. One response therefore fills
                    // only one map.
                    if (productDetailsList[0].productType == BillingClient.ProductType.SUBS) {
                        val expectedSkuDetailsCount = subsDetailsStoreIdList?.size
                        if (productDetailsList.isEmpty()) {
                            subsWithProductDetails.postValue(emptyMap())
                            Log.e(
                                    TAG,
                                    "tobias Billing onProductDetailsResponse: " +
                                            "Expected $expectedSkuDetailsCount, Found null ProductDetails. " +
                                            "Check to see if the products you requested are correctly " +
                                            "published in the Google Play Console."
                            )
                        } else {
                            // Keyed by productId, so duplicate ids collapse into one entry before
                            // counting. For example, requesting ["a","b","c"] and receiving a and
                            // b logs Expected 3, Found 2, and the two-entry map is still posted.
                            val productDetailsMap = HashMap<String, ProductDetails>()
                            for (skuDetails in productDetailsList) {
                                productDetailsMap[skuDetails.productId] = skuDetails
                            }
                            val foundSkuDetailsCount = productDetailsMap.size
                            if (expectedSkuDetailsCount == null ||
                                    foundSkuDetailsCount != expectedSkuDetailsCount
                            ) {

                                Log.e(
                                        TAG,
                                        "tobias Billing onProductDetailsResponse: " +
                                                "Expected $expectedSkuDetailsCount, Found $foundSkuDetailsCount ProductDetails. " +
                                                "Check to see if the products you requested are correctly " +
                                                "published in the Google Play Console."
                                )
                            } else {
                                Log.i(
                                        TAG,
                                        "tobias Billing onProductDetailsResponse: Found $foundSkuDetailsCount ProductDetails"
                                )
                            }
                            subsWithProductDetails.postValue(productDetailsMap)
                        }

                        // The listener receives the LiveData itself, not the map. Since postValue
                        // applies later on the main thread, reading its value inside this callback
                        // may still give the previous map.
                        iabModuleManagerListener.onSubsDetailsResponse(
                                billingResult.responseCode,
                                billingResult.debugMessage,
                                subsWithProductDetails
                        )
                    } else if (productDetailsList[0].productType == BillingClient.ProductType.INAPP) {
                        val expectedSkuDetailsCount = inappDetailsStoreIdList?.size
                        if (productDetailsList.isEmpty()) {
                            inappWithProductDetails.postValue(emptyMap())
                            Log.e(
                                    TAG,
                                    "tobias Billing onProductDetailsResponse: " +
                                            "Expected $expectedSkuDetailsCount, Found null ProductDetails. " +
                                            "Check to see if the products you requested are correctly " +
                                            "published in the Google Play Console."
                            )
                        } else {
                            val productDetailsMap = HashMap<String, ProductDetails>()
                            for (skuDetails in productDetailsList) {
                                productDetailsMap[skuDetails.productId] = skuDetails
                            }
                            val foundSkuDetailsCount = productDetailsMap.size
                            if (expectedSkuDetailsCount == null ||
                                    foundSkuDetailsCount != expectedSkuDetailsCount
                            ) {
                                Log.e(
                                        TAG,
                                        "tobias Billing onProductDetailsResponse: " +
                                                "Expected $expectedSkuDetailsCount, Found $foundSkuDetailsCount ProductDetails. " +
                                                "Check to see if the products you requested are correctly " +
                                                "published in the Google Play Console."
                                )
                            } else {
                                Log.i(
                                        TAG,
                                        "tobias Billing onProductDetailsResponse: Found $foundSkuDetailsCount ProductDetails"
                                )
                            }
                            inappWithProductDetails.postValue(productDetailsMap)
                        }
                        // Same as the subs case: the LiveData is passed, and its value may lag the
                        // map just posted.
                        iabModuleManagerListener.onInappDetailsResponse(
                                billingResult.responseCode,
                                billingResult.debugMessage,
                                inappWithProductDetails
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            else -> {
                // Non-OK codes leave both maps unchanged and do not notify the listener; only the
                // log level differs by how BillingResponse classifies the code.
                if (BillingResponse(responseCode).isTerribleFailure) {
                    // These response codes are not expected.
                    Log.wtf(
                            TAG,
                            "tobias Billing onProductDetailsResponse: $responseCode $debugMessage"
                    )
                } else {
                    Log.e(
                            TAG,
                            "tobias Billing onProductDetailsResponse: $responseCode $debugMessage"
                    )
                }
            }
        }
    }

    private fun subsQueryProduct(
            productType: String?,
            subsDetailsStoreIdList: List<String>?
    ): QueryProductDetailsParams {
        // The builder rejects an empty product list and mixed product types.
        val productDetailsParams =
                QueryProductDetailsParams.newBuilder().apply {
                    // Each id becomes one Product with the same type. A null type or null id list
                    // leaves the product list empty, which the builder rejects as noted above.
                    setProductList(ArrayList<QueryProductDetailsParams.Product>().apply {
                        subsDetailsStoreIdList?.forEach {
                            if (productType != null) {
                                add(
                                        QueryProductDetailsParams.Product.newBuilder()
                                                .apply {
                                                    setProductId(it)
                                                    setProductType(productType)
                                                }
                                                .build()
                                )
                            }
                        }
                    })
                }
        return productDetailsParams.build()
    }


    /**
     * Launches the purchase flow and returns its response code.
     */
    fun launchBillingFlow(activity: Activity,
                          params: BillingFlowParams): Int {
        // A client that is not ready is only logged; the flow is still launched and its response
        // code reports the failure.
        if (!billingClient.isReady) {
            Log.e(
                    TAG,
                    "tobias Billing launchBillingFlow: BillingClient is not ready"
            )
        }

        // The returned code only tells whether the flow launched; the purchase outcome arrives
        // later in onPurchasesUpdated.
        val billingResult = billingClient.launchBillingFlow(activity, params)

        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage

        Log.d(
                TAG,
                "tobias Billing launchBillingFlow: BillingResponse $responseCode $debugMessage"
        )

        return responseCode
    }


    /**
     * Resolves the type first and then reads the map for that type; an id found in neither map
     * gives null.
     */
    fun getProductDetails(productSku: String?): ProductDetails? {
        var selectedProduct: ProductDetails? = null
        if (getSkuType(productSku) == BillingClient.ProductType.SUBS) {
            if (subsWithProductDetails.value != null) {
                selectedProduct = subsWithProductDetails.value?.get(productSku)
            }
        } else {
            if (getSkuType(productSku) == BillingClient.ProductType.INAPP) {
                if (inappWithProductDetails.value != null) {
                    selectedProduct = inappWithProductDetails.value?.get(productSku)
                }
            }
        }
        return selectedProduct
    }


    /**
     * Hands out the mutable LiveData, so anything a caller posts into it changes what getSkuType
     * and getProductDetails resolve.
     */
    fun getSubsWithProductDetails(): MutableLiveData<Map<String, ProductDetails>?> {
        return subsWithProductDetails
    }

    fun getInappWithProductDetails(): MutableLiveData<Map<String, ProductDetails>?> {
        return inappWithProductDetails
    }

    /**
     * Initial setup.
     */
    fun iabStartConnection() {
        // Does the same setup as onCreate for callers that do not attach this object to a
        // lifecycle. It or onCreate must run before any other method, because using billingClient
        // before assignment throws UninitializedPropertyAccessException. Exceptions here are
        // printed, not rethrown.
        try {
            Log.d(TAG, "tobias Billing iabStartConnection")
            this.billingClient = BillingClient.newBuilder(applicationContext)
                    .setListener(this)
                    .enablePendingPurchases()
                    .build()
            if (!billingClient.isReady) {
                Log.d(
                        TAG,
                        "tobias Billing " + "BillingClient: Start connection..."
                )
                this.billingClient.startConnection(this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun getBillingConnectionState() {
        // The state comes back through the listener, not as a return value, and reflects isReady
        // at the moment of the call.
        iabModuleManagerListener.onBillingConnectionStateResponse(billingClient.isReady)
        Log.d(TAG, "tobias Billing onBillingSetupFinished: ${billingClient.isReady}")
    }

    /**
     * The outcome is reported through onAcknowledgePurchaseResponse, not returned. The code is
     * classified by BillingResponse, and an already-owned result counts as success.
     */
    fun acknowledgePurchase(purchaseToken: String) {
        val params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build()
        var retryAttempt = 1
        while (retryAttempt < MAX_RETRY_ATTEMPT + 1) {
            var response = BillingResponse(500)
            var bResult: BillingResult? = null

            billingClient.acknowledgePurchase(params
            ) { billingResult ->
                response = BillingResponse(billingResult.responseCode)
                bResult = billingResult
                try {
                    when {
                        response.isOk -> {
                            Log.i(TAG, "tobias Billing Acknowledge success - token: $purchaseToken")
                            iabModuleManagerListener?.onAcknowledgePurchaseResponse(true)
                        }
                        // Codes that BillingResponse marks as able to fail gracefully are reported
                        // as success, on the same terms as OK.
                        response.canFailGracefully -> {
                            Log.i(TAG, "tobias Billing Token $purchaseToken is already owned.")
                            iabModuleManagerListener?.onAcknowledgePurchaseResponse(true)
                        }
                        response.isNonrecoverableError ||
                                response.isTerribleFailure -> {
                            Log.e(
                                    TAG,
                                    "tobias Billing Failed to acknowledge for token $purchaseToken - code: " +
                                            "${bResult!!.responseCode}, message: ${bResult!!.debugMessage}"
                            )
                            iabModuleManagerListener?.onAcknowledgePurchaseResponse(false)
                            // The throw is caught just below and only printed, so the listener's
                            // false above is all the caller sees. Codes that match none of these
                            // branches produce no listener call.
                            throw Exception("tobias Billing ${"Failed to acknowledge the purchase!"}")
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            retryAttempt++
        }
    }

}
