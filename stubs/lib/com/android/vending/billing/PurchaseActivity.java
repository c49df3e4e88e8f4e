/*
 * Stand-in for Google Play's purchase screen (the BUY_INTENT of In-app Billing v3), which can't be had here. It
 * shows nothing: it answers at once with InAppBillingService.buy's outcome, as Play answers once the user has paid
 * or not. RESULT_OK with RESPONSE_CODE 0, INAPP_PURCHASE_DATA and INAPP_DATA_SIGNATURE for a completed purchase;
 * RESULT_CANCELED with the response code otherwise (unpaid unless a test set the stand-in paid).
 */
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PurchaseActivity extends Activity {
	static final String EXTRA_PACKAGE = "packageName";
	static final String EXTRA_SKU = "sku";
	static final String EXTRA_PAYLOAD = "developerPayload";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		InAppBillingService.Purchase purchase = InAppBillingService.buy(getIntent().getStringExtra(EXTRA_PACKAGE),
				getIntent().getStringExtra(EXTRA_SKU), getIntent().getStringExtra(EXTRA_PAYLOAD));
		Intent answer = new Intent().putExtra("RESPONSE_CODE", purchase.response)
				.putExtra("INAPP_PURCHASE_DATA", purchase.purchaseData).putExtra("INAPP_DATA_SIGNATURE", purchase.signature);
		setResult(purchase.response == InAppBillingService.BILLING_RESPONSE_RESULT_OK ? RESULT_OK : RESULT_CANCELED, answer);
		finish();
	}
}
