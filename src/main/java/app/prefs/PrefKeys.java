package app.prefs;

import s1.e_2;

/**
 * Shared key constants, one per stored setting, each built once when the class loads and reused by
 * every reader and writer. All string names here are distinct. A new key needs a name not already
 * used, or two fields would address the same entry.
 */
public abstract class PrefKeys {
    public static final e_2 autoConnect = new e_2("auto_connect");
    public static final e_2 autoReconnect = new e_2("auto_reconnect");
    public static final e_2 killSwitch = new e_2("kill_switch");
    public static final e_2 dnsProtection = new e_2("dns_protection");
    public static final e_2 ipLeakProtection = new e_2("ip_leak_protection");
    public static final e_2 alreTiaMode = new e_2("split_tunnel_mode");
    public static final e_2 alreTiaApps = new e_2("split_tunnel_apps");
    public static final e_2 batteryPromptDismissed = new e_2("battery_prompt_dismissed");
    public static final e_2 quickSettingsTile = new e_2("quick_settings_tile");
    public static final e_2 themeMode = new e_2("theme_mode");
    public static final e_2 language = new e_2("language");
    public static final e_2 languageUserSet = new e_2("language_user_set");
    public static final e_2 selectedServer = new e_2("selected_server");
    public static final e_2 connectionMode = new e_2("connection_mode");
    public static final e_2 installTime = new e_2("install_time");
    public static final e_2 energy = new e_2("energy");
    public static final e_2 dailyClaimed = new e_2("daily_claimed");
    public static final e_2 lastDaily = new e_2("last_daily");
    public static final e_2 premiumUnlockUntil = new e_2("premium_unlock_until");
    public static final e_2 speedBoostUntil = new e_2("speed_boost_until");
    public static final e_2 gamingUntil = new e_2("gaming_until");
    public static final e_2 unlockedServers = new e_2("unlocked_servers");
    public static final e_2 rewardHistory = new e_2("reward_history");
    public static final e_2 userId = new e_2("user_id");
    public static final e_2 deviceId = new e_2("device_id");
    public static final e_2 lastInterstitial = new e_2("last_interstitial");
    public static final e_2 lastConnectInterstitial = new e_2("last_connect_interstitial");
    public static final e_2 lastAppOpen = new e_2("last_app_open");
    public static final e_2 navCount = new e_2("nav_count");
    public static final e_2 dailyAdCount = new e_2("daily_ad_count");
    public static final e_2 lastAdWatch = new e_2("last_ad_watch");
    public static final e_2 lastAdDay = new e_2("last_ad_day");
    public static final e_2 lastSuccessfulConnectionAt = new e_2("last_successful_connection_at");
    public static final e_2 reengagementAlarmAt = new e_2("reengagement_alarm_at");
    public static final e_2 reengagementMessageVariant = new e_2("reengagement_message_variant");
    /**
     * StoreReengagementSession writes a Long under this key. MarkReengagementNotified passes it to
     * d.
     */
    public static final e_2 reengagementNotifiedForSession = new e_2("reengagement_notified_for_session");
    public static final e_2 vpnSessionActive = new e_2("vpn_session_active");
    /**
     * The three vipCache keys are written together by StoreVipCache and passed to d together by
     * ClearVipCache. A new field in this group has to be added to both.
     */
    public static final e_2 vipCacheUid = new e_2("vip_cache_uid");
    public static final e_2 vipCachePlan = new e_2("vip_cache_plan");
    public static final e_2 vipCacheExpires = new e_2("vip_cache_expires");
}
