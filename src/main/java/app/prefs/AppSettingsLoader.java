/*
 * Reads every user setting from a mutable preferences snapshot into a UserSettings object, passes
 * that object through the function in $update, and writes the returned object's fields back to the
 * same preferences. create makes a new instance bound to the given continuation and keeps the
 * preferences in L$0. invoke does the same and then runs invokeSuspend at once, so the whole
 * read-modify-write happens in one call with no suspension. Missing or unparseable values fall
 * back to fixed defaults, so the update function always receives a fully populated object.
 */
package app.prefs;

import androidx.datastore.preferences.core.MutablePreferences;
import app.model.ConnectionMode;
import app.model.Language;
import app.model.SplitTunnelMode;
import app.model.ThemeMode;
import app.model.UserSettings;
import java.util.ArrayList;
import java.util.Set;
import kotlin.Result;
import kotlin.Unit;
import kotlin.collections.EmptySet;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class AppSettingsLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Receives the decoded settings and returns the settings to persist; its result must not be
     * null, because the write-back reads each of its fields and calls name() on its enums.
     */
    public final Function1 $update;
    /**
     * Holds the MutablePreferences handed to create; invokeSuspend casts it back, so it must be
     * set before invokeSuspend runs.
     */
    public Object L$0;
    public final SettingsRepository this$0;

    public AppSettingsLoader(Function1 update, SettingsRepository settingsRepository, Continuation continuation) {
        super(2, continuation);
        this.$update = update;
        this.this$0 = settingsRepository;
    }

    @Override
    public final Continuation create(Object value, Continuation<?> continuation) {
        // Each call gets a fresh instance, so each edit keeps its own preferences in its own L$0
        // instead of sharing this one's.
        AppSettingsLoader appSettingsLoader = new AppSettingsLoader(this.$update, this.this$0, continuation);
        appSettingsLoader.L$0 = value;
        return appSettingsLoader;
    }

    @Override
    public final Object invoke(Object mutablePreferences, Object continuation) {
        AppSettingsLoader appSettingsLoader = (AppSettingsLoader) create(mutablePreferences, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // The value returned by invokeSuspend is discarded; the body never suspends, so Unit comes
        // back only after every write is done.
        appSettingsLoader.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resume value carries a failure; invoke always passes Unit, so execution
        // continues.
        kotlin.ResultKt.throwOnFailure(result);
        MutablePreferences prefs = (MutablePreferences) this.L$0;
        Boolean storedAutoConnect = (Boolean) prefs.get(PrefKeys.autoConnect);
        // Absent boolean keys take fixed defaults: autoConnect false, autoReconnect true,
        // killSwitch false, and both DNS and IP leak protection true.
        boolean autoConnect = storedAutoConnect != null ? storedAutoConnect.booleanValue() : false;
        Boolean storedAutoReconnect = (Boolean) prefs.get(PrefKeys.autoReconnect);
        boolean autoReconnect = storedAutoReconnect != null ? storedAutoReconnect.booleanValue() : true;
        Boolean storedKillSwitch = (Boolean) prefs.get(PrefKeys.killSwitch);
        boolean killSwitch = storedKillSwitch != null ? storedKillSwitch.booleanValue() : false;
        Boolean storedDnsProtection = (Boolean) prefs.get(PrefKeys.dnsProtection);
        boolean dnsProtection = storedDnsProtection != null ? storedDnsProtection.booleanValue() : true;
        Boolean storedIpLeakProtection = (Boolean) prefs.get(PrefKeys.ipLeakProtection);
        boolean ipLeakProtection = storedIpLeakProtection != null ? storedIpLeakProtection.booleanValue() : true;
        String modeName = (String) prefs.get(PrefKeys.splitTunnelMode);
        SplitTunnelMode splitTunnelMode = null;
        if (modeName != null) {
            Object parsedMode;
            // valueOf throws for any name that matches no constant; the throwable is wrapped as a
            // Result failure and mapped to null, so an unmatched stored name ends up as OFF below.
            try {
                parsedMode = SplitTunnelMode.valueOf(modeName);
            } catch (Throwable th) {
                parsedMode = kotlin.ResultKt.createFailure(th);
            }
            splitTunnelMode = (SplitTunnelMode) (parsedMode instanceof Result.Failure ? null : parsedMode);
        }
        if (splitTunnelMode == null) {
            splitTunnelMode = SplitTunnelMode.OFF;
        }
        String appList = (String) prefs.get(PrefKeys.splitTunnelApps);
        Set splitTunnelApps;
        // For a stored "a,,b, " the split gives "a", "", "b" and " "; the two blank entries are
        // dropped and the set {a, b} remains. Entries are not trimmed, so " b" would keep its
        // space, and duplicates collapse in the set.
        if (appList != null) {
            ArrayList nonBlank = new ArrayList();
            for (Object entry : (Iterable) kotlin.text.StringsKt.split(appList, new String[]{","}, false, 0)) {
                if (!kotlin.text.StringsKt.isBlank((String) entry)) {
                    nonBlank.add(entry);
                }
            }
            splitTunnelApps = kotlin.collections.CollectionsKt.toSet(nonBlank);
        } else {
            splitTunnelApps = EmptySet.INSTANCE;
        }
        Boolean storedBatteryPromptDismissed = (Boolean) prefs.get(PrefKeys.batteryPromptDismissed);
        // Both the battery prompt flag and the quick settings tile flag default to false when
        // never stored.
        boolean batteryPromptDismissed = storedBatteryPromptDismissed != null ? storedBatteryPromptDismissed.booleanValue() : false;
        Boolean storedQuickSettingsTile = (Boolean) prefs.get(PrefKeys.quickSettingsTile);
        boolean quickSettingsTile = storedQuickSettingsTile != null ? storedQuickSettingsTile.booleanValue() : false;
        String themeName = (String) prefs.get(PrefKeys.themeMode);
        ThemeMode themeMode = null;
        if (themeName != null) {
            try {
                // The null check above means valueOf is never given null; only
                // IllegalArgumentException from an unmatched name is caught.
                themeMode = ThemeMode.valueOf(themeName);
            } catch (IllegalArgumentException ignored) {
            }
        }
        // A missing or unknown theme defaults to DARK.
        if (themeMode == null) {
            themeMode = ThemeMode.DARK;
        }
        String languageName = (String) prefs.get(PrefKeys.language);
        Language language = null;
        if (languageName != null) {
            Object parsedLanguage;
            try {
                // Same parse-or-null pattern as above; an unmatched or missing language becomes
                // EN.
                parsedLanguage = Language.valueOf(languageName);
            } catch (Throwable th) {
                parsedLanguage = kotlin.ResultKt.createFailure(th);
            }
            language = (Language) (parsedLanguage instanceof Result.Failure ? null : parsedLanguage);
        }
        if (language == null) {
            language = Language.EN;
        }
        // The server id has no default and stays null when nothing is stored.
        String serverId = (String) prefs.get(PrefKeys.selectedServer);
        String connectionModeName = (String) prefs.get(PrefKeys.connectionMode);
        ConnectionMode connectionMode = null;
        if (connectionModeName != null) {
            Object parsedConnectionMode;
            try {
                // An unmatched or missing connection mode becomes AUTO.
                parsedConnectionMode = ConnectionMode.valueOf(connectionModeName);
            } catch (Throwable th) {
                parsedConnectionMode = kotlin.ResultKt.createFailure(th);
            }
            connectionMode = (ConnectionMode) (parsedConnectionMode instanceof Result.Failure ? null : parsedConnectionMode);
        }
        if (connectionMode == null) {
            connectionMode = ConnectionMode.AUTO;
        }
        Long installTime = (Long) prefs.get(PrefKeys.installTime);
        // If installTime was never stored, the current clock time fills the field so the object is
        // complete; the guarded write at the end decides whether it is kept.
        UserSettings userSettings = new UserSettings(autoConnect, autoReconnect, killSwitch, dnsProtection, ipLeakProtection, splitTunnelMode, splitTunnelApps, batteryPromptDismissed, quickSettingsTile, themeMode, language, serverId, connectionMode, installTime != null ? installTime.longValue() : System.currentTimeMillis());
        // Whatever the update function returns is written back in full, so defaults that were
        // never stored before are persisted by the first update.
        UserSettings updated = (UserSettings) this.$update.invoke(userSettings);
        prefs.set(PrefKeys.autoConnect, updated.autoConnect);
        prefs.set(PrefKeys.autoReconnect, updated.autoReconnect);
        prefs.set(PrefKeys.killSwitch, updated.killSwitch);
        prefs.set(PrefKeys.dnsProtection, updated.dnsProtection);
        prefs.set(PrefKeys.ipLeakProtection, updated.ipLeakProtection);
        // Enums are stored by name(), the same form that valueOf reads back above.
        prefs.set(PrefKeys.splitTunnelMode, updated.splitTunnelMode.name());
        // A limit of -1 means no truncation, so "..." never appears; {a, b} becomes "a,b", and an
        // empty set becomes "", which the split above reads back as an empty set.
        prefs.set(PrefKeys.splitTunnelApps, kotlin.collections.CollectionsKt.joinToString((Iterable) updated.splitTunnelApps, ",", "", "", -1, "...", null));
        prefs.set(PrefKeys.batteryPromptDismissed, updated.batteryPromptDismissed);
        prefs.set(PrefKeys.quickSettingsTile, updated.quickSettingsTileEnabled);
        prefs.set(PrefKeys.themeMode, updated.themeMode.name());
        prefs.set(PrefKeys.language, updated.language.name());
        String selectedServerId = updated.selectedServerId;
        // A null selectedServerId writes nothing, so a previously stored id stays in the
        // preferences.
        if (selectedServerId != null) {
            prefs.set(PrefKeys.selectedServer, selectedServerId);
        }
        prefs.set(PrefKeys.connectionMode, updated.connectionMode.name());
        // installTime is written only when the key is absent, so the first update records it and
        // later updates leave it as is, even if the update function returns a different value.
        if (prefs.get(PrefKeys.installTime) == null) {
            prefs.set(PrefKeys.installTime, new Long(updated.installTime));
        }
        return Unit.INSTANCE;
    }
}
