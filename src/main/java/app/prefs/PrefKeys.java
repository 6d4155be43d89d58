/*
 * Holds only static final keys and no methods; being abstract, it is not instantiated directly and
 * its keys are reached through the class name. Keys are matched by name, so constants with
 * different names, such as last_server and selected_server, are separate stored entries even when
 * their meanings look close.
 */
package app.prefs;

import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.core.PreferencesKeys;

/**
 * Shared key constants, one per stored setting, each built once when the class loads and reused by
 * every reader and writer. The camelCase keys are the edit lambdas' untyped ones; the UPPER_CASE
 * keys are typed for SettingsRepository, and where one names the same entry as a camelCase key
 * (auto_connect, selected_server, language, install_time, the ad keys) both address one stored value.
 */
public abstract class PrefKeys {
    /**
     * Raw key with no value type; whatever is written here must be a Boolean, since AUTO_CONNECT,
     * typed Boolean, reads the same entry.
     */
    public static final Preferences.Key autoConnect = new Preferences.Key("auto_connect");
    public static final Preferences.Key autoReconnect = new Preferences.Key("auto_reconnect");
    public static final Preferences.Key killSwitch = new Preferences.Key("kill_switch");
    public static final Preferences.Key dnsProtection = new Preferences.Key("dns_protection");
    public static final Preferences.Key ipLeakProtection = new Preferences.Key("ip_leak_protection");
    public static final Preferences.Key splitTunnelMode = new Preferences.Key("split_tunnel_mode");
    public static final Preferences.Key splitTunnelApps = new Preferences.Key("split_tunnel_apps");
    public static final Preferences.Key batteryPromptDismissed = new Preferences.Key("battery_prompt_dismissed");
    public static final Preferences.Key quickSettingsTile = new Preferences.Key("quick_settings_tile");
    public static final Preferences.Key themeMode = new Preferences.Key("theme_mode");
    /**
     * Shares the language entry with LANGUAGE, so values written here must be Strings.
     */
    public static final Preferences.Key language = new Preferences.Key("language");
    public static final Preferences.Key languageUserSet = new Preferences.Key("language_user_set");
    /**
     * Same entry as SELECTED_SERVER, read as a String; last_server is a separate entry.
     */
    public static final Preferences.Key selectedServer = new Preferences.Key("selected_server");
    public static final Preferences.Key connectionMode = new Preferences.Key("connection_mode");
    /**
     * Shares install_time with INSTALL_TIME, which reads it as a Long.
     */
    public static final Preferences.Key installTime = new Preferences.Key("install_time");
    public static final Preferences.Key energy = new Preferences.Key("energy");
    public static final Preferences.Key dailyClaimed = new Preferences.Key("daily_claimed");
    public static final Preferences.Key lastDaily = new Preferences.Key("last_daily");
    public static final Preferences.Key premiumUnlockUntil = new Preferences.Key("premium_unlock_until");
    public static final Preferences.Key speedBoostUntil = new Preferences.Key("speed_boost_until");
    public static final Preferences.Key gamingUntil = new Preferences.Key("gaming_until");
    public static final Preferences.Key unlockedServers = new Preferences.Key("unlocked_servers");
    public static final Preferences.Key rewardHistory = new Preferences.Key("reward_history");
    public static final Preferences.Key userId = new Preferences.Key("user_id");
    /**
     * StoreDeviceId writes its String id here, replacing any earlier id.
     */
    public static final Preferences.Key deviceId = new Preferences.Key("device_id");
    /**
     * Same entry as LAST_INTERSTITIAL; writes must be Longs for that typed read.
     */
    public static final Preferences.Key lastInterstitial = new Preferences.Key("last_interstitial");
    public static final Preferences.Key lastConnectInterstitial = new Preferences.Key("last_connect_interstitial");
    /**
     * Same entry as LAST_APP_OPEN, read there as a Long.
     */
    public static final Preferences.Key lastAppOpen = new Preferences.Key("last_app_open");
    /**
     * ResetNavCount writes Integer 0 here; NAV_COUNT reads the same entry as an Integer.
     */
    public static final Preferences.Key navCount = new Preferences.Key("nav_count");
    public static final Preferences.Key dailyAdCount = new Preferences.Key("daily_ad_count");
    public static final Preferences.Key lastAdWatch = new Preferences.Key("last_ad_watch");
    public static final Preferences.Key lastAdDay = new Preferences.Key("last_ad_day");
    public static final Preferences.Key lastSuccessfulConnectionAt = new Preferences.Key("last_successful_connection_at");
    /**
     * Deleted by ClearReengagementAlarm; no typed counterpart exists in this class.
     */
    public static final Preferences.Key reengagementAlarmAt = new Preferences.Key("reengagement_alarm_at");
    public static final Preferences.Key reengagementMessageVariant = new Preferences.Key("reengagement_message_variant");
    /**
     * StoreReengagementSession writes a Long under this key. MarkReengagementNotified passes it to
     * remove.
     */
    public static final Preferences.Key reengagementNotifiedForSession = new Preferences.Key("reengagement_notified_for_session");
    public static final Preferences.Key vpnSessionActive = new Preferences.Key("vpn_session_active");
    /**
     * The three vip_cache keys form one group: StoreVipCache sets uid and plan as Strings and
     * expiry as a Long or deletes it, and ClearVipCache deletes all three.
     */
    public static final Preferences.Key vipCacheUid = new Preferences.Key("vip_cache_uid");
    public static final Preferences.Key vipCachePlan = new Preferences.Key("vip_cache_plan");
    public static final Preferences.Key vipCacheExpires = new Preferences.Key("vip_cache_expires");

    /**
     * Typed keys fix the type each read returns; a value stored under the same name must have that
     * type for the read to be usable.
     */
    public static final Preferences.Key<Boolean> AUTO_CONNECT = PreferencesKeys.booleanKey("auto_connect");
    public static final Preferences.Key<String> SELECTED_SERVER = PreferencesKeys.stringKey("selected_server");
    public static final Preferences.Key<String> LANGUAGE = PreferencesKeys.stringKey("language");
    public static final Preferences.Key<Integer> LAST_SELECTED_PORT = PreferencesKeys.intKey("last_selected_port");
    /**
     * last_server and last_timestamp have no raw counterpart here, so only typed access addresses
     * them in this class.
     */
    public static final Preferences.Key<String> LAST_SERVER = PreferencesKeys.stringKey("last_server");
    public static final Preferences.Key<Long> LAST_TIMESTAMP = PreferencesKeys.longKey("last_timestamp");
    /**
     * Distinct from TOTAL_DURATION: the names differ, so these are separate stored entries, both
     * Longs.
     */
    public static final Preferences.Key<Long> TOTAL_CONNECTED_TIME = PreferencesKeys.longKey("total_connected_time");
    public static final Preferences.Key<Long> INSTALL_TIME = PreferencesKeys.longKey("install_time");
    public static final Preferences.Key<Integer> NAV_COUNT = PreferencesKeys.intKey("nav_count");
    public static final Preferences.Key<Long> LAST_INTERSTITIAL = PreferencesKeys.longKey("last_interstitial");
    public static final Preferences.Key<Long> LAST_APP_OPEN = PreferencesKeys.longKey("last_app_open");
    /**
     * SESSION_UPLOAD, SESSION_DOWNLOAD and LAUNCH_COUNT are Long keys, while SESSION_COUNT is an
     * Integer one; writes must match each type.
     */
    public static final Preferences.Key<Long> SESSION_UPLOAD = PreferencesKeys.longKey("session_upload");
    public static final Preferences.Key<Long> SESSION_DOWNLOAD = PreferencesKeys.longKey("session_download");
    public static final Preferences.Key<Integer> SESSION_COUNT = PreferencesKeys.intKey("session_count");
    public static final Preferences.Key<Long> LAUNCH_COUNT = PreferencesKeys.longKey("launch_count");
    /**
     * Three String keys sharing the pending_request prefix; each is its own stored entry.
     */
    public static final Preferences.Key<String> PENDING_REQUEST_ID = PreferencesKeys.stringKey("pending_request_id");
    public static final Preferences.Key<String> PENDING_REQUEST_STATUS = PreferencesKeys.stringKey("pending_request_status");
    public static final Preferences.Key<String> PENDING_REQUEST_MESSAGE = PreferencesKeys.stringKey("pending_request_message");
    /**
     * TOTAL_CONNECTIONS is an Integer and TOTAL_DURATION a Long, so the two totals are written
     * with different value types.
     */
    public static final Preferences.Key<Integer> TOTAL_CONNECTIONS = PreferencesKeys.intKey("total_connections");
    public static final Preferences.Key<Long> TOTAL_DURATION = PreferencesKeys.longKey("total_duration");
}
