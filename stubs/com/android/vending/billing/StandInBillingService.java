/*
 * Stand-in for Google Play's billing service: it answers unpaid. Billing is supported, every
 * purchase is declined (response 1, no buy intent), and nothing is owned unless a test's own
 * call to addOwnedPurchase puts a purchase in.
 */
package com.android.vending.billing;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;

public class StandInBillingService extends Service {
    private final ArrayList<String> purchaseData = new ArrayList<>();
    private final ArrayList<String> signatures = new ArrayList<>();

    private final IInAppBillingService.Stub binder = new IInAppBillingService.Stub() {
        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            return 0;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", 1);
            return bundle;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", 0);
            bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(purchaseData));
            bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(signatures));
            return bundle;
        }
    };

    /**
     * For tests only: puts a purchase (its JSON and signature) among the owned ones.
     */
    public void addOwnedPurchase(String json, String signature) {
        purchaseData.add(json);
        signatures.add(signature);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
