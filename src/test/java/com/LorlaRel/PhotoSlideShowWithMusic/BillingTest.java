/*
 * Drives App's billing through IabHelper against StandInBillingService, which the shadow
 * application returns for the billing bind Intent. Before each test, a fresh RSA key pair signs
 * one owned music purchase. The first test lets App's own setup run: all three purchase flags stay
 * false and a water upgrade is turned down. The second builds an IabHelper with the test's public
 * key, finds the signed purchase in the inventory, and passes that inventory to App's listener.
 */
package com.LorlaRel.PhotoSlideShowWithMusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.LorlaRel.PhotoSlideShowWithMusic.Utility.ICallBack;
import com.LorlaRel.PhotoSlideShowWithMusic.billing.IabHelper;
import com.LorlaRel.PhotoSlideShowWithMusic.billing.IabResult;
import com.LorlaRel.PhotoSlideShowWithMusic.billing.Inventory;
import com.android.vending.billing.StandInBillingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    private final App app = (App) RuntimeEnvironment.getApplication();
    private final StandInBillingService store = new StandInBillingService();
    private KeyPair testKey;

    /**
     * Binds the stand-in as the host's billing service, holding a music purchase signed with a
     * key this test made.
     */
    @Before
    public void bindStandIn() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        testKey = generator.generateKeyPair();
        // Purchase reads productId as the SKU, so this JSON is what makes the stored purchase
        // count as App.SKU_MUSIC.
        String json = "{\"productId\":\"" + App.SKU_MUSIC + "\",\"purchaseState\":0}";
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(testKey.getPrivate());
        // The signature covers the exact bytes of this string, so the same json must go to the
        // store unchanged.
        signature.update(json.getBytes());
        store.addOwnedPurchase(json, Base64.getEncoder().encodeToString(signature.sign()));

        // A bindService call with an Intent equal to this action and package gets the binder from
        // store.onBind.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "StandInBillingService"), store.onBind(bind));
    }

    @Test
    public void startsUnpaidAndAPurchaseIsDeclined() throws Exception {
        app.onCreate();
        // The test waits until something is logged under the PAY tag before reading the flags.
        TestMedia.await(() -> !ShadowLog.getLogsForTag("PAY").isEmpty());
        assertFalse(app.getPurchaseMusicValid());
        assertFalse(app.getPurchaseFilterValid());
        assertFalse(app.getPurchaseWaterValid());

        final List<Boolean> results = new ArrayList<>();
        // The callback only records its outcome. One false result, with no dialog left showing,
        // means the upgrade was declined and closed its UI.
        app.promptForUpgrade(Robolectric.setupActivity(MainActivity.class), App.SKU_WATER, new ICallBack() {
            public void onComplete(boolean success) {
                results.add(success);
            }

            public void onComplete(int position) {
            }
        });
        assertEquals(List.of(false), results);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(app.getPurchaseWaterValid());
    }

    @Test
    public void aPurchaseSignedWithTheHelpersKeyIsOwnedAndSetsItsFlag() throws Exception {
        // getEncoded gives the X.509 form of the public key, Base64-encoded here so it pairs with
        // the private key that signed the purchase.
        IabHelper helper = new IabHelper(app, Base64.getEncoder().encodeToString(testKey.getPublic().getEncoded()));
        final List<IabResult> setup = new ArrayList<>();
        helper.startSetup(setup::add);
        // The supplier yields null until startSetup has reported, then yields that first result.
        assertTrue(TestMedia.await(() -> setup.isEmpty() ? null : setup.get(0)).isSuccess());
        final List<Inventory> inventory = new ArrayList<>();
        helper.queryInventoryAsync(true, null, (result, inv) -> inventory.add(inv));
        Inventory owned = TestMedia.await(() -> inventory.isEmpty() ? null : inventory.get(0));
        assertTrue(owned.hasPurchase(App.SKU_MUSIC));
        assertFalse(owned.hasPurchase(App.SKU_WATER));

        // The listener is called directly with a success result and the fetched inventory, so only
        // the music flag turns on, and the water flag stays false.
        app.mGotInventoryListener.onQueryInventoryFinished(new IabResult(0, "ok"), owned);
        assertTrue(app.getPurchaseMusicValid());
        assertFalse(app.getPurchaseWaterValid());
    }
}
