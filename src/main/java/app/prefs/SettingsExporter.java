/*
 * Reads the reward state (energy, daily claim data, timed unlock deadlines, unlocked server ids
 * and a JSON reward history) from a MutablePreferences, passes it through $update, and writes the
 * result back. create keeps the preferences in L$0, and invoke runs the whole read-modify-write at
 * once. The repository in this$0 supplies the Json instance used both to decode and to re-encode
 * the history.
 */
package app.prefs;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;
import app.model.EnergyEntry;
import app.model.UserRewardState;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import kotlin.Result;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.EmptySet;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.json.Json;

public final class SettingsExporter extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Receives the decoded UserRewardState and returns the state to persist; it must not return
     * null, because each field of its result is read during write-back.
     */
    public final Function1 $update;
    public Object L$0;
    public final SettingsRepository this$0;

    public SettingsExporter(Function1 update, SettingsRepository settingsRepository, Continuation continuation) {
        super(2, continuation);
        this.$update = update;
        this.this$0 = settingsRepository;
    }

    @Override
    public final Continuation create(Object obj, Continuation<?> continuation) {
        SettingsExporter settingsExporter = new SettingsExporter(this.$update, this.this$0, continuation);
        settingsExporter.L$0 = obj;
        return settingsExporter;
    }

    @Override
    public final Object invoke(Object mutablePreferences, Object continuation) {
        SettingsExporter settingsExporter = (SettingsExporter) create(mutablePreferences, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        settingsExporter.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        MutablePreferences modifySettingsState$lambda$0 = (MutablePreferences) this.L$0;
        Integer num = (Integer) modifySettingsState$lambda$0.get(PrefKeys.energy);
        // Energy defaults to 0, and dailyClaimed to false, when never stored.
        int energy = num != null ? num.intValue() : 0;
        Boolean bool = (Boolean) modifySettingsState$lambda$0.get(PrefKeys.dailyClaimed);
        boolean dailyClaimed = bool != null ? bool.booleanValue() : false;
        Long l = (Long) modifySettingsState$lambda$0.get(PrefKeys.lastDaily);
        // The four timestamps have no default and stay null when absent.
        Long l2 = (Long) modifySettingsState$lambda$0.get(PrefKeys.premiumUnlockUntil);
        Long l3 = (Long) modifySettingsState$lambda$0.get(PrefKeys.speedBoostUntil);
        Long l4 = (Long) modifySettingsState$lambda$0.get(PrefKeys.gamingUntil);
        String str = (String) modifySettingsState$lambda$0.get(PrefKeys.unlockedServers);
        Set unlockedServers;
        // For "s1,,s2" the blank middle entry is dropped, giving {s1, s2}; a missing key gives an
        // empty set.
        if (str != null) {
            ArrayList nonBlank = new ArrayList();
            for (Object entry : (Iterable) StringsKt.split(str, new String[]{","}, false, 0)) {
                if (!StringsKt.isBlank((String) entry)) {
                    nonBlank.add(entry);
                }
            }
            unlockedServers = CollectionsKt.toSet(nonBlank);
        } else {
            unlockedServers = EmptySet.INSTANCE;
        }
        String str2 = (String) modifySettingsState$lambda$0.get(PrefKeys.rewardHistory);
        List history;
        if (str2 != null) {
            Object decoded;
            // Any decoding failure, such as malformed JSON or an entry that does not fit
            // EnergyEntry, is caught and yields an empty history, so one bad stored string resets
            // the whole list instead of failing the edit.
            try {
                Json json = this.this$0.json;
                decoded = (List) json.decodeFromString(new ArrayListSerializer(EnergyEntry.Companion.serializer()), str2);
            } catch (Throwable th) {
                decoded = kotlin.ResultKt.createFailure(th);
            }
            EmptyList emptyList = EmptyList.INSTANCE;
            history = (List) (decoded instanceof Result.Failure ? emptyList : decoded);
            // A null result from decoding is also treated as an empty history.
            if (history == null) {
                history = EmptyList.INSTANCE;
            }
        } else {
            history = EmptyList.INSTANCE;
        }
        UserRewardState userRewardState = new UserRewardState(energy, dailyClaimed, l, l2, l3, l4, unlockedServers, history);
        UserRewardState updated = (UserRewardState) this.$update.invoke(userRewardState);
        modifySettingsState$lambda$0.set(PrefKeys.energy, new Integer(updated.energy));
        modifySettingsState$lambda$0.set(PrefKeys.dailyClaimed, updated.dailyRewardClaimed);
        Long lastDailyRewardAt = updated.lastDailyRewardAt;
        // A null timestamp writes nothing, so clearing it in the update leaves the previously
        // stored value in place; the same holds for the three timestamps below.
        if (lastDailyRewardAt != null) {
            modifySettingsState$lambda$0.set(PrefKeys.lastDaily, new Long(lastDailyRewardAt.longValue()));
        }
        Long premiumServerUnlockUntil = updated.premiumServerUnlockUntil;
        if (premiumServerUnlockUntil != null) {
            modifySettingsState$lambda$0.set(PrefKeys.premiumUnlockUntil, new Long(premiumServerUnlockUntil.longValue()));
        }
        Long speedBoostUntil = updated.speedBoostUntil;
        if (speedBoostUntil != null) {
            modifySettingsState$lambda$0.set(PrefKeys.speedBoostUntil, new Long(speedBoostUntil.longValue()));
        }
        Long gamingModeUntil = updated.gamingModeUntil;
        if (gamingModeUntil != null) {
            modifySettingsState$lambda$0.set(PrefKeys.gamingUntil, new Long(gamingModeUntil.longValue()));
        }
        // A limit of -1 joins every id; an empty set is stored as "", which reads back as an empty
        // set.
        modifySettingsState$lambda$0.set(PrefKeys.unlockedServers, CollectionsKt.joinToString((Iterable) updated.unlockedServerIds, ",", "", "", -1, "...", null));
        Preferences.Key rewardHistory = PrefKeys.rewardHistory;
        Json jsonEncoder = this.this$0.json;
        // Only the newest 50 entries are kept.
        List rewardHistory2 = CollectionsKt.takeLast(updated.rewardHistory, 50);
        ArrayListSerializer typedSerializer = new ArrayListSerializer(EnergyEntry.Companion.serializer());
        // With 53 entries in the updated list, takeLast keeps indices 3 to 52 and drops the three
        // at the front; a list of 50 or fewer is encoded whole.
        String encoded = jsonEncoder.encodeToString(typedSerializer, rewardHistory2);
        modifySettingsState$lambda$0.set(rewardHistory, encoded);
        return Unit.INSTANCE;
    }
}
