/*
 * Replacement for the real Quavilin API server, for running and testing the app on this machine.
 * This file: the values of a live event's live_status, defined in this one place.
 * They must equal the app's com.quavilin.android.lib.LiveEventStatus constants. 0 means "no status".
 * Override with -Dstub.liveStatus=SCHEDULED=1,PRESALE=2,DISCOUNT=3,LIVE=4,ENDED=5,STOPPED=6
 */
package stubserver;

import java.util.HashMap;
import java.util.Map;

public final class LiveStatus {
	public static final int SCHEDULED, PRESALE, DISCOUNT, LIVE, ENDED, STOPPED;

	static {
		Map<String, Integer> v = new HashMap<>(Map.of("SCHEDULED", 1, "PRESALE", 2, "DISCOUNT", 3, "LIVE", 4, "ENDED", 5, "STOPPED", 6));
		String prop = System.getProperty("stub.liveStatus", "");
		for (String pair : prop.split(",")) {
			String[] kv = pair.trim().split("=");
			if (kv.length == 2 && v.containsKey(kv[0].trim())) v.put(kv[0].trim(), Integer.parseInt(kv[1].trim()));
		}
		SCHEDULED = v.get("SCHEDULED"); PRESALE = v.get("PRESALE"); DISCOUNT = v.get("DISCOUNT");
		LIVE = v.get("LIVE"); ENDED = v.get("ENDED"); STOPPED = v.get("STOPPED");
	}

	/** Scheduled, presale or discount: not started yet. */
	static boolean upcoming(int s) { return s == SCHEDULED || s == PRESALE || s == DISCOUNT; }

	private LiveStatus() {}
}
