/*
 * Filled by IabHelper.queryInventoryAsync through the package-private addPurchase.
 */
package yw.wemet.ngageapp.InApp.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The purchases the store holds for the user, by product.
 */
public class Inventory {
    Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

    /**
     * The purchase of the product, or null when the user does not own it.
     */
    public Purchase getPurchase(String sku) {
        return mPurchaseMap.get(sku);
    }

    void addPurchase(Purchase purchase) {
        // A purchase without a sku is skipped, and a second purchase of the same sku replaces the
        // first.
        if (purchase.getSku() != null) {
            mPurchaseMap.put(purchase.getSku(), purchase);
        }
    }
}
