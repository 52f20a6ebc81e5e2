/*
 * startSetup binds the billing service and, once it connects, asks whether API 3 in-app billing is
 * supported. Only an OK answer sets mSetupDone, which queryInventory and launchPurchaseFlow check
 * first; without it they report billing as unavailable. Inventory queries run on a worker thread,
 * hand the result back on the main thread, and keep only purchases that pass verifyPurchase.
 * launchPurchaseFlow starts the buy screen. Its listener hears only failures to start it; the
 * outcome comes back to the activity's onActivityResult under the given request code.
 */
package com.LorlaRel.PhotoSlideShowWithMusic.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the in-app billing service (API version 3, item type "inapp"): set-up, the owned
 * purchases and the purchase flow. A purchase counts only when its signature verifies against
 * the app's public key.
 */
public class IabHelper {
    /**
     * 0 and 3 are codes the service returns; the negative codes are the helper's own, for failures
     * on this side.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_UNKNOWN_ERROR = -1008;
    static final String ITEM_TYPE_INAPP = "inapp";

    Context mContext;
    String mSignatureBase64;
    IInAppBillingService mService;
    ServiceConnection mServiceConn;
    /**
     * Set only when the service answers OK to the support check.
     */
    boolean mSetupDone = false;
    /**
     * Affects only the logging of purchases that fail verification.
     */
    boolean mDebugLog = false;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public IabHelper(Context ctx, String base64PublicKey) {
        // The application context, so the binding does not hold on to the calling activity.
        mContext = ctx.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    /**
     * Binds to the billing service. No service, or one without billing, is a failed set-up.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                mService = IInAppBillingService.Stub.asInterface(service);
                // The default covers a null stub, so a missing interface counts as unavailable.
                int response = BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
                try {
                    if (mService != null) {
                        response = mService.isBillingSupported(3, mContext.getPackageName(), ITEM_TYPE_INAPP);
                    }
                } catch (RemoteException e) {
                    response = IABHELPER_REMOTE_EXCEPTION;
                }
                // Any other code, including the remote-exception code, leaves set-up not done.
                mSetupDone = response == BILLING_RESPONSE_RESULT_OK;
                listener.onIabSetupFinished(new IabResult(response,
                        mSetupDone ? "Setup successful." : "Billing service unavailable on device."));
            }
        };
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // The package is set so the intent names one service app, rather than any app that handles
        // the action.
        serviceIntent.setPackage("com.android.vending");
        // When binding fails, the listener is told at once and onServiceConnected never runs.
        if (!mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
        }
    }

    /**
     * Reads the owned purchases on a background thread and tells the listener on the main thread.
     * The SKU list and the details flag are taken as given; only ownership is read.
     */
    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus,
                                    final QueryInventoryFinishedListener listener) {
        // Bound to the main looper, so the listener runs on the main thread whichever thread
        // called this.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            public void run() {
                // Starts as success and is replaced by the exception's result; on failure the
                // listener gets a null Inventory.
                IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
                Inventory inv = null;
                try {
                    inv = queryInventory();
                } catch (IabException e) {
                    result = e.getResult();
                }
                final IabResult finalResult = result;
                final Inventory finalInv = inv;
                handler.post(new Runnable() {
                    public void run() {
                        listener.onQueryInventoryFinished(finalResult, finalInv);
                    }
                });
            }
        }).start();
    }

    Inventory queryInventory() throws IabException {
        // Checked here so the async caller hears about it through the listener rather than through
        // a throw.
        if (!mSetupDone) {
            throw new IabException(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "IAB helper is not set up.");
        }
        try {
            Bundle owned = mService.getPurchases(3, mContext.getPackageName(), ITEM_TYPE_INAPP, null);
            // A non-OK code from the service becomes the exception's result code as it stands.
            int response = owned.getInt("RESPONSE_CODE");
            if (response != BILLING_RESPONSE_RESULT_OK) {
                throw new IabException(response, "Error refreshing inventory (querying owned items).");
            }
            // The two lists run in parallel: signature i belongs to purchase data i.
            ArrayList<String> purchaseData = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            Inventory inv = new Inventory();
            for (int i = 0; i < purchaseData.size(); i++) {
                // A purchase that fails verification is left out of the inventory, so it counts as
                // not owned.
                if (verifyPurchase(purchaseData.get(i), signatures.get(i))) {
                    inv.addPurchase(new Purchase(purchaseData.get(i), signatures.get(i)));
                } else if (mDebugLog) {
                    Log.d("IabHelper", "Purchase signature verification FAILED: " + purchaseData.get(i));
                }
            }
            return inv;
        } catch (RemoteException e) {
            // Both failures become an IabException, so the async wrapper can report them with a
            // code: -1001 for a failed remote call, -1008 for a parse error.
            throw new IabException(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.", e);
        } catch (JSONException e) {
            throw new IabException(IABHELPER_UNKNOWN_ERROR, "Error parsing owned items.", e);
        }
    }

    /**
     * True only when signature is a valid SHA1withRSA signature of data under the app's key.
     */
    boolean verifyPurchase(String data, String signature) {
        try {
            // The key is base64 X.509 data, decoded on each call. A bad key or signature, or any
            // other failure below, returns false rather than throwing.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT)));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            // getBytes uses the platform's default charset, which is UTF-8 on Android.
            sig.update(data.getBytes());
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Asks the service for a buy intent and starts it. Anything but a buy intent is a failure for
     * the listener.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        if (!mSetupDone) {
            // Reported synchronously, with no purchase.
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "IAB helper is not set up."), null);
            return;
        }
        try {
            Bundle buyIntentBundle = mService.getBuyIntent(3, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
            int response = buyIntentBundle.getInt("RESPONSE_CODE");
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            if (response != BILLING_RESPONSE_RESULT_OK || pendingIntent == null) {
                // An OK code without an intent is turned into -1008, so the listener never sees OK
                // on a failure.
                listener.onIabPurchaseFinished(new IabResult(response == BILLING_RESPONSE_RESULT_OK
                        ? IABHELPER_UNKNOWN_ERROR : response, "Unable to buy item"), null);
                return;
            }
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
        } catch (RemoteException e) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION,
                    "Remote exception while starting purchase flow"), null);
        }
    }
}
