/*
 * Stand-in for Google Play's in-app billing service (In-app Billing v3, served by the Play Store app
 * com.android.vending), which can't be had here: no real service, nothing is charged. It answers
 * unpaid: billing is unavailable and no purchase is made. Only a test's own call to setPaid(true)
 * makes it answer as a completed purchase, signed with this stand-in's own key, which the
 * replacement server checks as a developer's server checks Play's signature.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.Signature;
import java.util.Base64;
import java.util.UUID;

public final class InAppBillingService {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

	private static boolean paid;
	private static KeyPair keys;

	private InAppBillingService() {
	}

	/** Only a test calls this: true makes purchases complete, false (the start state) answers unpaid. */
	public static synchronized void setPaid(boolean completePurchases) {
		paid = completePurchases;
	}

	public static synchronized int isBillingSupported(String packageName) {
		return paid ? BILLING_RESPONSE_RESULT_OK : BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
	}

	/**
	 * The purchase screen for the package's product sku, as Play hands it (its BUY_INTENT): started for a result, it
	 * answers with buy's outcome (PurchaseActivity).
	 */
	public static PendingIntent getBuyIntent(Context context, String packageName, String sku, String developerPayload) {
		Intent screen = new Intent(context, PurchaseActivity.class).putExtra(PurchaseActivity.EXTRA_PACKAGE, packageName)
				.putExtra(PurchaseActivity.EXTRA_SKU, sku).putExtra(PurchaseActivity.EXTRA_PAYLOAD, developerPayload);
		return PendingIntent.getActivity(context, 0, screen, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	/**
	 * Buys the product sku for the package with developerPayload. Unpaid: only the response code.
	 * Paid: response OK, the purchase data JSON and its signature (SHA1withRSA, Base64).
	 */
	public static synchronized Purchase buy(String packageName, String sku, String developerPayload) {
		if (!paid) {
			return new Purchase(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, null, null);
		}
		String json = "{\"orderId\":\"" + UUID.randomUUID() + "\",\"packageName\":\"" + packageName + "\",\"productId\":\"" + sku
				+ "\",\"purchaseTime\":" + System.currentTimeMillis() + ",\"purchaseState\":0,\"developerPayload\":\"" + developerPayload
				+ "\",\"purchaseToken\":\"" + UUID.randomUUID() + "\"}";
		try {
			Signature s = Signature.getInstance("SHA1withRSA");
			s.initSign(keys().getPrivate());
			s.update(json.getBytes(StandardCharsets.UTF_8));
			return new Purchase(BILLING_RESPONSE_RESULT_OK, json, Base64.getEncoder().encodeToString(s.sign()));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	public static synchronized int consumePurchase(String packageName, String purchaseToken) {
		return paid ? BILLING_RESPONSE_RESULT_OK : BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
	}

	/** The key a developer's server checks purchase signatures with. */
	public static synchronized PublicKey publicKey() {
		return keys().getPublic();
	}

	private static KeyPair keys() {
		if (keys == null) {
			try {
				KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
				g.initialize(2048);
				keys = g.generateKeyPair();
			} catch (GeneralSecurityException e) {
				throw new IllegalStateException(e);
			}
		}
		return keys;
	}

	/** A purchase answer: response code, and for a completed purchase its data and signature. */
	public static final class Purchase {
		public final int response;
		public final String purchaseData;
		public final String signature;

		Purchase(int response, String purchaseData, String signature) {
			this.response = response;
			this.purchaseData = purchaseData;
			this.signature = signature;
		}
	}
}
