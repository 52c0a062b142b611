// Stand-in for the Google Play Billing Library (3.x API names), not the real library.
package com.android.billingclient.api;

public class BillingFlowParams {
	private SkuDetails skuDetails;

	private BillingFlowParams() {
	}

	public static Builder newBuilder() {
		return new Builder();
	}

	public static class Builder {
		private SkuDetails skuDetails;

		private Builder() {
		}

		public Builder setSkuDetails(SkuDetails skuDetails) {
			this.skuDetails = skuDetails;
			return this;
		}

		public BillingFlowParams build() {
			BillingFlowParams params = new BillingFlowParams();
			params.skuDetails = skuDetails;
			return params;
		}
	}
}
