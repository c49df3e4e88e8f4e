/*
 * Holds one process-wide configuration object. It carries build settings read from string
 * resources into static fields, plus the signed-in user's session, profile, block list and
 * monitoring events. The first getInstance call constructs it, which loads the resource settings.
 * After that, updateFromMap or updateFromResponse fill user data from a server reply, and
 * restoreFromStorage refills it from Preferences on a later start. Each user setter updates memory
 * and, given a non-null Context, also writes through to Preferences.
 */
package com.quavilin.android.lib;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quavilin.android.QuavilinApplication;
import com.quavilin.android.R;
import com.quavilin.android.api.ApiResponse;
import com.quavilin.android.models.MonitoringEvent;
import com.quavilin.android.views.CustomizedPictureView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

/** Singleton holder of application configuration and the logged in user's settings */
public class AppConfig {
    private static final String logTag = AppConfig.class.getName();
    /**
     * Guards only the instance reference in getInstance and clearInstance; the fields of the
     * instance are not covered by it.
     */
    private static final Object lock = new Object();
    private static AppConfig instance = null;
    /**
     * Read only by the failure log in restoreFromStorage; initSettings resets it to false.
     */
    public static boolean debugLogging = false;

    public static String apiConsumerKey;
    public static String apiConsumerSecret;
    public static String apiDomain;
    public static String apiBaseUrl;
    public static String channelImageBaseUrl;
    public static String bugsenseApiKey;
    public static String gcmSenderId;
    public static String forgotPasswordUrl;
    public static String appVersion;
    public static String distName;

    /**
     * Stays 0 until initSettings sees LOCAL, TEST or PROD, and any other env string leaves the
     * previous value. Every method that branches on it treats 0 like 1 and produces relative
     * paths.
     */
    private static int environment; // 1 = local, 2 = test, 3 = production

    private int liveCheckInterval;
    private int liveMonitorInterval;
    private String apiSessionId;
    private String apiSessionKey;
    private Long userId;
    private String fullName;
    private String iconImageUrl;
    private String profileUrl;
    /**
     * An Integer, so it is null until set or restored; getPlan can then return null while
     * getPermLevel returns 0.
     */
    private Integer plan;
    private int permLevel;

    /**
     * Null until a block list is parsed, and isBlocked answers false for everyone while it is
     * null.
     */
    private Set<Long> blockedUserIds;
    /**
     * Null means not yet loaded; getMonitoringEvents relies on that to decide whether to read the
     * cache, so the constructor leaves it null.
     */
    private HashMap<Long, MonitoringEvent> monitoringEvents;

    /**
     * Starts at construction time, so the fresh instance built after clearInstance has a new
     * value.
     */
    private volatile long lastUpdateTime = System.currentTimeMillis();
    private boolean refreshing = false;
    private String accessToken = null;
    private String accessSecret = null;
    private boolean offline = false;

    public AppConfig() {
        monitoringEvents = null;
        // Only resource settings are loaded here; user data stays empty until restoreFromStorage
        // or an update method runs.
        initSettings(QuavilinApplication.getAppContext());
    }

    /**
     * Creation and the read run under the lock that clearInstance also takes. The constructor reads the application context, so
     * QuavilinApplication must have one before the first call. After clearInstance, the next call
     * builds and initializes a new instance.
     */
    public static AppConfig getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new AppConfig();
            }
            return instance;
        }
    }

    /**
     * Production and test give absolute page links on their own hosts. For local or unrecognized
     * environments the result is the bare path, e.g. id 42 gives /p/42.
     */
    public static String getPageUrl(long pageId) {
        //Test the environment to obtain the proper URL
        if (getEnvironment() == 3) {
            //we are in production!
            return "https://www.quavilin.com/p/" + pageId;
        } else if (getEnvironment() == 2) {
            //test
            return "https://www.ptst.me/p/" + pageId;
        } else {
            return "/p/" + pageId;
        }
    }

    /**
     * Plain concatenation with no separator handling, so path must fit how api_base_url ends.
     * Before initSettings runs, apiBaseUrl is null and the result begins with the text null.
     */
    public static String getApiUrl(String path) { return apiBaseUrl + path; }

    /**
     * secure only switches the scheme between http and https. Locally both give a bare path, e.g.
     * buildUrl("about", true) returns /about.
     */
    public static String buildUrl(String path, boolean secure) {
        //Test the environment to obtain the proper URL
        if (getEnvironment() == 3) {
            //we are in production!
            return "http" + (secure ? "s" : "") + "://www.quavilin.com/" + path;
        } else if (getEnvironment() == 2) {
            //test
            return "http" + (secure ? "s" : "") + "://www.ptst.me/" + path;
        } else {
            return "/" + path;
        }
    }

    public static int getEnvironment() { return environment; }

    public static String getUrl(String path) {
        // Always the non-https form of buildUrl.
        return buildUrl(path, false);
    }

    private void initSettings(Context context) {
        // Turns logging off on every call, including the call from restoreFromStorage.
        debugLogging = false;

        String env = context.getString(R.string.env);
        // Exact, case-sensitive matches; "prod" would leave environment unchanged.
        if (env.equals("LOCAL")) {
            environment = 1;
        } else if (env.equals("TEST")) {
            environment = 2;
        } else if (env.equals("PROD")) {
            environment = 3;
        }

        /* Load package information for the version number */
        try {
            // Flag 0 asks for no extra package details, since only versionName is read.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            appVersion = "0.0.0.0";
        }

        // These statics are overwritten on each call, so they reflect the resources as of the last
        // call.
        distName = context.getString(R.string.dist_name);
        bugsenseApiKey = context.getString(R.string.bugsense_api_key);
        gcmSenderId = context.getString(R.string.gcm_sender_id);
        apiConsumerKey = context.getString(R.string.api_consumer_key);
        apiConsumerSecret = context.getString(R.string.api_consumer_secret);
        apiDomain = context.getString(R.string.api_domain);
        apiBaseUrl = context.getString(R.string.api_base_url);
        channelImageBaseUrl = context.getString(R.string.channel_image_base_url);
        forgotPasswordUrl = context.getString(R.string.forgot_password_url);
    }

    /** A twitter4j configuration whose OAuth and REST URLs lead to the Twitter host of R.string.tw_api_base_url */
    public static twitter4j.conf.ConfigurationBuilder twitterConfiguration(Context context) {
        // The base value must end with a slash, because each endpoint is appended directly, e.g.
        // base + "1.1/".
        String base = context.getString(R.string.tw_api_base_url);
        // RequestToken.getAuthorizationURL reads twitter4j's global configuration (system properties), not the builder's
        System.setProperty("twitter4j.oauth.authorizationURL", base + "oauth/authorize");
        return new twitter4j.conf.ConfigurationBuilder().setOAuthRequestTokenURL(base + "oauth/request_token")
                .setOAuthAuthorizationURL(base + "oauth/authorize").setOAuthAccessTokenURL(base + "oauth/access_token")
                .setOAuthAuthenticationURL(base + "oauth/authenticate").setRestBaseURL(base + "1.1/");
    }

    /** Recreate the monitoring events from the cache if it exists */
    private void loadMonitoringEvents(Context context) {
        // monitoringEvents must already exist; getMonitoringEvents creates it first. Events are
        // keyed by quavilinId, so a repeated id keeps the last event. A JSONException stops loading
        // but keeps the events read so far.
        String json = Preferences.getInstance(context).getLiveMonitoringEvents();
        // With no cache the map is left as it was.
        if (json != null) {
            Gson gson = new GsonBuilder().create();
            try {
                JSONArray jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each array element is the JSON text that saveMonitoringEvents stored as a
                    // string, so toString hands it to Gson unchanged.
                    MonitoringEvent event = gson.fromJson(jsonArray.get(i).toString(), MonitoringEvent.class);
                    monitoringEvents.put(event.getQuavilinId(), event);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Joins the first run of digits, a dot, then all later digit runs, so versions compare as
     * floats. For example, 2.4.1 becomes 2.41 and 3.10 becomes 3.1. A versionName with no digits
     * leaves the text empty, and parseFloat throws NumberFormatException.
     */
    public static Float getVersionNumber() {
        Float f;
        String patternStr = "([0-9]+)";
        Pattern pattern = Pattern.compile(patternStr);
        Matcher matcher = pattern.matcher(appVersion);
        String version = "";
        while (matcher.find()) {
            if (version.length() == 0) {
                version = matcher.group(0) + ".";
            } else {
                version += matcher.group();
            }
        }
        f = Float.parseFloat(version);
        return f;
    }

    /** Preload the user's icon image so we have it immediately */
    private void loadProfileImage() {
        // Uses whatever iconImageUrl holds at call time, so callers run it after setting the icon.
        // The null listener means nothing is notified when loading ends.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(iconImageUrl, CustomizedPictureView.displayOptions, null);
    }

    /** Clear the stored credentials */
    public void clearCredentials(Context context) {
        // With a non-null context, the stored copies in Preferences are cleared along with the
        // fields.
        setAccessToken(context, null);
        setAccessSecret(context, null);
    }

    //----------------------------ACCESSORS BELOW----------------------

    public synchronized void setLastUpdateTime(long newtime) {
        lastUpdateTime = newtime;
    }

    public void setUserId(Context context, Long userId) {
        this.userId = userId;
        // A null context updates memory only; every setter below that takes a Context follows the
        // same rule.
        if (context!=null) Preferences.getInstance(context).setUserId(userId);
    }

    public void setFullName(Context context, String fullName) {
        this.fullName = fullName;
        if (context!=null) Preferences.getInstance(context).setOwnerName(fullName);
    }

    public void setIconImageUrl(Context context, String iconImageUrl) {
        this.iconImageUrl = iconImageUrl;
        if (context!=null) Preferences.getInstance(context).setOwnerIcon(iconImageUrl);
    }

    public void setProfileUrl(Context context, String profileUrl) {
        this.profileUrl = profileUrl;
        if (context!=null) Preferences.getInstance(context).setOwnerUrl(profileUrl);
    }

    /**
     * The session id and key are kept in memory only; nothing here writes them to Preferences or
     * restores them.
     */
    public void setApiSessionId(String apiSessionId) {
        this.apiSessionId = apiSessionId;
    }

    public void setApiSessionKey(String apiSessionKey) {
        this.apiSessionKey = apiSessionKey;
    }

    public void setLiveCheckInterval(Context context, int liveCheckInterval) {
        this.liveCheckInterval = liveCheckInterval;
        if (context!=null) Preferences.getInstance(context).setLiveCheck(liveCheckInterval);
    }

    public void setLiveMonitorInterval(Context context, int liveMonitorInterval) {
        this.liveMonitorInterval = liveMonitorInterval;
        if (context!=null) Preferences.getInstance(context).setLiveMonitor(liveMonitorInterval);
    }

    public void setPlan(Context context, int plan) {
        this.plan = plan;
        if (context!=null) Preferences.getInstance(context).setPlan(plan);
    }

    public void setPermLevel(Context context, int permLevel) {
        this.permLevel = permLevel;
        if (context!=null) Preferences.getInstance(context).setPermLevel(permLevel);
    }

    /**
     * offline and refreshing are memory-only flags, lost when a new instance is built.
     */
    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public void setAccessToken(Context context, String accessToken) {
        this.accessToken = accessToken;
        if (context!=null) Preferences.getInstance(context).setAccessToken(accessToken);
    }

    public void setAccessSecret(Context context, String accessSecret) {
        this.accessSecret = accessSecret;
        if (context!=null) Preferences.getInstance(context).setTokenSecret(accessSecret);
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    /** Determine if quavilinId is blocked by this user */
    public boolean isBlocked(Long quavilinId) {
        // False when no block list has been parsed yet, e.g. before login or restore.
        return (blockedUserIds != null && blockedUserIds.contains(quavilinId));
    }

    public synchronized long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public Long getUserId() { return userId; }
    public String getAccessToken() { return accessToken; }
    public String getAccessSecret() { return accessSecret; }
    public String getFullName() { return fullName; }
    public String getIconImageUrl() { return iconImageUrl; }
    public String getProfileUrl() { return profileUrl; }
    public int getLiveCheckInterval() { return liveCheckInterval; }
    public int getLiveMonitorInterval() { return liveMonitorInterval; }
    public Integer getPlan() { return plan; }
    public int getPermLevel() { return permLevel; }
    public boolean isOffline() { return offline; }
    public boolean isRefreshing() { return refreshing; }

    /**
     * Fields change only for keys that are present, except plan, perm_level and the two live
     * intervals, which fall back to 0, 1, 1260 and 1800. For the other keys, a present key with a
     * null value throws on toString. Non-numeric numbers throw NumberFormatException, leaving the
     * fields set before the failure already changed.
     */
    public void updateFromMap(Context context, Map data) {
        Preferences preferences = Preferences.getInstance(context);

        if (data.containsKey("access_token")) setAccessToken(context, data.get("access_token").toString());
        if (data.containsKey("secret")) setAccessSecret(context, data.get("secret").toString());
        // The relogin key goes to Preferences only; no field here holds it.
        if (data.containsKey("relogin_key")) preferences.setReloginKey(data.get("relogin_key").toString());
        if (data.containsKey("user_id")) setUserId(context, Long.valueOf(data.get("user_id").toString()));
        if (data.containsKey("full_name")) setFullName(context, data.get("full_name").toString());
        if (data.containsKey("iconimage")) setIconImageUrl(context, data.get("iconimage").toString());
        if (data.containsKey("url")) setProfileUrl(context, data.get("url").toString());

        Object o = data.containsKey("plan") ? data.get("plan") : null;
        // A missing plan key and a null plan value both store 0.
        setPlan(context, o!=null ? Integer.valueOf(o.toString()) : 0);
        setPermLevel(context, data.containsKey("perm_level") ? Integer.valueOf(data.get("perm_level").toString()) : 1);
        // Replaces the whole set, e.g. "5,,12" gives {5, 12} because empty pieces are skipped.
        // Without the key, the previous set stays.
        if (data.containsKey("block_subs")) {
            String blocked = data.get("block_subs").toString();
            blockedUserIds = new HashSet<Long>(1);
            for (String quavilinIdText: blocked.split(",")) {
                if (quavilinIdText.length()>0) {
                    blockedUserIds.add(Long.valueOf(quavilinIdText));
                }
            }
            // The raw text is stored lowercased, and restoreFromStorage parses it again on the
            // next start.
            preferences.setBlockedSubs(blocked.toLowerCase());
        }

        // Runs after the iconimage update so that the new URL is fetched.
        loadProfileImage(); //Cache the user's profile image for later
        if (data.containsKey("live_check")) {
            setLiveCheckInterval(context, Integer.valueOf(data.get("live_check").toString()));
        } else {
            // The default is 21 * 60 = 1260 when the key is absent; live_monitor below defaults to
            // 30 * 60 = 1800.
            setLiveCheckInterval(context, 21 * 60);
        }

        if (data.containsKey("live_monitor")) {
            setLiveMonitorInterval(context, Integer.valueOf(data.get("live_monitor").toString()));
        } else {
            setLiveMonitorInterval(context, 30 * 60);
        }
    }

    /**
     * Unlike updateFromMap, the token, secret, relogin key, user id and profile fields are set
     * without a presence check. plan and perm_level use the same 0 and 1 defaults when get returns
     * null. block_subs must be a String, or the cast throws ClassCastException.
     */
    public void updateFromResponse(Context context, ApiResponse response) {
        Preferences preferences = Preferences.getInstance(context);
        setAccessToken(context, response.getString("access_token"));
        setAccessSecret(context, response.getString("secret"));
        preferences.setReloginKey(response.get("relogin_key").toString());
        setUserId(context, Long.valueOf(response.get("user_id").toString()));
        setFullName(context, response.getString("full_name"));
        setIconImageUrl(context, response.getString("iconimage"));
        setProfileUrl(context, response.getString("url"));
        Object o = response.get("plan");
        setPlan(context, o != null ? Integer.valueOf(o.toString()) : 0);
        o = response.get("perm_level");
        setPermLevel(context, o != null ? Integer.valueOf(o.toString()) : 1);
        o = response.get("block_subs");
        if (o != null) {
            String blocked = (String) o;
            blockedUserIds = new HashSet<Long>(1);
            for (String quavilinIdText: blocked.split(",")) {
                if (quavilinIdText.length()>0) {
                    blockedUserIds.add(Long.valueOf(quavilinIdText));
                }
            }
            preferences.setBlockedSubs(blocked.toLowerCase());
        }

        loadProfileImage(); //Cache the user's profile image for later
        // Presence is checked against getKeys; absent keys get the same 1260 and 1800 defaults as
        // updateFromMap.
        if (response.getKeys().contains("live_check")) {
            setLiveCheckInterval(context, Integer.valueOf(response.get("live_check").toString()));
        } else {
            setLiveCheckInterval(context, 21 * 60);
        }

        if (response.getKeys().contains("live_monitor")) {
            setLiveMonitorInterval(context, Integer.valueOf(response.get("live_monitor").toString()));
        } else {
            setLiveMonitorInterval(context, 30 * 60);
        }
    }

    /** Clear our singleton instance */
    public void clearInstance() {
        // Only the static reference is dropped. This object keeps its state for anyone still
        // holding it, and the next getInstance builds a fresh one.
        synchronized (lock) {
            instance = null;
        }
    }

    /**
     * Returns true only when token, secret, user id, name, icon URL and profile URL all came back
     * non-null; plan and perm level are not checked. Any exception is caught and yields false, and
     * fields read before the failure keep their new values.
     */
    public boolean restoreFromStorage(Context context) {
        boolean result = true;
        /* restore tokens from persistent storage */
        try {
            // Reloads the resource settings first, using the given context rather than the
            // application one.
            initSettings(context);
            Preferences prefs = Preferences.getInstance(context);
            this.accessToken = prefs.getAccessToken();
            this.accessSecret = prefs.getTokenSecret();
            this.userId = prefs.getUserId();
            this.fullName = prefs.getOwnerName();
            this.iconImageUrl = prefs.getOwnerIcon();
            this.profileUrl = prefs.getOwnerUrl();
            this.plan = prefs.getPlan();
            this.permLevel = prefs.getPermLevel();
            // The cached events are loaded here, so getMonitoringEvents afterwards returns them
            // without reading the cache again.
            this.monitoringEvents = new HashMap<Long, MonitoringEvent>();
            loadMonitoringEvents(context);

            result = accessToken != null && accessSecret != null && userId != null && fullName != null && iconImageUrl != null && profileUrl != null;
            // The block list is parsed after result is set, so a malformed stored list still turns
            // the result to false through the catch.
            String blocked = prefs.getBlockedSubs();
            if (blocked != null) {
                blockedUserIds = new HashSet<Long>(1);
                for (String quavilinIdText: blocked.split(",")) {
                    if (quavilinIdText.length()>0) {
                        blockedUserIds.add(Long.valueOf(quavilinIdText));
                    }
                }
                // Writes the same list back lowercased, which leaves digit-and-comma text
                // unchanged.
                prefs.setBlockedSubs(blocked.toLowerCase());
            }
        } catch (Exception e) {
            if (debugLogging) Log.d(logTag, "Unable to recover from storage, error: " + e.getMessage());
            result = false;
        }
        return result;
    }

    /** Return the cached set of monitoring events. Load from cache if necessary */
    public HashMap<Long, MonitoringEvent> getMonitoringEvents(Context context) {
        // The null check means the cache is read once. The same map is then returned and shared,
        // so callers' changes to it are what saveMonitoringEvents writes.
        if (monitoringEvents == null) {
            monitoringEvents = new HashMap<Long, MonitoringEvent>();
            loadMonitoringEvents(context);
        }
        return monitoringEvents;
    }

    public void saveMonitoringEvents(Context context) {
        // Each event goes into the array as a JSON string, the form loadMonitoringEvents reads
        // back. If the map was never loaded, an empty array overwrites the cache.
        JSONArray jsonArray = new JSONArray();
        Gson gson = new GsonBuilder().create();
        if (monitoringEvents != null) {
            for (Map.Entry<Long, MonitoringEvent> monitoringEventEntry : monitoringEvents.entrySet()) {
                jsonArray.put(gson.toJson(monitoringEventEntry.getValue()));
            }
        }
        Preferences.getInstance(context).setLiveMonitoringEvents(jsonArray.toString());
    }
}
