package com.android.billingclient.api;

/**
 * Stand-in for Google Play billing's purchase request: the product and the account it is for.
 */
public class BillingFlowParams {
	private String _sku;
	private String _accountId;
	
	public static Builder newBuilder() {
		return new Builder();
	}
	
	public static class Builder {
		private final BillingFlowParams _params = new BillingFlowParams();
		
		public Builder setSku(String sku) {
			_params._sku = sku;
			return this;
		}
		
		public Builder setAccountId(String accountId) {
			_params._accountId = accountId;
			return this;
		}
		
		public BillingFlowParams build() {
			return _params;
		}
	}
}
