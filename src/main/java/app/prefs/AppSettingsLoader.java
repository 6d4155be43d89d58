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

/**
 * Read-modify-write of user settings inside one preferences edit. Stored values are turned into a
 * UserSettings with defaults, passed through $update, and written back.
 */
public final class AppSettingsLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function1 $update;
    public Object L$0;
    public final SettingsRepository this$0;

    public AppSettingsLoader(Function1 update, SettingsRepository settingsRepository, Continuation continuation) {
        super(2, continuation);
        this.$update = update;
        this.this$0 = settingsRepository;
    }

    @Override
    public final Continuation create(Object obj, Continuation<?> continuation) {
        AppSettingsLoader appSettingsLoader = new AppSettingsLoader(this.$update, this.this$0, continuation);
        appSettingsLoader.L$0 = obj;
        return appSettingsLoader;
    }

    @Override
    public final Object invoke(Object mutablePreferences, Object continuation) {
        AppSettingsLoader appSettingsLoader = (AppSettingsLoader) create(mutablePreferences, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        appSettingsLoader.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        MutablePreferences modifySettingsState$lambda$0 = (MutablePreferences) this.L$0;
        Boolean bool = (Boolean) modifySettingsState$lambda$0.get(PrefKeys.autoConnect);
        // Defaults for missing keys: autoConnect false, autoReconnect true, killSwitch false, DNS
        // and IP-leak protection true.
        boolean autoConnect = bool != null ? bool.booleanValue() : false;
        Boolean bool2 = (Boolean) modifySettingsState$lambda$0.get(PrefKeys.autoReconnect);
        boolean autoReconnect = bool2 != null ? bool2.booleanValue() : true;
        Boolean bool3 = (Boolean) modifySettingsState$lambda$0.get(PrefKeys.killSwitch);
        boolean killSwitch = bool3 != null ? bool3.booleanValue() : false;
        Boolean bool4 = (Boolean) modifySettingsState$lambda$0.get(PrefKeys.dnsProtection);
        boolean dnsProtection = bool4 != null ? bool4.booleanValue() : true;
        Boolean bool5 = (Boolean) modifySettingsState$lambda$0.get(PrefKeys.ipLeakProtection);
        boolean ipLeakProtection = bool5 != null ? bool5.booleanValue() : true;
        String str = (String) modifySettingsState$lambda$0.get(PrefKeys.splitTunnelMode);
        SplitTunnelMode splitTunnelMode = null;
        if (str != null) {
            Object parsedMode;
            // An unknown or stale stored name falls back to OFF instead of failing the edit.
            try {
                parsedMode = SplitTunnelMode.valueOf(str);
            } catch (Throwable th) {
                parsedMode = kotlin.ResultKt.createFailure(th);
            }
            splitTunnelMode = (SplitTunnelMode) (parsedMode instanceof Result.Failure ? null : parsedMode);
        }
        if (splitTunnelMode == null) {
            splitTunnelMode = SplitTunnelMode.OFF;
        }
        String str2 = (String) modifySettingsState$lambda$0.get(PrefKeys.splitTunnelApps);
        Set splitTunnelApps;
        // Comma-separated app ids; an absent key gives an empty set.
        if (str2 != null) {
            ArrayList nonBlank = new ArrayList();
            for (Object entry : (Iterable) kotlin.text.StringsKt.split(str2, new String[]{","}, false, 0)) {
                if (!kotlin.text.StringsKt.isBlank((String) entry)) {
                    nonBlank.add(entry);
                }
            }
            splitTunnelApps = kotlin.collections.CollectionsKt.toSet(nonBlank);
        } else {
            splitTunnelApps = EmptySet.INSTANCE;
        }
        Boolean bool6 = (Boolean) modifySettingsState$lambda$0.get(PrefKeys.batteryPromptDismissed);
        boolean batteryPromptDismissed = bool6 != null ? bool6.booleanValue() : false;
        Boolean bool7 = (Boolean) modifySettingsState$lambda$0.get(PrefKeys.quickSettingsTile);
        boolean quickSettingsTile = bool7 != null ? bool7.booleanValue() : false;
        String str3 = (String) modifySettingsState$lambda$0.get(PrefKeys.themeMode);
        ThemeMode themeMode = null;
        if (str3 != null) {
            try {
                themeMode = ThemeMode.valueOf(str3);
            } catch (IllegalArgumentException ignored) {
            }
        }
        // A missing or unknown theme defaults to DARK.
        if (themeMode == null) {
            themeMode = ThemeMode.DARK;
        }
        String str4 = (String) modifySettingsState$lambda$0.get(PrefKeys.language);
        Language language = null;
        if (str4 != null) {
            Object parsedLanguage;
            // An unrecognized language name falls back to EN.
            try {
                parsedLanguage = Language.valueOf(str4);
            } catch (Throwable th) {
                parsedLanguage = kotlin.ResultKt.createFailure(th);
            }
            language = (Language) (parsedLanguage instanceof Result.Failure ? null : parsedLanguage);
        }
        if (language == null) {
            language = Language.EN;
        }
        String str5 = (String) modifySettingsState$lambda$0.get(PrefKeys.selectedServer);
        String str6 = (String) modifySettingsState$lambda$0.get(PrefKeys.connectionMode);
        ConnectionMode connectionMode = null;
        if (str6 != null) {
            Object parsedConnectionMode;
            // An unrecognized connection mode falls back to AUTO.
            try {
                parsedConnectionMode = ConnectionMode.valueOf(str6);
            } catch (Throwable th) {
                parsedConnectionMode = kotlin.ResultKt.createFailure(th);
            }
            connectionMode = (ConnectionMode) (parsedConnectionMode instanceof Result.Failure ? null : parsedConnectionMode);
        }
        if (connectionMode == null) {
            connectionMode = ConnectionMode.AUTO;
        }
        Long installTime = (Long) modifySettingsState$lambda$0.get(PrefKeys.installTime);
        // A missing install time is filled with the current time for this pass only.
        UserSettings userSettings = new UserSettings(autoConnect, autoReconnect, killSwitch, dnsProtection, ipLeakProtection, splitTunnelMode, splitTunnelApps, batteryPromptDismissed, quickSettingsTile, themeMode, language, str5, connectionMode, installTime != null ? installTime.longValue() : System.currentTimeMillis());
        UserSettings updated = (UserSettings) this.$update.invoke(userSettings);
        // Every field is written back, so the defaults chosen above become stored values after the
        // first update.
        modifySettingsState$lambda$0.set(PrefKeys.autoConnect, updated.autoConnect);
        modifySettingsState$lambda$0.set(PrefKeys.autoReconnect, updated.autoReconnect);
        modifySettingsState$lambda$0.set(PrefKeys.killSwitch, updated.killSwitch);
        modifySettingsState$lambda$0.set(PrefKeys.dnsProtection, updated.dnsProtection);
        modifySettingsState$lambda$0.set(PrefKeys.ipLeakProtection, updated.ipLeakProtection);
        modifySettingsState$lambda$0.set(PrefKeys.splitTunnelMode, updated.splitTunnelMode.name());
        modifySettingsState$lambda$0.set(PrefKeys.splitTunnelApps, kotlin.collections.CollectionsKt.joinToString((Iterable) updated.splitTunnelApps, ",", "", "", -1, "...", null));
        modifySettingsState$lambda$0.set(PrefKeys.batteryPromptDismissed, updated.batteryPromptDismissed);
        modifySettingsState$lambda$0.set(PrefKeys.quickSettingsTile, updated.quickSettingsTileEnabled);
        modifySettingsState$lambda$0.set(PrefKeys.themeMode, updated.themeMode.name());
        modifySettingsState$lambda$0.set(PrefKeys.language, updated.language.name());
        String selectedServerId = updated.selectedServerId;
        // A null server id is skipped, leaving any stored selection in place; $update cannot clear
        // it here.
        if (selectedServerId != null) {
            modifySettingsState$lambda$0.set(PrefKeys.selectedServer, selectedServerId);
        }
        modifySettingsState$lambda$0.set(PrefKeys.connectionMode, updated.connectionMode.name());
        // Install time is written only when the key is absent. This block never replaces a stored
        // install time.
        if (modifySettingsState$lambda$0.get(PrefKeys.installTime) == null) {
            modifySettingsState$lambda$0.set(PrefKeys.installTime, new Long(updated.installTime));
        }
        return Unit.INSTANCE;
    }
}
