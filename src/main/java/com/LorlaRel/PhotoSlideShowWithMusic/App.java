/*
 * Sets up the whole process and keeps in-app purchase state: onCreate starts ads and the image
 * SDK, builds the billing public key from five trimmed string resources, starts the billing helper
 * and, once setup succeeds, queries the three SKUs so that owned ones are stored as true in the
 * default shared preferences. Screens call promptForUpgrade with a callback, and the purchase
 * listener then stores the bought SKU's flag, dismisses the wait dialog and reports the outcome.
 * The get...Valid methods read those flags, which this class only ever sets to true. Glide's disk
 * cache is cleared on a background thread at each start.
 */
package com.LorlaRel.PhotoSlideShowWithMusic;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.LorlaRel.PhotoSlideShowWithMusic.Utility.ICallBack;
import com.LorlaRel.PhotoSlideShowWithMusic.billing.IabHelper;
import com.LorlaRel.PhotoSlideShowWithMusic.billing.IabResult;
import com.LorlaRel.PhotoSlideShowWithMusic.billing.Inventory;
import com.LorlaRel.PhotoSlideShowWithMusic.billing.Purchase;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

import ly.img.android.ImgLySdk;

public class App extends Application {
    /**
     * Product ids sent to billing; both listeners map each one to its preference key: music, water
     * or filter.
     */
    public static String SKU_MUSIC = "com.lorlarel.photoslideshowwithmusic.music";
    public static String SKU_WATER = "com.lorlarel.photoslideshowwithmusic.water";
    public static String SKU_FILZTER = "com.lorlarel.photoslideshowwithmusic.filter";
    IabHelper mHelper;
    SharedPreferences prefs;

    SharedPreferences.Editor edit;
    public static final int RC_REQUEST = 2001;

    ProgressDialog upgradeDialog;
    String base64encodedkey;

    /**
     * Set in memory on any successful purchase of the three SKUs; it is not persisted, unlike the
     * preference flags.
     */
    boolean mIsPremium;



    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener
            = new IabHelper.OnIabPurchaseFinishedListener() {
        // Ignored once the helper is gone. A failure calls back false; each SKU check is separate,
        // and a success that matches one stores that flag, dismisses the dialog and calls back
        // true.
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            if (mHelper == null) return;
            if (result.isFailure()) {
                Log.d("Error purchasing: ", "" + result);
                upgradeDialog.dismiss();
                if (callback != null) {
                    callback.onComplete(false);
                }
            }
            if (result.isSuccess()) {
                if (purchase.getSku().equals(SKU_FILZTER)) {
                    Log.d("Thank you for upgrade", "");

                    mIsPremium = true;
                    setUserFilterStatus(true);
                    upgradeDialog.dismiss();

                    if (callback != null) {
                        callback.onComplete(true);
                    }
                }
            }
            if (result.isSuccess()) {
                if (purchase.getSku().equals(SKU_WATER)) {
                    Log.d("Thank you for upgrade", "");

                    mIsPremium = true;
                    setUserWaterStatus(true);
                    upgradeDialog.dismiss();

                    if (callback != null) {
                        callback.onComplete(true);
                    }
                }
            }
            if (result.isSuccess()) {
                if (purchase.getSku().equals(SKU_MUSIC)) {
                    Log.d("Thank you for upgrade", "");
                    mIsPremium = true;
                    setUserMusicStatus(true);
                    upgradeDialog.dismiss();
                    if (callback != null) {
                        callback.onComplete(true);
                    }
                }
            }
        }
    };




    /**
     * Replaced on every promptForUpgrade, so only the latest caller hears the outcome.
     */
    ICallBack callback;

    /**
     * Shows an indeterminate wait dialog on ctx, which the purchase listener dismisses, and starts
     * the flow under request code RC_REQUEST.
     */
    public void promptForUpgrade(Activity ctx, String sku, ICallBack c) {
        callback = c;
        upgradeDialog = ProgressDialog.show(ctx, "Please wait", "Upgrade transaction in process", true);
        mHelper.launchPurchaseFlow(ctx, sku, RC_REQUEST, mPurchaseFinishedListener, "");
    }

    /**
     * Defaults to false until a purchase or the inventory query stores true.
     */
    public boolean getPurchaseFilterValid() {
        return prefs.getBoolean("filter", false);
    }

    public boolean getPurchaseWaterValid() {
        return prefs.getBoolean("water", false);
    }

    public boolean getPurchaseMusicValid() {
        return prefs.getBoolean("music", false);
    }

    public void setUserFilterStatus(boolean valid) {
        edit.putBoolean("filter", valid);
        // commit writes synchronously before returning.
        edit.commit();
    }

    public void setUserWaterStatus(boolean valid) {
        edit.putBoolean("water", valid);
        edit.commit();
    }

    public void setUserMusicStatus(boolean valid) {
        edit.putBoolean("music", valid);
        edit.commit();
    }

    public IabHelper getHelper() {
        return mHelper;
    }

    /**
     * On failure nothing changes, so flags stored earlier are kept; on success each owned SKU is
     * set to true, and unowned ones are not reset.
     */
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener
            = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result,
                                             Inventory inventory) {
            Log.d("PAY", "Query inventory finished.");
            if (mHelper == null) return;

            // Is it a failure?
            if (result.isFailure()) {
                return;
            }
            if (result.isSuccess()) {
                // does the user own each upgrade?
                Log.d("Purchase Value", "" + inventory.hasPurchase(SKU_FILZTER));


                Log.d("Purchase Value", "" + inventory.hasPurchase(SKU_WATER));

                Log.d("Purchase Value", "" + inventory.hasPurchase(SKU_MUSIC));

                if (inventory.hasPurchase(SKU_FILZTER)) {
                    setUserFilterStatus(true);
                }
                if (inventory.hasPurchase(SKU_WATER)) {
                    setUserWaterStatus(true);
                }
                if (inventory.hasPurchase(SKU_MUSIC)) {
                    setUserMusicStatus(true);
                }

            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        MobileAds.initialize(this, getString(R.string.admobAdId));
        // The key is spread over five resources, and each part is trimmed before joining, so
        // whitespace in the resources does not enter the key.
        this.base64encodedkey=getResources().getString(R.string.key1).trim() +getResources().getString(R.string.key2).trim()+getResources().getString(R.string.key3).trim()+getResources().getString(R.string.key4).trim()+getResources().getString(R.string.key5).trim();
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // prefs and edit are assigned before startSetup because the listeners write through edit.
        edit = prefs.edit();
        mHelper = new IabHelper(this, base64encodedkey);
        mHelper.enableDebugLogging(false);
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                    Log.d("billing", "" + result);
                } else if (result.isSuccess()) {
                    ArrayList<String> additionalSkuList = new ArrayList<String>();
                    additionalSkuList.add(SKU_FILZTER);
                    additionalSkuList.add(SKU_WATER);
                    additionalSkuList.add(SKU_MUSIC);
                    // The true argument asks for item details as well, for the three listed SKUs.
                    mHelper.queryInventoryAsync(true, additionalSkuList, mGotInventoryListener);
                }
            }
        });
        ImgLySdk.init(this);

        // Glide's clearDiskCache must not run on the main thread, so it runs on a new thread.
        new Thread(runnable).start();

    }
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Glide.get(App.this).clearDiskCache();
        }
    };
}
