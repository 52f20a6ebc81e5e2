package com.LorlaRel.PhotoSlideShowWithMusic.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the billing service reports it: its JSON and the signature over that JSON.
 */
public class Purchase {
    String mSku;
    String mOriginalJson;
    String mSignature;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        mOriginalJson = jsonPurchaseInfo;
        mSku = new JSONObject(jsonPurchaseInfo).optString("productId");
        mSignature = signature;
    }

    public String getSku() {
        return mSku;
    }
}
