// Stand-in for the Google Play Billing Library (3.x API names), not the real library.
package com.android.billingclient.api;

public final class BillingResult {
	private int responseCode;

	public int getResponseCode() {
		return responseCode;
	}

	public static Builder newBuilder() {
		return new Builder();
	}

	public static class Builder {
		private int responseCode;

		private Builder() {
		}

		public Builder setResponseCode(int responseCode) {
			this.responseCode = responseCode;
			return this;
		}

		public BillingResult build() {
			BillingResult result = new BillingResult();
			result.responseCode = responseCode;
			return result;
		}
	}
}
