/*
 * Holds the owned purchases keyed by SKU. Adding a purchase whose SKU is already present replaces
 * the earlier one, and hasPurchase only tests whether the key is there.
 */
package com.LorlaRel.PhotoSlideShowWithMusic.billing;

import java.util.HashMap;
import java.util.Map;

/**
 * The purchases the user owns, by SKU.
 */
public class Inventory {
    Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

    public boolean hasPurchase(String sku) {
        return mPurchaseMap.containsKey(sku);
    }

    void addPurchase(Purchase p) {
        mPurchaseMap.put(p.getSku(), p);
    }
}
