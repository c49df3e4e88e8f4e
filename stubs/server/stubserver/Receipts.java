/*
 * Replacement for the real Quavilin API server, for running and testing the app on this machine.
 * This file: the check of a store receipt as a developer's server checks Google Play's:
 * the purchase data must carry Play's signature (here the billing stand-in's key,
 * com.android.vending.billing.InAppBillingService.publicKey), the product this server offered, the
 * purchase token as developer payload, and the purchased state.
 */
package stubserver;

import com.android.vending.billing.InAppBillingService;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.Signature;
import java.util.Base64;

final class Receipts {
	private Receipts() {}

	static void check(Store.Purchase p, String sku, String receipt, String signature) {
		try {
			Signature s = Signature.getInstance("SHA1withRSA");
			s.initVerify(InAppBillingService.publicKey());
			s.update(receipt.getBytes(StandardCharsets.UTF_8));
			if (!s.verify(Base64.getDecoder().decode(signature))) throw Req.invalid("signature", "not signed by the store");
			JsonObject data = JsonParser.parseString(receipt).getAsJsonObject();
			if (!sku.equals(data.get("productId").getAsString()) || !p.token.equals(data.get("developerPayload").getAsString())
					|| data.get("purchaseState").getAsInt() != 0) throw Req.invalid("receipt", "not this purchase");
		} catch (Req.ApiError e) {
			throw e;
		} catch (Exception e) {
			throw Req.invalid("receipt", "unreadable");
		}
	}
}
