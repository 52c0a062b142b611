// Stand-in for the Google Play Billing Library (3.x API names), not the real library.
// The store answers unpaid: the connection succeeds, every queried product id exists, a launched
// billing flow ends with USER_CANCELED and no purchase, and queryPurchases lists only what a
// test's own recordTestPurchase call put there. Callbacks are posted to the main Looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BillingClient {

	public @interface BillingResponseCode {
		int SERVICE_DISCONNECTED = -1;
		int OK = 0;
		int USER_CANCELED = 1;
	}

	/** Purchases on the (one) test account, as the Play Store's purchase JSON. */
	private static final List<JSONObject> purchases = new ArrayList<>();

	private final PurchasesUpdatedListener purchasesUpdatedListener;
	private boolean ready;

	private BillingClient(PurchasesUpdatedListener listener) {
		this.purchasesUpdatedListener = listener;
	}

	/**
	 * The context is ignored here; the real builder keeps it, and its build throws
	 * IllegalArgumentException when none was given.
	 */
	public static Builder newBuilder(Context context) {
		return new Builder();
	}

	public static final class Builder {
		private PurchasesUpdatedListener listener;
		private boolean pendingPurchases;

		private Builder() {
		}

		public Builder setListener(PurchasesUpdatedListener listener) {
			this.listener = listener;
			return this;
		}

		public Builder enablePendingPurchases() {
			this.pendingPurchases = true;
			return this;
		}

		public BillingClient build() {
			if (listener == null) {
				throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
			}
			if (!pendingPurchases) {
				throw new IllegalArgumentException("Support for pending purchases must be enabled. Enable this by calling 'enablePendingPurchases()' on BillingClientBuilder.");
			}
			return new BillingClient(listener);
		}
	}

	/** Test-only hook, not in the real library: records a completed, unacknowledged purchase of sku. */
	public static void recordTestPurchase(String sku) {
		try {
			JSONObject json = new JSONObject();
			json.put("productId", sku);
			json.put("purchaseToken", UUID.randomUUID().toString());
			json.put("purchaseState", 0);
			json.put("acknowledged", false);
			synchronized (purchases) {
				purchases.add(json);
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Test-only hook, not in the real library: forgets every recorded purchase. */
	public static void clearTestPurchases() {
		synchronized (purchases) {
			purchases.clear();
		}
	}

	private static BillingResult result(int responseCode) {
		return BillingResult.newBuilder().setResponseCode(responseCode).build();
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	/**
	 * Setup always succeeds here once the main looper runs; the real client binds to the Play
	 * Store service and can report errors such as BILLING_UNAVAILABLE.
	 */
	public void startConnection(final BillingClientStateListener listener) {
		post(() -> {
			ready = true;
			listener.onBillingSetupFinished(result(BillingResponseCode.OK));
		});
	}

	public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
		if (!ready) {
			post(() -> listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.SERVICE_DISCONNECTED)));
			return;
		}
		synchronized (purchases) {
			for (JSONObject json : purchases) {
				if (json.optString("purchaseToken").equals(params.getPurchaseToken())) {
					try {
						json.put("acknowledged", true);
					} catch (JSONException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		}
		post(() -> listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK)));
	}

	public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
		if (!ready) {
			post(() -> listener.onSkuDetailsResponse(result(BillingResponseCode.SERVICE_DISCONNECTED), null));
			return;
		}
		final List<SkuDetails> list = new ArrayList<>();
		try {
			for (String sku : params.getSkusList()) {
				JSONObject json = new JSONObject();
				json.put("productId", sku);
				json.put("type", params.getSkuType());
				list.add(new SkuDetails(json.toString()));
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		post(() -> listener.onSkuDetailsResponse(result(BillingResponseCode.OK), list));
	}

	public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
		final int code = ready ? BillingResponseCode.USER_CANCELED : BillingResponseCode.SERVICE_DISCONNECTED;
		post(() -> purchasesUpdatedListener.onPurchasesUpdated(result(code), null));
		return result(ready ? BillingResponseCode.OK : code);
	}

	/**
	 * skuType is ignored here, so in-app and subscription queries list the same purchases; the
	 * real client returns only those of the given type.
	 */
	public Purchase.PurchasesResult queryPurchases(String skuType) {
		if (!ready) {
			return new Purchase.PurchasesResult(result(BillingResponseCode.SERVICE_DISCONNECTED), null);
		}
		List<Purchase> list = new ArrayList<>();
		try {
			synchronized (purchases) {
				for (JSONObject json : purchases) {
					list.add(new Purchase(json.toString(), ""));
				}
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return new Purchase.PurchasesResult(result(BillingResponseCode.OK), list);
	}
}
