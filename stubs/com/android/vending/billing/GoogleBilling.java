package com.android.vending.billing;

/**
 * Stand-in for Google Play in-app billing (a store service that isn't rebuilt): every purchase
 * answers unpaid, and nothing is sent.
 */
public class GoogleBilling {
	public interface PurchaseListener {
		void onPurchase(String sku, boolean paid);
	}

	public static void purchase(String sku, PurchaseListener listener) {
		listener.onPurchase(sku, false);
	}
}
