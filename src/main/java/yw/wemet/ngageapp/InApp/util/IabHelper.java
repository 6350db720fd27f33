/*
 * Holds one BillingClient and the state of at most one open purchase. startSetup must succeed
 * first: it sets mSetupDone, which launchFlow, queryInventoryAsync and consumeAsync check before
 * they touch the client. launchFlow records the sku and the listener, asks the store for the
 * product details and opens the store's dialog. The outcome arrives later through the client's
 * update listener in onPurchaseResult, and finishPurchase hands it once to the stored listener.
 * dispose ends the connection and makes every later call report failure.
 */
package yw.wemet.ngageapp.InApp.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.Collections;
import java.util.List;

import yw.wemet.ngageapp.presenter.result.Callback;

/**
 * In-app billing for the purchase screens, on top of the Play billing library: set up once, then
 * buy a product or a subscription, list what the user owns and consume a bought product. Every
 * answer comes from the store through the library; where no store is reachable, setup fails and
 * nothing counts as bought.
 */
public class IabHelper {

    /**
     * A store-style code: 0 is exactly what IabResult.isSuccess treats as success.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    /**
     * The helper's own failure codes lie far below the billing library's response codes, so a
     * result shows whether the helper or the store produced it.
     */
    public static final int IABHELPER_ERROR_BASE = -1000;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_NOT_SET_UP = -1008;
    public static final int IABHELPER_DISPOSED = -1009;

    private static final String TAG = "IabHelper";

    /**
     * Read only by logDebug and set by enableDebugLogging.
     */
    boolean mDebugLog = false;
    /**
     * True only after a successful setup. A disconnect or dispose clears it, and every store call
     * checks it first.
     */
    boolean mSetupDone = false;
    /**
     * Works one way only: once dispose sets it, it is never cleared, so a new helper must be built
     * to bill again.
     */
    boolean mDisposed = false;

    Context mContext;
    /** Kept as given; the billing library checks purchase signatures itself. */
    String mSignatureBase64;
    /**
     * Built by startSetup. It is null before setup and after dispose.
     */
    BillingClient mBillingClient;

    /**
     * The state of the one purchase in flight. launchFlow sets all three fields and finishPurchase
     * clears the sku and the listener. A second launch replaces the first one's listener, so only
     * one purchase can be open at a time.
     */
    int mRequestCode;
    String mPurchasingSku;
    OnIabPurchaseFinishedListener mPurchaseListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public IabHelper(Context ctx, String base64PublicKey) {
        // The application context is kept when there is one, so the long-lived client does not
        // hold on to the calling activity.
        mContext = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        mSignatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    /**
     * Connects to the store. The listener gets success once billing is available, else the
     * store's error (e.g. billing unavailable on a device without the store).
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        if (mDisposed) {
            listener.onIabSetupFinished(new IabResult(IABHELPER_DISPOSED, "IAB helper was disposed of."));
            return;
        }
        logDebug("Starting in-app billing setup.");
        // Every purchase update from the store goes to onPurchaseResult, including the updates
        // from the dialog that launchFlow opens.
        mBillingClient = BillingClient.newBuilder(mContext)
                .enablePendingPurchases()
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, List<com.android.billingclient.api.Purchase> purchases) {
                        onPurchaseResult(billingResult, purchases);
                    }
                })
                .build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            // Makes the setup listener hear exactly once: either the setup result, or a disconnect
            // that came before it.
            private boolean reported = false;

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (reported) {
                    return;
                }
                reported = true;
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    mSetupDone = true;
                    listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
                } else {
                    listener.onIabSetupFinished(new IabResult(billingResult.getResponseCode(),
                            "Error checking for billing support: " + billingResult.getDebugMessage()));
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A disconnect after a successful setup is not reported again, but it still clears
                // mSetupDone. Later calls then fail with IABHELPER_NOT_SET_UP until startSetup
                // runs again.
                mSetupDone = false;
                if (!reported) {
                    reported = true;
                    listener.onIabSetupFinished(new IabResult(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED,
                            "Billing service disconnected."));
                }
            }
        });
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
        launchPurchaseFlow(act, sku, requestCode, listener, "");
    }

    /**
     * Buys a one-time product. The listener gets the purchase, or the reason there is none.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener,
                                   String extraData) {
        launchFlow(act, sku, BillingClient.SkuType.INAPP, requestCode, listener);
    }

    public void launchSubscriptionPurchaseFlow(Activity act, String sku, int requestCode,
                                               OnIabPurchaseFinishedListener listener) {
        launchSubscriptionPurchaseFlow(act, sku, requestCode, listener, "");
    }

    /**
     * Subscribes to a product. The listener gets the purchase, or the reason there is none.
     */
    public void launchSubscriptionPurchaseFlow(Activity act, String sku, int requestCode,
                                               OnIabPurchaseFinishedListener listener, String extraData) {
        launchFlow(act, sku, BillingClient.SkuType.SUBS, requestCode, listener);
    }

    private void launchFlow(final Activity act, final String sku, String itemType, int requestCode,
                            final OnIabPurchaseFinishedListener listener) {
        // checkSetupDone has already reported the failure to the listener, so nothing more is
        // needed here.
        if (!checkSetupDone(listener)) {
            return;
        }
        // Stored before the asynchronous query, so that onPurchaseResult can match the store's
        // answer to this sku and this listener.
        mRequestCode = requestCode;
        mPurchasingSku = sku;
        mPurchaseListener = listener;
        // The product details must be fetched first, because the billing flow is opened from them
        // and not from the sku.
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(sku))
                .setType(itemType)
                .build();
        mBillingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> details) {
                // An error or an empty list ends the purchase with IABHELPER_BAD_RESPONSE. For
                // example, an unknown sku, or a subscription asked for as INAPP, returns no
                // details.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK
                        || details == null || details.isEmpty()) {
                    finishPurchase(new IabResult(IABHELPER_BAD_RESPONSE, "Product not found: " + sku), null);
                    return;
                }
                BillingResult launch = mBillingClient.launchBillingFlow(act,
                        BillingFlowParams.newBuilder().setSkuDetails(details.get(0)).build());
                // A failed launch ends the purchase with the store's code. On OK the dialog is
                // shown, and the outcome comes later through onPurchaseResult.
                if (launch.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    finishPurchase(new IabResult(launch.getResponseCode(), "Unable to buy item: " + sku), null);
                }
            }
        });
    }

    private void onPurchaseResult(BillingResult billingResult, List<com.android.billingclient.api.Purchase> purchases) {
        // The store's cancel is reported with the helper's own IABHELPER_USER_CANCELLED (-1005),
        // not with the store's code.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            finishPurchase(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
            return;
        }
        // Any other error, or an OK with no list, passes the store's code through.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            finishPurchase(new IabResult(billingResult.getResponseCode(), "Purchase failed."), null);
            return;
        }
        // The first purchase that is fully PURCHASED wins; while a purchase is open, its sku must
        // also match. For example, with [pending X, purchased Y] and Y open, Y is reported.
        // Pending purchases never count, so an OK list that holds only pending ones ends as
        // "Purchase not completed.".
        for (com.android.billingclient.api.Purchase purchase : purchases) {
            Purchase info = new Purchase(purchase);
            if (purchase.getPurchaseState() == com.android.billingclient.api.Purchase.PurchaseState.PURCHASED
                    && (mPurchasingSku == null || mPurchasingSku.equals(info.getSku()))) {
                finishPurchase(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), info);
                return;
            }
        }
        finishPurchase(new IabResult(IABHELPER_BAD_RESPONSE, "Purchase not completed."), null);
    }

    private void finishPurchase(IabResult result, Purchase info) {
        // The listener and the sku are cleared before the call, so each purchase is reported once.
        // A listener that starts a new purchase inside its callback therefore keeps that new
        // state.
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        mPurchaseListener = null;
        mPurchasingSku = null;
        logDebug("Purchase finished: " + result);
        if (listener != null) {
            listener.onIabPurchaseFinished(result, info);
        }
    }

    /**
     * Purchases reach this helper through the billing library, not through activity results.
     * A result with the request code of a purchase still open and a cancelled flow ends that
     * purchase (the callback's onError is told); anything else is left to the screen (false).
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data, Callback callback) {
        // Results with another request code, or results that arrive when no purchase is open, are
        // left to the screen.
        if (mPurchaseListener == null || requestCode != mRequestCode) {
            return false;
        }
        // For any other result code the purchase stays open and true is still returned, because
        // the billing library delivers the real outcome.
        if (resultCode == Activity.RESULT_CANCELED) {
            if (callback != null) {
                callback.onError(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."));
            }
            finishPurchase(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
        }
        return true;
    }

    /**
     * Lists the one-time products the user owns.
     */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        if (mDisposed || !mSetupDone || mBillingClient == null) {
            listener.onQueryInventoryFinished(new IabResult(IABHELPER_NOT_SET_UP, "IAB helper is not set up."), null);
            return;
        }
        // Only one-time products (INAPP) are listed; subscriptions are not.
        mBillingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<com.android.billingclient.api.Purchase> purchases) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    listener.onQueryInventoryFinished(new IabResult(billingResult.getResponseCode(),
                            "Error refreshing inventory."), null);
                    return;
                }
                Inventory inventory = new Inventory();
                for (com.android.billingclient.api.Purchase purchase : purchases) {
                    // Pending and other non-PURCHASED states are left out, so the inventory holds
                    // only what the user owns now.
                    if (purchase.getPurchaseState() == com.android.billingclient.api.Purchase.PurchaseState.PURCHASED) {
                        inventory.addPurchase(new Purchase(purchase));
                    }
                }
                listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."),
                        inventory);
            }
        });
    }

    /**
     * Consumes a bought product, so it can be bought again.
     */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        // A null purchase is reported with the same code as a helper that is not set up, and the
        // listener gets that null purchase back.
        if (purchase == null || mDisposed || !mSetupDone || mBillingClient == null) {
            listener.onConsumeFinished(purchase, new IabResult(IABHELPER_NOT_SET_UP, "Nothing to consume."));
            return;
        }
        // The store identifies the purchase to consume by its token.
        ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getToken()).build();
        mBillingClient.consumeAsync(params, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK,
                            "Successful consume of sku " + purchase.getSku()));
                } else {
                    listener.onConsumeFinished(purchase, new IabResult(billingResult.getResponseCode(),
                            "Error consuming sku " + purchase.getSku()));
                }
            }
        });
    }

    /**
     * Ends the store connection; the helper can not be used afterwards.
     */
    public void dispose() {
        // Both flags are set before the connection ends, so nothing started afterwards reaches the
        // client. Clearing the listener keeps an open purchase from calling back into a closed
        // screen.
        mSetupDone = false;
        mDisposed = true;
        mPurchaseListener = null;
        if (mBillingClient != null) {
            mBillingClient.endConnection();
            mBillingClient = null;
        }
    }

    private boolean checkSetupDone(OnIabPurchaseFinishedListener listener) {
        // True only when the helper is not disposed, is set up and holds a client. Otherwise the
        // listener, if there is one, hears IABHELPER_NOT_SET_UP and false is returned.
        if (!mDisposed && mSetupDone && mBillingClient != null) {
            return true;
        }
        if (listener != null) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_NOT_SET_UP, "IAB helper is not set up."), null);
        }
        return false;
    }

    void logDebug(String msg) {
        if (mDebugLog) {
            Log.d(TAG, msg);
        }
    }
}
