// Stand-in for the Google Play Billing Library (3.x API names), not the real library.
// Reads the Play Store's purchase JSON as the real class does.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class Purchase {
	private final JSONObject parsedJson;

	/**
	 * Drops the signature; the real class keeps it for getSignature.
	 */
	public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
		this.parsedJson = new JSONObject(jsonPurchaseInfo);
	}

	/** 1 = PURCHASED, 2 = PENDING (the JSON's purchaseState 4). */
	public int getPurchaseState() {
		return parsedJson.optInt("purchaseState", 1) == 4 ? 2 : 1;
	}

	public boolean isAcknowledged() {
		return parsedJson.optBoolean("acknowledged", true);
	}

	public String getPurchaseToken() {
		return parsedJson.optString("token", parsedJson.optString("purchaseToken"));
	}

	public String getSku() {
		return parsedJson.optString("productId");
	}

	public static class PurchasesResult {
		private final List<Purchase> purchaseList;

		/**
		 * Drops billingResult; the real class keeps it for getBillingResult.
		 */
		public PurchasesResult(BillingResult billingResult, List<Purchase> purchaseList) {
			this.purchaseList = purchaseList;
		}

		public List<Purchase> getPurchasesList() {
			return purchaseList;
		}
	}
}
