/*
 * Persists the app's account, login, social-network, display and notification settings in the
 * default SharedPreferences, one key per value, through a single instance created from the first
 * Context given. Each setter writes its key with a synchronous commit, and each getter returns a
 * fixed default when the key is absent. updateFromResponse and updateFromMap copy a login reply
 * into the user id, relogin key, content filter and flag keys, and can advance the login
 * statistics that switch AppConfig offline. reset wipes the store but carries the device and
 * login-statistics values across.
 */
package com.quavilin.android.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.quavilin.android.api.ApiResponse;

import java.util.Date;
import java.util.Map;

/**
 * Preference interface class. Handles persisted preferences and
 * keys
 */
public class Preferences {

	private SharedPreferences prefs;
	private static Preferences instance = null;

	private Preferences(Context ctx) {
		prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
	}

	/**
	 * Not synchronized, and keeps the first context it is given; later calls return the same
	 * object whatever context they pass.
	 */
	public static Preferences getInstance(Context ctx) {
		if (instance == null) {
			instance = new Preferences(ctx);
		}
		return instance;
	}

	/**
	 * A null value leaves the stored flag unchanged; otherwise the flag is true only when the
	 * string form is exactly "1". For example, Integer 1 or "1" give true, while "true" or 1.0
	 * (string "1.0") give false.
	 */
	private void setGarfield(Object o) {
		if (o != null) {
			prefs.edit().putBoolean("com.quavilin.android.KEY_IS_GARFIELD", "1".equals(String.valueOf(o))).commit();
		}
	}

	public String getAccessToken() {
		return prefs.getString("com.quavilin.android.KEY_ACCESS_TOKEN", null);
	}

	public void setContentSafetyFilter(int c) {
		prefs.edit().putInt("com.quavilin.android.KEY_CONTENT_SAFTEY_FILTER", c).commit();
	}

	/** 4 (none) until a login reply or the filter choice stores a level. */
	public int getContentSafetyFilter() {
		return prefs.getInt("com.quavilin.android.KEY_CONTENT_SAFTEY_FILTER", 4);
	}

	public void setUserId(long uid) {
		prefs.edit().putLong("com.quavilin.android.KEY_USER_ID", uid).commit();
	}

	/**
	 * user_id, relogin_key and cfilter go through toString and number parsing, so a null or
	 * non-numeric value throws before the later fields are saved; garfield may be absent. With
	 * stats set, every call adds one to the login count.
	 */
	public void updateFromResponse(ApiResponse response, boolean stats) {
		setUserId(Long.valueOf(response.get("user_id").toString()));
		setReloginKey(response.get("relogin_key").toString());
		setContentSafetyFilter(Integer.valueOf(response.get("cfilter").toString()));
		setGarfield(response.get("garfield"));
		if (stats) {
			boolean introduced = isRatingIntroduced();
			int cnt = getLoginCount() + 1;
			setLoginCount(cnt);
			// Example: logins 1 to 4 only raise the count. Login 5 stores the current time as the
			// first timestamp. A later login at least 172800000 ms after that sets AppConfig
			// offline, and logins in between change nothing more.
			if (!introduced && cnt >= 5) {
				Long first = getLoginFirstTimestamp();
				// 0 is the getter's default and means no first timestamp has been recorded yet.
				if (first == 0) {
					setLoginFirstTimestamp(new Date().getTime());
				} else if (first <= (new Date().getTime() - 172800000L)) {
					// at least 48 hours since the first counted login
					AppConfig.getInstance().setOffline(true);
				}
			}
		}
	}

	/**
	 * putInt unboxes planId, so null throws NullPointerException.
	 */
	public void setPlan(Integer planId) {
		prefs.edit().putInt("com.quavilin.android.KEY_PLAN", planId).commit();
	}

	public void setAccessToken(String token) {
		prefs.edit().putString("com.quavilin.android.KEY_ACCESS_TOKEN", token).commit();
	}

	/**
	 * Follows updateFromResponse step for step on a plain Map. Map.get returns null for an absent
	 * key, so a missing user_id, relogin_key or cfilter throws NullPointerException at toString.
	 */
	public void updateFromMap(Map map, boolean stats) {
		setUserId(Long.valueOf(map.get("user_id").toString()));
		setReloginKey(map.get("relogin_key").toString());
		setContentSafetyFilter(Integer.valueOf(map.get("cfilter").toString()));
		setGarfield(map.get("garfield"));
		if (stats) {
			boolean introduced = isRatingIntroduced();
			int cnt = getLoginCount() + 1;
			setLoginCount(cnt);
			if (!introduced && cnt >= 5) {
				Long first = getLoginFirstTimestamp();
				if (first == 0) {
					setLoginFirstTimestamp(new Date().getTime());
				} else if (first <= (new Date().getTime() - 172800000L)) {
					// at least 48 hours since the first counted login
					AppConfig.getInstance().setOffline(true);
				}
			}
		}
	}

	public void setRatingIntroduced(boolean b) {
		prefs.edit().putBoolean("com.quavilin.android.KEY_RATING_INTRODUCED", b).commit();
	}

	public String getTokenSecret() {
		return prefs.getString("com.quavilin.android.KEY_TOKEN_SECRET", null);
	}

	public void setLoginCount(int cnt) {
		prefs.edit().putInt("com.quavilin.android.KEY_LOGIN_COUNT", cnt).commit();
	}

	public void setFacebookPublishPermissionExpiration(long expiration) {
		prefs.edit().putLong("com.quavilin.android.KEY_FACEBOOK_PUBLISH_PERMISSION_EXPERATION", expiration).commit();
	}

	public void setTokenSecret(String secret) {
		prefs.edit().putString("com.quavilin.android.KEY_TOKEN_SECRET", secret).commit();
	}

	public void setNeedToShowTipsy(boolean show) {
		prefs.edit().putBoolean("com.quavilin.android.KEY_NEED_TO_SHOW_TIPSY", show).commit();
	}

	public long getUserId() {
		// Returns 0 until setUserId runs, which both login update methods call.
		return prefs.getLong("com.quavilin.android.KEY_USER_ID", 0);
	}

	public void setMaxTextureSize(int size) {
		prefs.edit().putInt("com.quavilin.android.KEY_MAX_TEXTURE_SIZE", size).commit();
	}

	public void setLoginFirstTimestamp(long milis) {
		prefs.edit().putLong("com.quavilin.android.KEY_LOGIN_FIRST_TIMESTAMP", milis).commit();
	}

	public void setOwnerName(String name) {
		prefs.edit().putString("com.quavilin.android.KEY_OWNER_NAME", name).commit();
	}

	public String getOwnerName() {
		return prefs.getString("com.quavilin.android.KEY_OWNER_NAME", null);
	}

	public void setLiveCheck(int value) {
		prefs.edit().putInt("com.quavilin.android.KEY_LIVE_CHECK", value).commit();
	}

	public void setFacebookTokenExpires(long expires) {
		prefs.edit().putLong("com.quavilin.android.KEY_FACEBOOK_TOKEN_EXPIRES", expires).commit();
	}

	public void setOwnerIcon(String icon) {
		prefs.edit().putString("com.quavilin.android.KEY_OWNER_ICON", icon).commit();
	}

	public String getOwnerIcon() {
		return prefs.getString("com.quavilin.android.KEY_OWNER_ICON", null);
	}

	public void setLiveMonitor(int value) {
		prefs.edit().putInt("com.quavilin.android.KEY_LIVE_MONITOR", value).commit();
	}

	public void setLastTimeCheckedForUpdates(long milis) {
		prefs.edit().putLong("com.quavilin.android.KEY_LAST_TIME_CHECKED_FOR_UPDATES", milis).commit();
	}

	public void setOwnerUrl(String url) {
		prefs.edit().putString("com.quavilin.android.KEY_OWNER_URL", url).commit();
	}

	public String getOwnerUrl() {
		return prefs.getString("com.quavilin.android.KEY_OWNER_URL", null);
	}

	public void setMaxNid(int nid) {
		// Keeps the larger of the new and stored values, so the value never decreases. For
		// example, with 40 stored, setMaxNid(25) keeps 40 and setMaxNid(57) stores 57.
		prefs.edit().putInt("max_nid", Math.max(nid, getMaxNid())).commit();
	}

	public void setBlockedSubs(String subIds) {
		prefs.edit().putString("com.quavilin.android.KEY_BLOCKED_SUBS", subIds).commit();
	}

	public Integer getPlan() {
		return prefs.getInt("com.quavilin.android.KEY_PLAN", 0);
	}

	public void setReloginKey(String key) {
		prefs.edit().putString("com.quavilin.android.KEY_RELOGIN", key).commit();
	}

	/**
	 * Defaults to 1, not 0.
	 */
	public Integer getPermLevel() {
		return prefs.getInt("com.quavilin.android.KEY_PERMLEVEL", 1);
	}

	public void setPermLevel(Integer permLevel) {
		prefs.edit().putInt("com.quavilin.android.KEY_PERMLEVEL", permLevel).commit();
	}

	public void setFacebookAccessToken(String token) {
		prefs.edit().putString("com.quavilin.android.KEY_FACEBOOK_ACCESS_TOKEN", token).commit();
	}

	public String getBlockedSubs() {
		return prefs.getString("com.quavilin.android.KEY_BLOCKED_SUBS", null);
	}

	public void setTwitterAccessToken(String token) {
		prefs.edit().putString("com.quavilin.android.KEY_TWITTER_ACCESS_TOKEN", token).commit();
	}

	public String getReloginKey() {
		return prefs.getString("com.quavilin.android.KEY_RELOGIN", null);
	}

	public void setTwitterSecret(String secret) {
		prefs.edit().putString("com.quavilin.android.KEY_TWITTER_SECRENT", secret).commit();
	}

	public void setLiveMonitoringEvents(String events) {
		prefs.edit().putString("com.quavilin.android.KEY_LIVE_MONITORING_EVENTS", events).commit();
	}

	public boolean isGarfield() {
		return prefs.getBoolean("com.quavilin.android.KEY_IS_GARFIELD", false);
	}

	public void setLiveEventsToDisplay(String events) {
		prefs.edit().putString("com.quavilin.android.KEY_LIVE_EVENTS_TO_DISPLAY", events).commit();
	}

	public boolean isRatingIntroduced() {
		return prefs.getBoolean("com.quavilin.android.KEY_RATING_INTRODUCED", false);
	}

	public int getLoginCount() {
		return prefs.getInt("com.quavilin.android.KEY_LOGIN_COUNT", 0);
	}

	public void setNotifications(String json) {
		prefs.edit().putString("com.quavilin.android.KEY_NOTIFICATIONS", json).commit();
	}

	public Long getLoginFirstTimestamp() {
		// Boxed from the primitive default, so never null.
		return prefs.getLong("com.quavilin.android.KEY_LOGIN_FIRST_TIMESTAMP", 0);
	}

	/**
	 * Builds a space-separated list: the first banner is stored bare, so "" plus "a" gives "a" and
	 * then "b" gives "a b". Adding a banner again appends it again.
	 */
	public void addRemovedBanner(String banner) {
		String banners = prefs.getString("com.quavilin.android.KEY_REMOVED_BANNERS", "");
		banners += (banners.equals("") ? "" : " ") + banner;
		prefs.edit().putString("com.quavilin.android.KEY_REMOVED_BANNERS", banners).commit();
	}

	public String getFacebookAccessToken() {
		return prefs.getString("com.quavilin.android.KEY_FACEBOOK_ACCESS_TOKEN", null);
	}

	/**
	 * Matches any substring of the joined list, not whole entries. With "top side" stored, "top",
	 * "op" and "p s" all return true, as does an empty string.
	 */
	public boolean hasRemovedBanner(String banner) {
		return prefs.getString("com.quavilin.android.KEY_REMOVED_BANNERS", "").contains(banner);
	}

	public long getFacebookTokenExpires() {
		return prefs.getLong("com.quavilin.android.KEY_FACEBOOK_TOKEN_EXPIRES", 0);
	}

	public String getTwitterAccessToken() {
		return prefs.getString("com.quavilin.android.KEY_TWITTER_ACCESS_TOKEN", null);
	}

	public String getTwitterSecret() {
		return prefs.getString("com.quavilin.android.KEY_TWITTER_SECRENT", null);
	}

	public int getMaxTextureSize() {
		return prefs.getInt("com.quavilin.android.KEY_MAX_TEXTURE_SIZE", 0);
	}

	public long getLastTimeCheckedForUpdates() {
		return prefs.getLong("com.quavilin.android.KEY_LAST_TIME_CHECKED_FOR_UPDATES", 0);
	}

	/**
	 * The five kept values are read before clear because clear removes every key, then they are
	 * written back one commit at a time. Everything else, including tokens, owner data and
	 * max_nid, returns to its getter default.
	 */
	public void reset() {
		int texture = getMaxTextureSize();
		int loginCount = getLoginCount();
		Long loginFirstTimestamp = getLoginFirstTimestamp();
		Boolean ratingIntroduced = isRatingIntroduced();
		long lastTimeCheckedForUpdates = getLastTimeCheckedForUpdates();
		prefs.edit().clear().commit();
		setMaxTextureSize(texture);
		setLoginCount(loginCount);
		setLoginFirstTimestamp(loginFirstTimestamp);
		setRatingIntroduced(ratingIntroduced);
		setLastTimeCheckedForUpdates(lastTimeCheckedForUpdates);
	}

	public boolean isNeedToShowTipsy() {
		return prefs.getBoolean("com.quavilin.android.KEY_NEED_TO_SHOW_TIPSY", false);
	}

	public String getLiveMonitoringEvents() {
		return prefs.getString("com.quavilin.android.KEY_LIVE_MONITORING_EVENTS", null);
	}

	public String getLiveEventsToDisplay() {
		return prefs.getString("com.quavilin.android.KEY_LIVE_EVENTS_TO_DISPLAY", null);
	}

	public String getNotifications() {
		return prefs.getString("com.quavilin.android.KEY_NOTIFICATIONS", null);
	}
	
   public int getMaxNid() {
      // The only key without the com.quavilin.android prefix; returns 0 until setMaxNid stores a
      // value.
      return prefs.getInt("max_nid", 0);
   }

}
