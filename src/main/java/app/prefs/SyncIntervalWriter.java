package app.prefs;

import androidx.datastore.preferences.core.MutablePreferences;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Edit block that stores $interval under PrefKeys.lastConnectInterstitial. It never suspends and
 * completes in one call.
 */
public final class SyncIntervalWriter extends SuspendLambda implements Function2<Object, Object, Object> {
    public final long $interval;
    public Object L$0;

    public SyncIntervalWriter(long interval, Continuation continuation) {
        super(2, continuation);
        this.$interval = interval;
    }

    @Override
    public final Continuation create(Object obj, Continuation<?> continuation) {
        // A fresh copy carries the captured interval and the preferences being edited, so separate
        // edits never share L$0.
        SyncIntervalWriter syncIntervalWriter = new SyncIntervalWriter(this.$interval, continuation);
        syncIntervalWriter.L$0 = obj;
        return syncIntervalWriter;
    }

    @Override
    public final Object invoke(Object mutablePreferences, Object continuation) {
        // Executes the copy immediately. The caller always gets Unit back.
        SyncIntervalWriter syncIntervalWriter = (SyncIntervalWriter) create(mutablePreferences, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        syncIntervalWriter.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        MutablePreferences setPref$lambda$0 = (MutablePreferences) this.L$0;
        setPref$lambda$0.set(PrefKeys.lastConnectInterstitial, new Long(this.$interval));
        return Unit.INSTANCE;
    }
}
