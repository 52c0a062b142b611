// Stand-in for the Google Play Billing Library (3.x API names), not the real library.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
	private final JSONObject parsedJson;

	public SkuDetails(String jsonSkuDetails) throws JSONException {
		this.parsedJson = new JSONObject(jsonSkuDetails);
	}

	public String getSku() {
		return parsedJson.optString("productId");
	}
}
