/*
 * Copies the fields it needs from the billing library's purchase when it is built. The constructor
 * is package-private, so only this package, IabHelper among it, creates instances.
 */
package yw.wemet.ngageapp.InApp.util;

import java.util.List;

/**
 * A purchase the store reported: its order id, product (sku), token and the payload the app gave
 * with it.
 */
public class Purchase {
    String mOrderId;
    String mSku;
    String mToken;
    String mDeveloperPayload;

    Purchase(com.android.billingclient.api.Purchase purchase) {
        List<String> skus = purchase.getSkus();
        mOrderId = purchase.getOrderId();
        // Only the first sku is kept. An empty list leaves mSku null, which Inventory then skips
        // and which onPurchaseResult's sku match rejects while a purchase is open.
        mSku = skus.isEmpty() ? null : skus.get(0);
        mToken = purchase.getPurchaseToken();
        mDeveloperPayload = purchase.getDeveloperPayload();
    }

    public String getOrderId() {
        return mOrderId;
    }

    public String getSku() {
        return mSku;
    }

    public String getToken() {
        return mToken;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }

    @Override
    public String toString() {
        return "Purchase: " + mSku + " order " + mOrderId;
    }
}
