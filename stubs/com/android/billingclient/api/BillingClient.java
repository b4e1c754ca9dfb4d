package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.Collections;

/**
 * Stand-in for Google Play billing's client, with only the members the game calls. There is no
 * store here, so every purchase answers USER_CANCELED through the listener, unless a test's own
 * call to answerNextPurchaseForTest has chosen the answer for the next one.
 */
public class BillingClient {
	public @interface BillingResponse {
		int OK = 0;
		int USER_CANCELED = 1;
	}
	
	private static int s_nextResponse = BillingResponse.USER_CANCELED;
	
	private final PurchasesUpdatedListener _listener;
	
	private BillingClient(PurchasesUpdatedListener listener) {
		_listener = listener;
	}
	
	public static Builder newBuilder(Context context) {
		return new Builder();
	}
	
	public static void answerNextPurchaseForTest(int responseCode) {
		s_nextResponse = responseCode;
	}
	
	public int launchBillingFlow(Activity activity, BillingFlowParams params) {
		int responseCode = s_nextResponse;
		s_nextResponse = BillingResponse.USER_CANCELED;
		// Answers before returning; Play billing answers later, after its purchase screen.
		_listener.onPurchasesUpdated(responseCode, responseCode == BillingResponse.OK ? Collections.singletonList(new Purchase()) : null);
		return BillingResponse.OK;
	}
	
	public static class Builder {
		private PurchasesUpdatedListener _listener;
		
		public Builder setListener(PurchasesUpdatedListener listener) {
			_listener = listener;
			return this;
		}
		
		public BillingClient build() {
			return new BillingClient(_listener);
		}
	}
}
